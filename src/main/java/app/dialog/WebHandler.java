/*
 * A Handler that does one of three jobs, fixed by the constructor used. In mode 0 it reacts to
 * result codes for a camera screen it holds weakly. In mode 1 it dispatches dialog button
 * messages. In the default branch (mode 2), message 1 finds, configures and wires the browser
 * activity's web view (X5 or system) and its pull-to-refresh layout. Every label, directory name
 * and log tag it uses is built by passing decodeBase64Text output through
 * TokenDecoder.decodeTokenPayload.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.client.R;

import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.utils.TbsLog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import app.settings.BrowserSettings;
import app.bootstrap.BrowserActivity;
import app.bootstrap.TokenDecoder;
import j4ds.a9js.rnyn.scanner.activity.CameraActivity;
import app.web.ConsumingLongClickListener;
import app.web.DownloadHandler;
import app.web.PageClient;
import app.web.PollingTask;
import app.web.RefreshHandler;
import app.web.WebClientAdapter;
import app.webview.WebViewConfigurator;
import app.webview.WebViewController;
import j4ds.a9js.rnyn.webview.ScrollWebView;
import j4ds.a9js.rnyn.webview.AppWebView;
import app.webview.widget.TouchWebView;
import base.BaseActivity;
import dialog.ActivityWeb;

import java.lang.ref.WeakReference;

import app.callback.ClickHandler;

public final class WebHandler extends Handler {
    // 0: camera activity results, 1: dialog button messages, 2: browser page setup
    public final int mode;

    /**
     * Mode 0 stores a WeakReference here and mode 2 stores the BrowserActivity itself. Mode 1
     * leaves it null, yet handleMessage casts it to WeakReference and passes the referent to
     * onClick as a DialogInterface. It must therefore be set from outside before the first button
     * message, or that message throws NullPointerException.
     */
    public Object target;

    /**
     * Always returns the empty string, and every call in this class drops the result.
     */
    public static String emptyString() {
        return "";
    }

    /**
     * The body is empty, so calls to it have no effect.
     */
    public static void trackEvent(String str, String str2) {
    }

    /**
     * Mode 1. The no-argument Handler constructor binds to the calling thread's Looper, so
     * construct this on a thread that has one.
     */
    public WebHandler(){
        super();
        mode = 1;
        emptyString();
    }

    /**
     * Mode 2 keeps a strong reference, so the activity stays reachable while this handler or its
     * queued messages are.
     */
    public WebHandler(BrowserActivity baseActivity){
        super();
        mode = 2;
        this.target = baseActivity;
        emptyString();
    }

    /**
     * Mode 0 wraps the activity in a WeakReference so pending messages do not keep it alive.
     * handleMessage later casts the referent to BaseActivity and then to CameraActivity, so the
     * object passed in must be both at runtime.
     */
    public WebHandler(ActivityWeb cameraActivity){
        super();
        mode = 0;
        WeakReference weakReference = new WeakReference(cameraActivity);
        this.target = weakReference;
        emptyString();
    }

    /**
     * Base64-decodes with the platform default charset and keeps element 1 of a split. It then
     * unescapes \' to a plain quote and applies two more replacements. Any exception, such as
     * invalid Base64 or a split giving fewer than two elements, returns the input unchanged
     * instead of failing.
     */
    public static String decodeBase64Text(String str) {
        try {
            String str2 = new String(Base64.decode(str, Base64.DEFAULT));
            emptyString();
            String str3 = str2.split("")[1];
            emptyString();
            String replace = str3.replace("\\'", "'");
            emptyString();
            String replace2 = replace.replace("", "\n");
            emptyString();
            String replace3 = replace2.replace("", "");
            emptyString();
            return replace3;
        } catch (Exception e) {
            emptyString();
            return str;
        }
    }

    @Override
    public final void handleMessage(Message msg) {

        // Only 0 and 1 have their own branch, and every other mode value falls through to the
        // browser-setup code under default.
        switch (this.mode){
            case 0:
                // The weak referent is null once the activity has been collected; a null activity
                // or null message makes the whole case a no-op.
                WeakReference weakHandler = (WeakReference) this.target;
                BaseActivity baseActivity = (BaseActivity) weakHandler.get();
                if (!(baseActivity == null || msg == null)) {
                        CameraActivity cameraActivity = (CameraActivity) baseActivity;
                        int what0 = msg.what;
                        emptyString();
                        trackEvent("", "");
                        // The toast text is decoded before the code is inspected, so it is
                        // computed even for what values other than 101 and 102, which do nothing.
                        String toastText = TokenDecoder.decodeTokenPayload(decodeBase64Text(""));
                        switch (what0) {
                            // 101 shows the toast only when obj is null or an empty string; obj
                            // must be a String or null, or the cast throws. The screen is finished
                            // either way and any open progress dialog is dismissed.
                            case 101:
                                if (TextUtils.isEmpty((String) msg.obj)) {
                                    Toast.makeText(cameraActivity, toastText, Toast.LENGTH_SHORT).show();
                                }
                                cameraActivity.finish();
                                if (cameraActivity.progressDialog != null) {
                                    cameraActivity.progressDialog.dismiss();
                                    break;
                                }
                                break;
                            // 102 always shows the toast, then finishes and dismisses the progress
                            // dialog like 101.
                            case 102:
                                Toast.makeText(cameraActivity, toastText, Toast.LENGTH_SHORT).show();
                                cameraActivity.finish();
                                if (cameraActivity.progressDialog != null) {
                                    cameraActivity.progressDialog.dismiss();
                                    break;
                                }
                                break;
                        }
                }
                emptyString();
                break;
            case 1:
                int i = msg.what;
                // BUTTON_NEUTRAL (-3) is handled in the else branch the same way as POSITIVE (-1)
                // and NEGATIVE (-2), so obj must be an OnClickListener for all three. For what ==
                // 1, obj is the dialog itself and is dismissed. Any other what is ignored.
                if (i != DialogInterface.BUTTON_NEUTRAL) {
                    switch (i) {
                        case DialogInterface.BUTTON_POSITIVE:
                        case DialogInterface.BUTTON_NEGATIVE:
                            ((DialogInterface.OnClickListener) msg.obj).onClick((DialogInterface) ((WeakReference) this.target).get(), msg.what);
                            break;
                        case 1:
                            ((DialogInterface) msg.obj).dismiss();
                            break;
                    }
                } else {
                    ((DialogInterface.OnClickListener) msg.obj).onClick((DialogInterface) ((WeakReference) this.target).get(), msg.what);
                }
                emptyString();
                break;
            default:
                int what = msg.what;
                // what 0 does nothing, not even the super call. what 1 runs the setup below and
                // other non-zero codes only reach super.handleMessage.
                if (what != 0) {
                    if (what == 1) {
                        // The flag is read once and picks the X5 branch or the system WebView
                        // branch.
                        boolean useX5Engine = BrowserSettings.useX5Engine;
                        emptyString();
                        // The geolocation and database directory names are decoded once here and
                        // shared by both branches.
                        String str = decodeBase64Text("");
                        emptyString();
                        String geolocationDir = TokenDecoder.decodeTokenPayload(str);
                        trackEvent("", "");
                        String databaseDir = TokenDecoder.decodeTokenPayload(decodeBase64Text(""));
                        BrowserActivity activity = (BrowserActivity) this.target;

                        if (useX5Engine) {
                            // With useNewLayout the id inside the refresh layout is used. The same
                            // view object is then cast and stored as both webContainer and
                            // x5WebView.
                            activity.webContainer = (ViewGroup) activity.findViewById(BrowserSettings.useNewLayout ? R.id.x5_web_view_refresh : R.id.x5_web_view);
                            activity.x5WebView = (ScrollWebView) activity.webContainer;
                            activity.x5WebView.setDrawingCacheEnabled(true);
                            activity.webContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                            // Unless long press is disabled, a long-click listener is installed
                            // and a PollingTask is posted to run after 2000 ms. It goes on a new
                            // Handler bound to this thread, and the task is given that same
                            // handler.
                            if (!BrowserSettings.disableLongPress) {
                                activity.webContainer.setOnLongClickListener(new ConsumingLongClickListener(0));

                                Handler handler = new Handler();
                                handler.postDelayed(new PollingTask(activity, handler, 0), 2000);
                            }

                            activity.initProgressBar();

                            activity.x5WebView.setWebViewPage(activity);
                            activity.x5WebView.setDownloadListener(new ClickHandler(16, activity));
                            new WebViewConfigurator(activity, activity.x5WebView, activity.progressBar, activity.currentActivity);

                            ScrollWebView scrollWebView = activity.x5WebView;
                            activity.x5WebView.setOnLongClickListener(new ImageLongClickListener(activity, scrollWebView));
                            // JavaScript, DOM storage, database and app cache are enabled and zoom
                            // is disabled. Wide viewport with overview mode fits pages to the
                            // screen width.
                            com.tencent.smtt.sdk.WebSettings settings = activity.x5WebView.getSettings();
                            settings.setAllowFileAccess(true);
                            settings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                            settings.setSupportZoom(false);
                            settings.setBuiltInZoomControls(false);
                            settings.setDisplayZoomControls(false);
                            settings.setUseWideViewPort(true);
                            settings.setSupportMultipleWindows(false);
                            settings.setLoadWithOverviewMode(true);
                            settings.setAppCacheEnabled(true);
                            settings.setDatabaseEnabled(true);
                            settings.setDomStorageEnabled(true);
                            settings.setJavaScriptEnabled(true);
                            settings.setGeolocationEnabled(true);
                            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                            settings.setDisplayZoomControls(false);
                            settings.setUseWideViewPort(true);
                            settings.setLoadWithOverviewMode(true);
                            // Long.MAX_VALUE sets the cache size limit to the largest long value.
                            settings.setAppCacheMaxSize(Long.MAX_VALUE);
                            emptyString();
                            // getDir creates the named private directory under the app's data
                            // folder if it is missing. Its name, like the two below, comes from a
                            // decoded string.
                            settings.setAppCachePath(activity.getDir(TokenDecoder.decodeTokenPayload(decodeBase64Text("")), Context.MODE_PRIVATE).getPath());
                            settings.setDatabasePath(activity.getDir(databaseDir, Context.MODE_PRIVATE).getPath());
                            settings.setGeolocationDatabasePath(activity.getDir(geolocationDir, Context.MODE_PRIVATE).getPath());
                            settings.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON_DEMAND);
                            // The page client and settings are in place before loadHomePage, so
                            // the first load already uses them.
                            activity.x5WebView.setWebViewClient(new PageClient(0, activity));
                            if (!BrowserSettings.skipHomePage) {
                                activity.loadHomePage();
                            }
                            // startTime is taken after the home page request is issued. The logged
                            // difference therefore spans only the decode calls in between, not the
                            // setup.
                            long startTime = System.currentTimeMillis();
                            emptyString();
                            String str2 = decodeBase64Text("");
                            emptyString();
                            String timingLabel = TokenDecoder.decodeTokenPayload(str2);
                            String timingMessage = timingLabel + (System.currentTimeMillis() - startTime);
                            emptyString();
                            trackEvent("", "");
                            TbsLog.d(TokenDecoder.decodeTokenPayload(decodeBase64Text("")), timingMessage);
                            // createInstance runs before getInstance() so an instance exists when
                            // sync is called.
                            CookieSyncManager.createInstance(activity);
                            activity.setX5ExtensionOptions();
                            CookieSyncManager.getInstance().sync();
                        } else {
                            // Mirrors the X5 branch with the platform WebView: DownloadHandler,
                            // WebViewController and WebClientAdapter take the X5-specific classes'
                            // places. No app cache path or size is set, and saved passwords are
                            // turned off.
                            activity.webContainer = (ViewGroup) activity.findViewById(BrowserSettings.useNewLayout ? R.id.system_web_view_refresh : R.id.system_web_view);
                            activity.systemWebView = (AppWebView) activity.webContainer;
                            activity.systemWebView.setDrawingCacheEnabled(true);
                            activity.systemWebView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                            if (!BrowserSettings.disableLongPress) {
                                activity.systemWebView.setOnLongClickListener(new ConsumingLongClickListener(1));

                                Handler handler = new Handler();
                                handler.postDelayed(new PollingTask(activity, handler, 1), 2000);
                            }
                            activity.initProgressBar();

                            activity.systemWebView.setWebViewPage(activity);
                            activity.systemWebView.setDownloadListener(new DownloadHandler(activity));
                            new WebViewController(activity, activity.systemWebView, activity.progressBar, activity.currentActivity);

                            AppWebView appWebView = activity.systemWebView;
                            activity.systemWebView.setOnLongClickListener(new ActivityHolder(activity, appWebView));
                            activity.systemWebView.setWebViewClient(new WebClientAdapter(0, activity));
                            android.webkit.WebSettings settings2 = activity.systemWebView.getSettings();
                            settings2.setAllowFileAccess(true);
                            settings2.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                            settings2.setSupportZoom(false);
                            settings2.setBuiltInZoomControls(false);
                            settings2.setDisplayZoomControls(false);
                            settings2.setUseWideViewPort(true);
                            settings2.setSupportMultipleWindows(false);
                            settings2.setDomStorageEnabled(true);
                            settings2.setJavaScriptEnabled(true);
                            settings2.setGeolocationEnabled(true);
                            settings2.setSavePassword(false);
                            settings2.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                            settings2.setDisplayZoomControls(false);
                            settings2.setUseWideViewPort(true);
                            settings2.setLoadWithOverviewMode(true);
                            settings2.setDatabasePath(activity.getDir(databaseDir, Context.MODE_PRIVATE).getPath());
                            settings2.setGeolocationDatabasePath(activity.getDir(geolocationDir, Context.MODE_PRIVATE).getPath());
                            settings2.setPluginState(android.webkit.WebSettings.PluginState.ON_DEMAND);
                            if (!BrowserSettings.skipHomePage) {
                                activity.loadHomePage();
                            }
                            System.currentTimeMillis();
                            CookieSyncManager.createInstance(activity);
                            // setX5ExtensionOptions is called here too, even though this branch
                            // uses the system WebView.
                            activity.setX5ExtensionOptions();
                            CookieSyncManager.getInstance().sync();
                        }

                        // The refresh layout is chosen by the container's runtime type, not by
                        // useX5Engine. useNewLayout shows the PtrClassicFrameLayout and hides the
                        // plain web view, or the reverse. RefreshHandler gets this handler and a 0
                        // or 1 that matches the layout picked.
                        if ((activity.webContainer instanceof TouchWebView)) {
                            PtrClassicFrameLayout ptrClassicFrameLayout = activity.findViewById(R.id.ptr_x5);
                            View view = activity.findViewById(R.id.x5_web_view);
                            view.setVisibility(BrowserSettings.useNewLayout ? View.GONE : View.VISIBLE);
                            ptrClassicFrameLayout.setVisibility(BrowserSettings.useNewLayout ? View.VISIBLE : View.GONE);
                            // Ties the layout's last-update-time record to this handler object.
                            ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
                            ptrClassicFrameLayout.setPtrHandler(new RefreshHandler(this, ptrClassicFrameLayout, 0));
                        }else {
                            PtrClassicFrameLayout ptrClassicFrameLayout = activity.findViewById(R.id.ptr_system);
                            View view = activity.findViewById(R.id.system_web_view);
                            view.setVisibility(BrowserSettings.useNewLayout ? View.GONE : View.VISIBLE);
                            ptrClassicFrameLayout.setVisibility(BrowserSettings.useNewLayout ? View.VISIBLE : View.GONE);
                            ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
                            ptrClassicFrameLayout.setPtrHandler(new RefreshHandler(this, ptrClassicFrameLayout, 1));
                        }
                    }
                    // Reached for every non-zero what, after setup when what is 1.
                    super.handleMessage(msg);
                }
                emptyString();
                break;
        }
    }
}
