/*
 * On a long-press of an image in the system web view, it first makes sure storage can be written,
 * then offers to save the image as is, as JPEG or as PNG. Returning true consumes the press, and
 * false leaves it to the web view.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.app.client.R;

import app.bootstrap.BrowserActivity;
import app.settings.BrowserSettings;
import app.webview.WebDialogClickListener;

// Image long-press of the system web view, as ImageLongClickListener is for X5.
public final class ActivityHolder implements View.OnLongClickListener {
    public final Activity activity;
    public final WebView webView;

    public ActivityHolder(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public final boolean onLongClick(View v) {
        // While permission is still being asked, nothing is shown and false is returned, so the
        // user must long-press again after granting.
        if (((BrowserActivity) activity).requestStoragePermission()) {
            WebView.HitTestResult result = webView.getHitTestResult();
            // Only plain images and images inside links qualify; any other hit type falls through
            // to false.
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                // With the image menu off, the press is still consumed, but no dialog appears.
                if (!BrowserSettings.imageMenuEnabled) {
                    return true;
                }
                AppUtils.ensurePermissions(activity);
                CharSequence[] items = {activity.getString(R.string.image_save), activity.getString(R.string.image_save_jpeg),
                        activity.getString(R.string.image_save_png), activity.getString(R.string.cancel)};
                // Row 0 is preselected, and WebDialogClickListener kind 3 receives the hit result
                // for the chosen row.
                AlertDialog alertDialog = new AlertDialog.Builder(activity)
                        .setSingleChoiceItems(items, 0, new WebDialogClickListener(this, 3, result)).create();
                alertDialog.setCancelable(true);
                alertDialog.setTitle(activity.getString(R.string.image_title));
                alertDialog.show();
                return true;
            }
        }
        return false;
    }
}
