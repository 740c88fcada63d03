/*
 * Routes browser-engine callbacks for one page view into app UI by reading and changing the shared
 * state on a WebViewConfigurator: its activity, web view, progress bar, loading view and
 * full-screen view. JavaScript alerts, confirms and geolocation prompts become AlertDialogBuilder
 * dialogs. Their buttons settle the engine's callback through listener objects tagged with small
 * integer codes. Full-screen video is attached to the window's decor view in onShowCustomView and
 * removed in onHideCustomView. The two calls must pair up, because the hide path relies on the
 * customView and customViewCallback that the show path stores. File-chooser requests park the
 * engine's callback on the BrowserActivity, which completes it later.
 */
package app.webview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.app.client.R;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.bootstrap.AppBootstrap;
import app.bootstrap.BrowserActivity;
import app.bootstrap.TokenDecoder;
import app.dialog.StatEvent;
import app.settings.BrowserSettings;
import app.stats.StatsReporter;
import app.web.AlertDialogBuilder;
import app.web.DialogButtonListener;
import browser.permission.PermissionTask;

import java.net.URL;

/**
 * Keeps no state of its own beyond the configurator; every callback reads or writes fields on that
 * shared object.
 */
public final class WebViewChromeClient extends WebChromeClient {
    public final WebViewConfigurator configurator;

    public WebViewChromeClient(WebViewConfigurator webViewConfigurator) {
        this.configurator = webViewConfigurator;
        blank();
    }

    /**
     * Always returns the empty string, and every caller in this class discards the result.
     */
    public static String blank() {
        return "";
    }

    /** Decodes Base64, takes the part after the separator and unescapes it; returns the input on failure. */
    public static String decodeString(String str) {
        // Any exception from the Base64 decode or from indexing the split result sends back the
        // original input untouched, for example a payload that splits into fewer than two pieces.
        // The replacements below run only on the success path. new String(byte[]) is given no
        // charset, so the platform default is used.
        String payload;
        try {
            String decoded = new String(Base64.decode(str, Base64.DEFAULT));
            blank();
            noop("", "");
            payload = decoded.split("")[1];
        } catch (Exception unused) {
            blank();
            return str;
        }
        blank();
        blank();
        noop("'", "'");
        String unescaped = payload.replace("\\'", "'");
        blank();
        noop("", "");
        blank();
        String withNewlines = unescaped.replace("", "\n");
        blank();
        noop("", "");
        blank();
        noop("", "");
        String result = withNewlines.replace("", "");
        blank();
        return result;
    }

    /**
     * Has an empty body, so calls to it have no effect.
     */
    public static void noop(String str, String str2) {
    }

