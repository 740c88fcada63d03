/*
 * Exposes methods to page JavaScript and decodes wrapped strings for the web view of a
 * WebViewController. down sends a DownloadTask to the UI thread, and openImage has no effect.
 * getSource compares its argument with two decoded constants and records a match in
 * AppBootstrap.initDone. fillerToken only returns a constant and checkMarker does nothing, so
 * calls to them never change a result.
 */
package app.webview;

import android.app.Activity;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import app.bootstrap.AppBootstrap;

public final class JsBridge {
    public final WebViewController controller;

    public JsBridge(WebViewController handler) {
        this.controller = handler;
        fillerToken();
    }

    public static void checkMarker(String string, String string2) {
    }

    public static String fillerToken() {
        return "wrkg7v6v31hkk2";
    }

    // Decodes a Base64 payload wrapped in a delimiter; returns the input unchanged if it has another form
    public static String deobfuscateScript(String string) {
        String payload;
        try {
            String decoded = new String(Base64.decode(string, Base64.DEFAULT));
            fillerToken();
            checkMarker("ce\u010b", "ce\u010b");
            // Splitting on the marker and taking index 1 keeps the text between the first and
            // second markers, so "aMbMc" gives "b". Input without a marker makes index 1 out of
            // range, and the catch then returns the original string.
            payload = decoded.split("ce\u010b")[1];
        } catch (Exception exception) {
            fillerToken();
            return string;
        }
        fillerToken();
        fillerToken();
        // The unescaping runs in order: a literal \' becomes ', a literal \n becomes a newline,
        // and a literal \r is removed.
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

    @JavascriptInterface
    public void down(String dataUrl, String fileName) {
        Activity activity = this.controller.activity;
        // The download runs on the activity's UI thread rather than on the thread that called the
        // interface, and mode 0 is passed through to the task.
        activity.runOnUiThread(new DownloadTask(activity, fileName, dataUrl, 0));
        fillerToken();
    }

    @JavascriptInterface
    public void getSource(String string) {
        fillerToken();
        checkMarker("YsO6xItjZcSLdHJ1ZWNlxItmx5zEjQ==", "YsO6xItjZcSLdHJ1ZWNlxItmx5zEjQ==");
        // initDone changes only when the argument equals one of the two decoded values. It becomes
        // true for the first value and false for the second, and any other string leaves it as it
        // was.
        String expected = deobfuscateScript("YsO6xItjZcSLdHJ1ZWNlxItmx5zEjQ==");
        if (!expected.equals(string)) {
            fillerToken();
            checkMarker("x5xmxI1jZcSLZmFsc2VjZcSLxathxI8=", "x5xmxI1jZcSLZmFsc2VjZcSLxathxI8=");
            if (deobfuscateScript("x5xmxI1jZcSLZmFsc2VjZcSLxathxI8=").equals(string)) {
                AppBootstrap.initDone = expected.equals(string);
            }
        } else {
            AppBootstrap.initDone = expected.equals(string);
        }
        fillerToken();
    }

    @JavascriptInterface
    public void openImage(String string) {
        fillerToken();
    }
}
