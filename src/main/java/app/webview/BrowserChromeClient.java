/*
 * Connects a WebView's chrome events to the hosting activity through a shared WebViewController.
 * It shows JavaScript alert and confirm dialogs, forwards permission requests and file-chooser
 * calls, drives the load progress indicator and passes page titles to the owning activity. It also
 * swaps the page for a full-screen custom view and back. onShowCustomView stores the view and its
 * callback on the controller, and onHideCustomView later needs both to remove that view, fire the
 * callback and restore the WebView and orientation. Several steps read global flags from
 * BrowserSettings.
 */
package app.webview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.app.client.R;

import app.bootstrap.AppBootstrap;
import app.bootstrap.BrowserActivity;

import app.dialog.StatEvent;
import app.settings.BrowserSettings;
import app.stats.StatsReporter;
import app.web.AlertDialogBuilder;
import app.web.PopupCountdownTimer;
import browser.permission.PermissionTask;

public final class BrowserChromeClient extends WebChromeClient {
    /**
     * Shared controller whose activity, views, progress value and fullscreen fields every callback
     * here reads or writes.
     */
    public final WebViewController browser;

    public BrowserChromeClient (WebViewController webViewController) {
        this.browser = webViewController;
        marker();
    }

    @Override
    public final View getVideoLoadingProgressView () {
        // Inflates the loading view once and caches it on the controller, so later calls return
        // the same instance.
        if (browser.customView == null) {
            browser.customView = LayoutInflater.from(browser.activity).inflate(R.layout.video_loading, null);
        }
        View customView = browser.customView;
        marker();
        return customView;
    }

