/*
 * Configures an X5 WebView for a browser screen. The constructor stores the view, its settings and
 * the progress bar, then applies JavaScript, storage, cache, zoom and layout settings, resets the
 * progress bar, and finally installs a page client and a chrome client, both of which hold a
 * reference to this object. Text zoom is read from shared preferences kept in static fields of
 * AppUtils, and it is written back when it is below 50. Names for the JS interface, directories
 * and extension options go through unwrap and TokenDecoder before use. animateProgress runs one
 * progress animator at a time and replaces any animator that is still running.
 */
package app.webview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import app.bootstrap.TokenDecoder;
import app.bootstrap.AppBootstrap;
import app.bootstrap.BrowserActivity;
import j4ds.a9js.rnyn.webview.ScrollWebView;
import app.web.PageClient;
import app.dialog.AppUtils;
import app.settings.BrowserSettings;

public final class WebViewConfigurator {

    public final Activity activity;

    // -- 各組件實例 --
    public final BrowserActivity          host;
    /**
     * These four finals are assigned in the constructor before any setup helper runs, because each
     * helper reads them.
     */
    public final ScrollWebView    webView;
    public final ProgressBar      progressBar;
    public final WebSettings      settings;

    // -- 進度動畫 --
    public ValueAnimator progressAnimator;
    /**
     * Public so that objects given this configurator can read or update it; it is not read in this
     * class.
     */
    public int           progressValue = 0;

    // -- 視頻全屏相關 --
    public View                            customView;
    public IX5WebChromeClient.CustomViewCallback customViewCallback;

    public View loadingView;

    public WebViewConfigurator(
            BrowserActivity        host,
            ScrollWebView  webView,
            ProgressBar    progressBar,
            Activity       activity
    ) {
        // Both clients get this instance before its final fields are assigned, so they must not
        // read those fields inside their own constructors.
        PageClient          pageClient   = new PageClient(1, this);
        WebViewChromeClient chromeClient = new WebViewChromeClient(this);

        this.host        = host;
        this.webView     = webView;
        this.progressBar = progressBar;
        this.activity    = activity;
        // This value is cached in settings, and applyBaseSettings relies on it, so the assignment
        // has to come before that call.
        this.settings    = webView.getSettings();

        // 配置 WebView 各項設定
        applyBaseSettings();

        // 進度條初始化
        initProgressBar();

        // 配置 WebViewClient & WebChromeClient
        configureClients(pageClient, chromeClient);
    }

    /**
     * Returns a constant and touches no state, so each discarded call to it has no effect on the
     * logic around it.
     */
    public static String blank() {
        return "";
    }

    /**
     * Base64-decodes the input, takes the second element of a split, and turns escaped single
     * quotes back into plain quotes before the remaining replacements. Any exception during
     * decoding or splitting, such as invalid Base64 or too few pieces, returns the input
     * unchanged. Exceptions from the later replace steps are not caught.
     */
    public static String unwrap(String input) {
        String body;
        try {
            String decoded = new String(Base64.decode(input, Base64.DEFAULT));
            blank();
            body = decoded.split("")[1];
        } catch (Exception e) {
            blank();
            return input;
        }
        blank();
        consume("\\'", "\\'");
        blank();
        String unescaped = body.replace("\\'", "'");
        blank();
        consume("", "");
        blank();
        consume("\n", "\n");
        String withBreaks = unescaped.replace("", "\n");
        blank();
        consume("", "");
        blank();
        consume("", "");
        String result = withBreaks.replace("", "");
        blank();
        return result;
    }

    /**
     * Takes two strings and ignores both, so every call to it leaves all state unchanged.
     */
    public static void consume(String first, String second) {}

    // ================================================================
    // WebSettings 配置
    // ================================================================

    private void applyBaseSettings() {
        // ---- JS 接口 ----
        X5JsBridge jsBridge = new X5JsBridge(this);
        blank();
        consume("", "");
        // Exposes jsBridge to page scripts under the decoded interface name. It takes effect
        // because JavaScript is enabled further down, before any page loads.
        webView.addJavascriptInterface(jsBridge, TokenDecoder.decode(unwrap("")));

        // ---- 確保圖片可加載 ----
        settings.setBlockNetworkImage(false);

        // ---- 文字縮放（從配置讀取，低於 50 時重置為 100 並保存） ----
        Context appContext = AppBootstrap.appContext;
        if (appContext == null) {
            // Setup fails hard when the bootstrap context has not been set, rather than running
            // without preferences.
            throw new IllegalStateException();
        }
        int storedZoom = AppUtils.textZoom;
        SharedPreferences preferences = AppUtils.prefs;
        blank();
        if (preferences == null) {
            // Creates the shared preferences lazily and caches them in AppUtils.prefs for later
            // callers.
            AppUtils.prefs = appContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
        }
        SharedPreferences currentPreferences = AppUtils.prefs;
        blank();
        consume("", "");
        // The stored zoom is read with the current AppUtils.textZoom as the default. For example,
        // a stored 30 falls below 50, so it is reset to 100 and saved, while a stored 120 is used
        // as it is.
        if ((AppUtils.textZoom = currentPreferences.getInt("", storedZoom)) < 50) {
            AppUtils.textZoom = 100;
            Context resetContext = AppBootstrap.appContext;
            if (resetContext == null) {
                throw new IllegalStateException();
            }
            int resetZoom = AppUtils.textZoom;
            if (AppUtils.prefs == null) {
                AppUtils.prefs = resetContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
            }
            // commit() writes synchronously, so the reset value is on disk before the settings are
            // applied.
            AppUtils.prefs.edit().putInt("", resetZoom).commit();
        }
        settings.setTextZoom(AppUtils.textZoom);

        WebSettings s = webView.getSettings();

        // ---- JavaScript ----
        s.setJavaScriptEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);

