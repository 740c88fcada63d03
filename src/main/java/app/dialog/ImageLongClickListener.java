/*
 * Handles long presses on a ScrollWebView. When requestStoragePermission returns true and the hit
 * test is an image or an image inside a link, it shows a single-choice menu of three save options
 * plus cancel and passes the WebView's hit result to ImageMenuClickListener. It also carries its
 * own decodeText that splits on a fixed marker, and placeholder and noopPair calls that do not
 * change any result.
 */
package app.dialog;

import android.app.Activity;
import android.util.Base64;
import android.view.View;

import com.app.client.R;

import app.bootstrap.BrowserActivity;
import j4ds.a9js.rnyn.webview.ScrollWebView;
import app.settings.BrowserSettings;

public final class ImageLongClickListener implements View.OnLongClickListener {

    public final Activity activity;
    public final ScrollWebView webView;

    public ImageLongClickListener(Activity activity, ScrollWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public static void noopPair(String a, String b) {
    }

    public static String placeholder() {
        return "r9o9mqx1vwmwm6zfioh33lr9r0rszfq";
    }

    public static String decodeText(String encoded) {
        String text;
        try {
            String decoded = new String(Base64.decode(encoded, Base64.DEFAULT));
            placeholder();
            noopPair("b\u01da\u0103", "b\u01da\u0103");
            text = decoded.split("b\u01da\u0103")[1];
        } catch (Exception e) {
            placeholder();
            return encoded;
        }

        // 将"\\'"替换为"'"
        placeholder();
        placeholder();
        text = text.replace("\\'", "'");
        // 将"\\n"替换为"\n"
        placeholder();
        placeholder();
        text = text.replace("\\n", "\n");
        // 将"\\r"替换为""
        placeholder();
        placeholder();
        noopPair("", "");
        text = text.replace("\\r", "");

        return text;
    }


    @Override
    public final boolean onLongClick(View v) {
        // When this returns false, onLongClick returns false and the WebView handles the long
        // press normally.
        if (((BrowserActivity) activity).requestStoragePermission()) {
            com.tencent.smtt.sdk.WebView.HitTestResult result = webView.getHitTestResult();
            if ((result.getType() == com.tencent.smtt.sdk.WebView.HitTestResult.IMAGE_TYPE) || (result.getType() == com.tencent.smtt.sdk.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                // With the image menu disabled, it still returns true, so the press is consumed
                // without any menu.
                if (!BrowserSettings.imageMenuEnabled) { 
                    return true;
                }

                AppUtils.ensurePermissions(activity);
                CharSequence[] items = {activity.getString(R.string.image_save), activity.getString(R.string.image_save_jpeg),activity.getString(R.string.image_save_png),
                    activity.getString(R.string.cancel)};
                // Item 0 starts checked. The chosen index goes to ImageMenuClickListener, where 0
                // to 2 are the save variants and 3 is cancel.
                android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(activity).setSingleChoiceItems(items, 0, new ImageMenuClickListener(this,result)).create();

                alertDialog.setCancelable(true);
                alertDialog.setTitle(activity.getString(R.string.image_title));
                alertDialog.show();
                return true;
            }
        }
        return false;
    }
}
