package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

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
        if (((BrowserActivity) activity).requestStoragePermission()) {
            WebView.HitTestResult result = webView.getHitTestResult();
            // 5: image, 8: image inside a link
            if (result.getType() == 5 || result.getType() == 8) {
                if (!BrowserSettings.imageMenuEnabled) {
                    return true;
                }
                AppUtils.ensurePermissions(activity);
                CharSequence[] items = {activity.getString(2131492931), activity.getString(2131492935),
                        activity.getString(2131492934), activity.getString(2131492909)};
                AlertDialog alertDialog = new AlertDialog.Builder(activity)
                        .setSingleChoiceItems(items, 0, new WebDialogClickListener(this, 3, result)).create();
                alertDialog.setCancelable(true);
                alertDialog.setTitle(activity.getString(2131492933));
                alertDialog.show();
                return true;
            }
        }
        return false;
    }
}