    @Override
    public final View getVideoLoadingProgressView() {
        WebViewConfigurator webViewConfigurator = this.configurator;
        if (webViewConfigurator.loadingView == null) {
            webViewConfigurator.loadingView = LayoutInflater.from(webViewConfigurator.activity).inflate(R.layout.video_loading, null);
        }
        View view = webViewConfigurator.loadingView;
        blank();
        return view;
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        try {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.configurator.activity);
            Activity activity = this.configurator.activity;
            alertDialogBuilder.title = activity.getString(R.string.alert_title);
            alertDialogBuilder.message = message;
            String okText = activity.getString(R.string.ok);
            // Codes 1 and 0 choose the listener's action for the OK and cancel buttons;
            // onJsConfirm uses 3 and 2 instead.
            JsResultClickListener okListener = new JsResultClickListener(jsResult, 1);
            alertDialogBuilder.positiveText = okText;
            alertDialogBuilder.positiveListener = okListener;
            String cancelText = activity.getString(R.string.cancel);
            JsResultClickListener cancelListener = new JsResultClickListener(jsResult, 0);
            alertDialogBuilder.negativeText = cancelText;
            alertDialogBuilder.negativeListener = cancelListener;
            alertDialogBuilder.show();
            return true;
        } catch (Exception unused) {
            jsResult.cancel();
            return true;
        }
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.configurator.activity);
        Activity activity = this.configurator.activity;
        alertDialogBuilder.title = activity.getString(R.string.confirm_title);
        alertDialogBuilder.message = message;
        String okText = activity.getString(R.string.ok);
        JsResultClickListener okListener = new JsResultClickListener(jsResult, 3);
        alertDialogBuilder.positiveText = okText;
        alertDialogBuilder.positiveListener = okListener;
        String cancelText = activity.getString(R.string.cancel);
        JsResultClickListener cancelListener = new JsResultClickListener(jsResult, 2);
        alertDialogBuilder.negativeText = cancelText;
        alertDialogBuilder.negativeListener = cancelListener;
        alertDialogBuilder.show();
        return true;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback geolocationPermissionsCallback) {
        WebViewConfigurator webViewConfigurator = this.configurator;
        blank();
        // The dialog message is built from a decoded prefix, then the host of the web view's
        // current URL, then a decoded suffix.
        String prefix = TokenDecoder.decode(decodeString(""));
        try {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(webViewConfigurator.activity);
            alertDialogBuilder.title = webViewConfigurator.activity.getString(R.string.alert_title);
            // A null or malformed page URL makes new URL throw, and the catch below then skips the
            // dialog without notice; the superclass handler still runs afterward in both cases.
            StringBuilder builder = new StringBuilder(prefix).append(new URL(webViewConfigurator.webView.getUrl()).getHost());
            blank();
            noop("", "");
            alertDialogBuilder.message = builder.append(TokenDecoder.decode(decodeString(""))).toString();
            blank();
            noop("", "");
            String okText = TokenDecoder.decode(decodeString(""));
            // Only the OK listener gets the geolocation callback and origin; the cancel button's
            // DialogButtonListener is built with just the code 4.
            WebDialogClickListener okListener = new WebDialogClickListener(geolocationPermissionsCallback, origin, 0);
            alertDialogBuilder.positiveText = okText;
            alertDialogBuilder.positiveListener = okListener;
            blank();
            String cancelText = TokenDecoder.decode(decodeString(""));
            DialogButtonListener cancelListener = new DialogButtonListener(4);
            alertDialogBuilder.negativeText = cancelText;
            alertDialogBuilder.negativeListener = cancelListener;
            alertDialogBuilder.show();
        } catch (Exception unused) {
        }
        super.onGeolocationPermissionsShowPrompt(origin, geolocationPermissionsCallback);
        blank();
    }

    @Override
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        // Posts the request to the UI thread inside a PermissionTask that carries this client and
        // code 7; the request is not answered within this method.
        this.configurator.activity.runOnUiThread(new PermissionTask(this, 7, permissionRequest));
        blank();
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        WebViewConfigurator webViewConfigurator = this.configurator;
        int lastProgress = webViewConfigurator.progressValue;
        if (lastProgress >= 95 && progress >= 40) {
            webViewConfigurator.animateProgress(lastProgress, 100, 100);
        }
        // At 40 or more the progress bar is hidden, and at 60 or more the web view is shown, so
        // the page becomes visible only once partly loaded.
        if (progress >= 40 && webViewConfigurator.progressBar.getVisibility() == View.VISIBLE) {
            webViewConfigurator.progressBar.setVisibility(View.GONE);
        }
        if (progress >= 60 && webViewConfigurator.webView.getVisibility() != View.VISIBLE) {
            webViewConfigurator.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(webView, progress);
        blank();
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        WebViewConfigurator webViewConfigurator = this.configurator;
        BrowserActivity browserActivity = webViewConfigurator.host;
        if (browserActivity != null) {
            browserActivity.updateTitle(title);
        }
        blank();
    }

    @Override
    public final void onHideCustomView() {
        // With system full-screen on, nothing happens, matching onShowCustomView, which then never
        // attaches a view. Otherwise a null customView means no video is showing, so a repeated
        // hide returns early.
        if (!BrowserSettings.useSystemFullscreen) {
            WebViewConfigurator webViewConfigurator = this.configurator;
            if (webViewConfigurator.customView == null) {
                blank();
                return;
            }
            String savedOrientation = BrowserSettings.orientationTag;
            blank();
            noop("", "");
            // Landscape is requested only when the saved orientation tag equals the decoded
            // constant; any other value restores portrait.
            int orientation = !savedOrientation.equals(decodeString("")) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            Activity activity = webViewConfigurator.activity;
            activity.setRequestedOrientation(orientation);
            webViewConfigurator.customView.setVisibility(View.GONE);
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(webViewConfigurator.customView);
            // Clearing customView lets the next onShowCustomView attach a fresh view instead of
            // taking its already-showing branch.
            webViewConfigurator.customView = null;
            webViewConfigurator.customViewCallback.onCustomViewHidden();
            webViewConfigurator.webView.setVisibility(View.VISIBLE);
            if (activity instanceof BrowserActivity) {
                ((BrowserActivity) activity).setFullscreen(BrowserSettings.fullscreenOnExit);
            }
        }
        blank();
    }

    @Override
    public final void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        // Reports a statistics event, records in AppBootstrap whether the saved orientation tag
        // matches the decoded constant, and forces the activity full-screen before choosing a
        // path.
        StatEvent statEvent = new StatEvent(332341);
        StatsReporter.getInstance().report(statEvent);
        String savedOrientation = BrowserSettings.orientationTag;
        blank();
        AppBootstrap.initDone = decodeString("").equals(savedOrientation);
        AppBootstrap.enabled = true;
        WebViewConfigurator webViewConfigurator = this.configurator;
        Activity activity = webViewConfigurator.activity;
        if (activity instanceof BrowserActivity) {
            ((BrowserActivity) activity).setFullscreen(true);
        }
        boolean useSystemFullscreen = BrowserSettings.useSystemFullscreen;
        Activity hostActivity = webViewConfigurator.activity;
        // In system full-screen mode the engine's view is declined at once through
        // onCustomViewHidden, and nothing is attached.
        if (useSystemFullscreen) {
            customViewCallback.onCustomViewHidden();
        } else {
            webViewConfigurator.webView.setVisibility(View.GONE);
            // If a view is already showing, the new request is declined and the web view stays
            // hidden.
            if (webViewConfigurator.customView != null) {
                customViewCallback.onCustomViewHidden();
                super.onShowCustomView(view, customViewCallback);
                blank();
                return;
            }
            // The view is detached from any current parent first, because addView throws
            // IllegalStateException for a child that already has one.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            webViewConfigurator.customView = view;
            ((ViewGroup) hostActivity.getWindow().getDecorView()).addView(webViewConfigurator.customView, params);
            // Storing the callback is what lets onHideCustomView notify the engine when the video
            // closes.
            webViewConfigurator.customViewCallback = customViewCallback;
        }
        // Casts the host to BrowserActivity, drops its menu popup below R.id.menu_anchor and
        // starts a PopupDismissTimer for that popup.
        if (BrowserSettings.showPopupMenu) {
            BrowserActivity browserActivity = (BrowserActivity) hostActivity;
            PopupWindow menuPopup = browserActivity.menuPopup;
            menuPopup.showAsDropDown(browserActivity.findViewById(R.id.menu_anchor));
            new PopupDismissTimer(menuPopup).start();
        }
        super.onShowCustomView(view, customViewCallback);
        blank();
    }

    @Override
    public final void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
        BrowserActivity browserActivity = (BrowserActivity) this.configurator.activity;
        browserActivity.filePathCallbackX5 = valueCallback;
        browserActivity.showMenuDialog();
        blank();
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        BrowserActivity browserActivity = (BrowserActivity) this.configurator.activity;
        browserActivity.filePathCallback = valueCallback;
        browserActivity.showMenuDialog();
        return true;
    }
}