    @Override
    public final void onHideCustomView () {
        // With system fullscreen configured, onShowCustomView never stores a view, so there is
        // nothing to remove here.
        if (!BrowserSettings.useSystemFullscreen) {
            WebViewController webViewController = browser;
            // No stored view means there is nothing to undo, and the state is left unchanged.
            if (webViewController.fullscreenView == null) {
                marker();
                return;
            }
            String savedOrientation = BrowserSettings.orientationTag;
            marker();
            traceArgs("x5xmxIFlY8SVZmFsc2VlY8SVx5xmxIM=", "x5xmxIFlY8SVZmFsc2VlY8SVx5xmxIM=");
            // Landscape is requested only when the saved orientation tag equals the decoded
            // constant; any other tag gives portrait.
            webViewController.activity.setRequestedOrientation(!savedOrientation.equals(decodeString("x5xmxIFlY8SVZmFsc2VlY8SVx5xmxIM=")) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webViewController.fullscreenView.setVisibility(View.GONE);
            ((ViewGroup) webViewController.activity.getWindow().getDecorView()).removeView(webViewController.fullscreenView);
            // Clearing the field lets the next onShowCustomView attach a new view instead of
            // refusing it in its early-return branch.
            webViewController.fullscreenView = null;
            // The callback is set in the same branch of onShowCustomView that sets fullscreenView,
            // so it is present whenever this point is reached.
            webViewController.customViewCallback.onCustomViewHidden();
            webViewController.webView.setVisibility(View.VISIBLE);
            Activity activity = webViewController.activity;
            // The exit fullscreen state follows the fullscreenOnExit setting, and only for
            // BrowserActivity hosts.
            if (activity instanceof BrowserActivity) {
                ((BrowserActivity) activity).setFullscreen(BrowserSettings.fullscreenOnExit);
            }
        }
        marker();
    }

    @Override
    public final boolean onJsAlert (WebView webView, String url, String message, JsResult result) {
        // Any exception while building or showing the dialog cancels the result, so the page's
        // alert call still gets an answer.
        try {
            String title = browser.activity.getString(R.string.alert_title);
            Activity activity = browser.activity;
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.title = title;
            builder.message = message;
            String positiveText = activity.getString(R.string.ok);
            // In JsResultListener, code 1 confirms and code 0 cancels, so the alert resolves on
            // either button.
            JsResultListener jsResultListener = new JsResultListener(result, 1);
            builder.positiveText = positiveText;
            builder.positiveListener = jsResultListener;
            String negativeText = activity.getString(R.string.cancel);
            JsResultListener jsResultListener2 = new JsResultListener(result, 0);
            builder.negativeText = negativeText;
            builder.negativeListener = jsResultListener2;
            builder.show();
        } catch (Exception ignored) {
            result.cancel();
        }
        // Returning true tells WebView that this client handles the dialog, so WebView shows none
        // of its own.
        return true;
    }

    @Override
    public final boolean onJsConfirm (WebView webView, String url, String message, JsResult result) {
        AlertDialogBuilder builder = new AlertDialogBuilder(browser.activity);
        String title = browser.activity.getString(R.string.confirm_title);
        builder.title = title;
        builder.message = message;
        Activity activity = browser.activity;
        String positiveText = activity.getString(R.string.ok);
        // Code 3 reaches JsResultListener's default branch and confirms, while code 2 cancels, so
        // the page's confirm() returns true or false depending on the button.
        JsResultListener jsResultListener = new JsResultListener(result, 3);
        builder.positiveText = positiveText;
        builder.positiveListener = jsResultListener;
        String negativeText = activity.getString(R.string.cancel);
        JsResultListener jsResultListener2 = new JsResultListener(result, 2);
        builder.negativeText = negativeText;
        builder.negativeListener = jsResultListener2;
        builder.show();
        return true;
    }

    @Override
    public final void onPermissionRequest (PermissionRequest request) {
        // Defers the request to a PermissionTask run on the UI thread, passing this client, action
        // code 6 and the request.
        browser.activity.runOnUiThread(new PermissionTask(this, 6, request));
        marker();
    }

    @Override
    public final void onProgressChanged (WebView webView, int progress) {
        // Once the stored progress is at 95 or more, any report of 40 or more animates it to 100.
        // For example, a stored value of 97 with a report of 50 animates, but a stored value of 90
        // does not.
        if (browser.progress >= 95 && progress >= 40) {
            browser.animateProgress(browser.progress, 100, 100);
        }
        // At 40 the separate progress bar is hidden and at 60 the WebView becomes visible, so a
        // report of 50 hides the bar while the page stays hidden.
        if (progress >= 40 && browser.progressBar.getVisibility() == View.VISIBLE) {
            browser.progressBar.setVisibility(View.GONE);
        }
        if (progress >= 60 && browser.webView.getVisibility() != View.VISIBLE) {
            browser.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(webView, progress);
        marker();
    }

    @Override
    public final void onReceivedTitle (WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // When owner is null, the title is dropped.
        BrowserActivity hostActivity = browser.owner;
        if (hostActivity != null) {
            hostActivity.updateTitle(title);
        }
        marker();
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        // Reports stat event 332341 on every fullscreen request, before any branching.
        StatEvent statEvent = new StatEvent(332341);
        StatsReporter.getInstance().report(statEvent);
        String savedOrientation = BrowserSettings.orientationTag;
        marker();
        traceArgs("w7pkxINlY8SVdHJ1ZWVjxJXDuWHEhQ==", "w7pkxINlY8SVdHJ1ZWVjxJXDuWHEhQ==");
        // Sets AppBootstrap.initDone to whether the saved orientation tag matches the decoded
        // constant, and sets enabled unconditionally.
        AppBootstrap.initDone = decodeString("w7pkxINlY8SVdHJ1ZWVjxJXDuWHEhQ==").equals(savedOrientation);
        AppBootstrap.enabled = true;
        Activity activity = this.browser.activity;
        // The host enters fullscreen even in the system-fullscreen branch, which immediately tells
        // WebView the custom view is hidden.
        if (activity instanceof BrowserActivity) {
            ((BrowserActivity) activity).setFullscreen(true);
        }
        if (BrowserSettings.useSystemFullscreen) {
            callback.onCustomViewHidden();
        } else {
            this.browser.webView.setVisibility(View.GONE);
            // When a view is already showing, the new one is refused through its callback and the
            // method returns early, which skips the popup menu.
            if (this.browser.fullscreenView != null) {
                callback.onCustomViewHidden();
                super.onShowCustomView(view, callback);
                marker();
                return;
            }
            // A view can have only one parent, so it is detached before being added to the decor
            // view.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The view and the callback are stored together because onHideCustomView needs both to
            // undo this step.
            this.browser.fullscreenView = view;
            ((ViewGroup) this.browser.activity.getWindow().getDecorView()).addView(this.browser.fullscreenView, layoutParams);
            this.browser.customViewCallback = callback;
        }
        // Shows the activity's menu popup under the anchor view and starts a countdown timer for
        // it. The cast requires a BrowserActivity host; any other host throws ClassCastException
        // here.
        if (BrowserSettings.showPopupMenu) {
            BrowserActivity activity2 = (BrowserActivity) browser.activity;
            PopupWindow popupWindow = activity2.menuPopup;
            popupWindow.showAsDropDown(activity2.findViewById(R.id.menu_anchor));
            new PopupCountdownTimer(popupWindow).start();
        }
        super.onShowCustomView(view, callback);
        marker();
    }

    @Override
    public final boolean onShowFileChooser (WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        // Stores the callback on the activity, which must invoke it later with the chosen files;
        // returning true tells WebView the chooser is being handled.
        BrowserActivity activity = (BrowserActivity) browser.activity;
        activity.filePathCallbackSystem = valueCallback;
        activity.showMenuDialog();
        return true;
    }

    // Base64-decodes the input and returns the unescaped part after the separator, or the input itself on failure.
    public static String decodeString(String str) {
        String substring = "";
        try {
            String string = new String(Base64.decode(str, Base64.DEFAULT));
            marker();
            // Keeps the text after the first occurrence of the three-character separator; with no
            // separator, index 1 is out of range, and the catch below returns the raw input.
            substring = string.split("ec\u0115")[1];
            marker();
        } catch (Exception ignored) {
            marker();
            return str;
        }
        marker();
        traceArgs("'", "'");
        // Turns \' into ' and \n into a newline, then drops \r sequences, in that order.
        String resultStr = substring.replace("\\'", "'");
        marker();
        traceArgs("\n", "\n");
        String resultStr2 = resultStr.replace("\\n", "\n");
        marker();
        resultStr = resultStr2.replace("\\r", "");
        marker();
        return resultStr;
    }
    /**
     * Has an empty body, so calls to it have no effect.
     */
    public static void traceArgs(String s, String s2) {
    }
    /**
     * Returns a fixed string that every caller here discards.
     */
    public static String marker() {
        String s = "cq54o1dzac4sgf303pms5ea5xc7rol8gd73a1o80d9ttdl";
        return s;
    }
}