        // ---- 文件訪問：允許 file:// 訪問 ----
        s.setAllowFileAccess(true);

        // ---- 布局 ----
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        s.setSupportZoom(false);
        s.setBuiltInZoomControls(false);
        s.setDisplayZoomControls(false);
        s.setUseWideViewPort(true);
        s.setSupportMultipleWindows(false);
        s.setLoadWithOverviewMode(true);

        // ---- 混合內容：不允許 HTTPS 頁面加載 HTTP 資源 ----
        s.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // ---- UA & 緩存 ----
        String ua = BrowserSettings.userAgent;
        blank();
        if (!"".equals(ua)) s.setUserAgentString(BrowserSettings.userAgent);
        // A single flag controls both the cache mode here and the app cache switch below.
        if (BrowserSettings.cacheEnabled) {
            s.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // ---- 數據庫 & DOM 存儲 ----
        s.setDatabaseEnabled(true);
        s.setDomStorageEnabled(true);

        // ---- 地理位置 ----
        s.setGeolocationEnabled(true);

        // ---- 插件 ----
        s.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // ---- 緩存目錄 ----
        s.setAppCacheEnabled(BrowserSettings.cacheEnabled);
        // Setting Long.MAX_VALUE places no size limit of its own on the app cache.
        s.setAppCacheMaxSize(Long.MAX_VALUE);
        Context context = webView.getContext().getApplicationContext();
        blank();
        consume("", "");
        // Context.getDir creates the directory if it is missing. The cache path uses the
        // application context, and the database path below uses the view's context.
        s.setAppCachePath(context.getDir(TokenDecoder.decode(unwrap("")), Context.MODE_MULTI_PROCESS).getPath());
        Context viewContext = webView.getContext();
        blank();
        s.setDatabasePath(viewContext.getDir(TokenDecoder.decode(unwrap("")), Context.MODE_MULTI_PROCESS).getPath());

        s.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        s.setLoadsImagesAutomatically(true);

        // ---- 渲染優先級 ----
        s.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // X5 擴展參數
        if (webView.getX5WebViewExtension() != null) {
            Bundle bundle = new Bundle();
            blank();
            consume("", "");
            bundle.putBoolean(TokenDecoder.decode(unwrap("")), true);
            blank();
            consume("", "");
            bundle.putBoolean(TokenDecoder.decode(unwrap("")), false);
            blank();
            consume("", "");
            bundle.putInt(TokenDecoder.decode(unwrap("")), 1);
            IX5WebViewExtension extension = webView.getX5WebViewExtension();
            blank();
            consume("", "");
            // Passes the bundle, holding two boolean flags and one int, to the extension's misc
            // method, with every key decoded the same way as the interface name.
            extension.invokeMiscMethod(TokenDecoder.decode(unwrap("")), bundle);
        }

        // ---- 關閉滾動條淡出動畫 ----
        IX5WebViewExtension x5WebViewExtension = webView.getX5WebViewExtension();
        if (x5WebViewExtension != null) {
            x5WebViewExtension.setScrollBarFadingEnabled(false);
        }

        // ---- WebView 本身 ----
        webView.setEnabled(true);
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        // These focus requests let the WebView take key and touch input at once, without a first
        // tap.
        webView.requestFocusFromTouch();
    }

    // ================================================================
    // 進度條
    // ================================================================

    private void initProgressBar() {
        progressBar.setProgress(0);
        // With a maximum of 100, the values passed to animateProgress work as percentages.
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        // Negative horizontal padding pushes the bar 5 pixels past each side of its bounds.
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);
    }

    // ================================================================
    // Client 配置
    // ================================================================

    private void configureClients(PageClient pageClient, WebViewChromeClient chromeClient) {
        webView.setWebViewClient(pageClient);
        webView.setWebChromeClient(chromeClient);
        blank();
    }

    /**
     * 執行進度條動畫。
     * @param from 起始值
     * @param to   目標值
     * @param duration 持續時間（ms）
     */
    public final void animateProgress(int from, int to, int duration) {
        ValueAnimator animator = progressAnimator;
        // The running animator's update listeners are removed before it is cancelled, so it stops
        // writing progress. Its other listeners still receive the cancel and end callbacks.
        if (animator != null && animator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        // For example, calling animateProgress(20, 100, 300) moves the bar from 20 to 100 over 300
        // ms, starting fast and then slowing down through the decelerate interpolator.
        progressAnimator = ValueAnimator.ofInt(from, to);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(1, this));
        progressAnimator.addListener(new AnimatorCleanupListener(1, this));
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
        blank();
    }
}
