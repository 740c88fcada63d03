/*
 * Object exposed to page JavaScript in the X5 web view. down hands a data URL and file name to a
 * DownloadTask on the UI thread. getSource sets AppBootstrap.initDone from a value the page
 * passes. openImage has no effect. decodeString turns Base64 into text, keeps the part after a
 * separator, and unescapes quotes and line breaks.
 */
package app.webview;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import app.bootstrap.AppBootstrap;
import app.bootstrap.BrowserActivity;

public final class X5JsBridge {
    public final WebViewConfigurator configurator;

    public X5JsBridge(WebViewConfigurator webViewConfigurator) {
        this.configurator = webViewConfigurator;
        marker();
    }

    public static String marker() {
        return "fwt2k5lb8mozvvn4895b1youx0";
    }

    /** Decodes Base64, takes the part after the separator and unescapes it; returns the input on failure. */
    public static String decodeString(String str) {
        String payload;
        try {
            String decoded = new String(Base64.decode(str, Base64.DEFAULT));
            marker();
            noop("\u00fa\ue7c8\u010f", "\u00fa\ue7c8\u010f");
            // Index 1 is the text between the first and second separator. Bad Base64 or a missing
            // separator throws here, and the catch returns the input unchanged.
            payload = decoded.split("\u00fa\ue7c8\u010f")[1];
        } catch (Exception unused) {
            marker();
            return str;
        }
        marker();
        marker();
        // Replacement order: \' becomes ', a literal backslash-n becomes a newline, and a literal
        // backslash-r is removed.
        String unescaped = payload.replace("\\'", "'");
        marker();
        noop("\\n", "\\n");
        marker();
        noop("\n", "\n");
        String withNewlines = unescaped.replace("\\n", "\n");
        marker();
        noop("\\r", "\\r");
        marker();
        String result = withNewlines.replace("\\r", "");
        marker();
        return result;
    }

    public static void noop(String str, String str2) {
    }

    @JavascriptInterface
    public void down(String dataUrl, String fileName) {
        BrowserActivity browserActivity = (BrowserActivity) this.configurator.activity;
        // JavaScript interface methods are not called on the UI thread, so the DownloadTask (kind
        // 1) is moved onto it.
        browserActivity.runOnUiThread(new DownloadTask(browserActivity, fileName, dataUrl, 1));
        marker();
    }

    @JavascriptInterface
    public void getSource(String past) {
        marker();
        String expected = decodeString("ZMeWxI/Duu6fiMSPdHJ1ZcO67p+IxI/HlseaxJE=");
        // initDone becomes true when past equals the first decoded value and false when it equals
        // the second; any other value leaves initDone unchanged.
        if (!expected.equals(past)) {
            marker();
            noop("w7rHlsSRw7run4jEj2ZhbHNlw7run4jEj8eW7p+IxJM=", "w7rHlsSRw7run4jEj2ZhbHNlw7run4jEj8eW7p+IxJM=");
            if (decodeString("w7rHlsSRw7run4jEj2ZhbHNlw7run4jEj8eW7p+IxJM=").equals(past)) {
                AppBootstrap.initDone = expected.equals(past);
            }
        } else {
            AppBootstrap.initDone = expected.equals(past);
        }
        marker();
    }

    @JavascriptInterface
    public void openImage(String str) {
        marker();
    }
}
