/*
 * Handles clicks in several browser dialogs, choosing an action by mode. Mode 0 grants a
 * geolocation request for an origin, mode 1 opens a URL through the host BrowserActivity, and mode
 * 2 starts an intent for a URI. Any other mode reads the host as a web hit-test result and may
 * start a background ImageSaveTask. The two constructors store target and host in different
 * orders, so the constructor a caller picks decides what the casts in onClick find.
 */
package app.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

import app.bootstrap.BrowserActivity;
import app.bootstrap.TokenDecoder;
import app.dialog.ActivityHolder;
import app.dialog.ImageSaveTask;
import app.dialog.WebHostHolder;

public final class WebDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object host;

    /**
     * target and host are stored untyped, and each mode in onClick casts them to the types it
     * needs. A mismatched pair throws ClassCastException when the button is clicked.
     */
    public WebDialogClickListener(Object target, int mode, Object host) {
        this.mode = mode;
        this.target = target;
        this.host = host;
        fillerToken();
    }

    /**
     * Stores the callback as host and the origin as target, which is the layout the geolocation
     * branch expects.
     */
    public WebDialogClickListener(Object callback, String origin, int mode) {
        this.mode = mode;
        this.host = callback;
        this.target = origin;
        fillerToken();
    }

    public static void checkMarker(String string, String string2) {
    }

    // Decodes a Base64 payload wrapped in a delimiter; returns the input unchanged if it has another form
    public static String decodeString(String string) {
        String payload;
        try {
            String decoded = new String(Base64.decode(string, Base64.DEFAULT));
            fillerToken();
            checkMarker("f\u00f9\u010b", "f\u00f9\u010b");
            // Index 1 holds the text between the first and second markers. If the marker is absent
            // the index fails, and the input is returned unchanged.
            payload = decoded.split("f\u00f9\u010b")[1];
        } catch (Exception exception) {
            fillerToken();
            return string;
        }
        fillerToken();
        fillerToken();
        String unescapedQuotes = payload.replace("\\'", "'");
        fillerToken();
        fillerToken();
        checkMarker("\n", "\n");
        String withNewlines = unescapedQuotes.replace("\\n", "\n");
        fillerToken();
        checkMarker("\\r", "\\r");
        fillerToken();
        String result = withNewlines.replace("\\r", "");
        fillerToken();
        return result;
    }

    public static String fillerToken() {
        return "tptkcaxmhfmcb838rr58d7xqauw1oggtov8u88i2izlsfrr";
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0: {
                String origin = (String) this.target;
                ((GeolocationPermissionsCallback) this.host).invoke(origin, true, true);
                fillerToken();
                return;
            }
            case 1: {
                BrowserActivity browserActivity = ((WebHostHolder) this.host).host;
                browserActivity.openUrlOrApp(browserActivity, (String) this.target);
                fillerToken();
                return;
            }
            case 2: {
                Uri uri = Uri.parse((String) this.target);
                fillerToken();
                checkMarker("x5xlxItmw7nEi3g1ekR1c1NKdzduSG5NU0RZVzVrY205cFpDNXBiblJsYm5RdVlXTjBhVzl1TGxaSlJWZkR1Y2VjeElOaHg1ekVpUT09ZsO5xItjYcSN", "x5xlxItmw7nEi3g1ekR1c1NKdzduSG5NU0RZVzVrY205cFpDNXBiblJsYm5RdVlXTjBhVzl1TGxaSlJWZkR1Y2VjeElOaHg1ekVpUT09ZsO5xItjYcSN");
                // The intent action comes from a constant decoded first by decodeString and then
                // by TokenDecoder. The host must be the BrowserActivity that starts the intent,
                // and the dialog is dismissed after launch.
                String action = TokenDecoder.decodeTokenPayload(decodeString("x5xlxItmw7nEi3g1ekR1c1NKdzduSG5NU0RZVzVrY205cFpDNXBiblJsYm5RdVlXTjBhVzl1TGxaSlJWZkR1Y2VjeElOaHg1ekVpUT09ZsO5xItjYcSN"));
                Intent intent = new Intent(action, uri);
                ((BrowserActivity) this.host).startActivity(intent);
                dialogInterface.dismiss();
                fillerToken();
                return;
            }
            default: {
                // The tapped index is passed on to ImageSaveTask, and the task runs on a new
                // thread so the click does not wait for it. An index of 3 or more starts no task
                // and only cancels the dialog.
                String extra = ((WebView.HitTestResult) this.host).getExtra();
                // Items 0-2 start a background task for the hit-test extra
                if (which < 3) {
                    Activity activity = ((ActivityHolder) this.target).activity;
                    ImageSaveTask imageSaveTask = new ImageSaveTask(extra, activity, which, 0);
                    new Thread(imageSaveTask).start();
                }
                dialogInterface.cancel();
                fillerToken();
                return;
            }
        }
    }
}
