/*
 * Sets up a web view for a BrowserActivity and animates its loading progress bar. The constructor
 * registers a JsBridge under a decoded name and loads the stored text zoom from shared preferences
 * into AppUtils. It then applies script, storage, cache and user-agent settings and styles the
 * progress bar. Last, it installs the web and chrome clients, each holding this controller.
 * animateProgress replaces any running animation with a new one whose listeners write progress and
 * then detach themselves.
 */
package app.webview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import app.bootstrap.AppBootstrap;
import app.bootstrap.BrowserActivity;
import app.bootstrap.TokenDecoder;
import j4ds.a9js.rnyn.webview.AppWebView;
import app.settings.BrowserSettings;
import app.dialog.AppUtils;
import app.web.WebClientAdapter;

@SuppressWarnings("deprecation")
public final class WebViewController {

    public final BrowserActivity owner;
    public final AppWebView webView;
    public final ProgressBar progressBar;
    public final Activity activity;
    public final WebSettings settings;
    /**
     * Holds the last value written by ProgressUpdateListener in mode 0.
     */
    public int progress = 0;
    /**
     * Replaced on each animateProgress call, and read by AnimatorCleanupListener when an animation
     * ends.
     */
    public ValueAnimator progressAnimator;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public View fullscreenView;

    public WebViewController(BrowserActivity owner, AppWebView webView, ProgressBar progressBar, Activity activity) {
        // Both clients receive a reference to this controller before any of its fields are
        // assigned.
        WebClientAdapter webClientAdapter = new WebClientAdapter(1, this);
        BrowserChromeClient browserChromeClient = new BrowserChromeClient(this);
        this.owner = owner;
        this.webView = webView;
        this.progressBar = progressBar;
        this.activity = activity;
        this.settings = this.webView.getSettings();

        // JavaScript Interface
        JsBridge jsBridge = new JsBridge(this);
        fillerToken();
        checkMarker("w7rHmsSDYseYxIF3N25IbU1TUHc3bkhuTVNEYW1GMllWOXZZbXJEdWNlY3hJUER1Y1dyeEpFPWLHmMSBw7rDusSD", "w7rHmsSDYseYxIF3N25IbU1TUHc3bkhuTVNEYW1GMllWOXZZbXJEdWNlY3hJUER1Y1dyeEpFPWLHmMSBw7rDusSD");
        this.webView.addJavascriptInterface(jsBridge, TokenDecoder.decodeTokenPayload(WebViewController.deobfuscateString("w7rHmsSDYseYxIF3N25IbU1TUHc3bkhuTVNEYW1GMllWOXZZbXJEdWNlY3hJUER1Y1dyeEpFPWLHmMSBw7rDusSD")));
        this.settings.setBlockNetworkImage(false);

        // Initialize Text Scale
        Context context = AppBootstrap.appContext;
        // The application context must already be set, or construction fails with
        // IllegalStateException.
        if (context == null) {
            throw new IllegalStateException();
        }

        // The in-memory zoom serves as the default when no "ts" value is stored.
        int storedZoom = AppUtils.textZoom;
        SharedPreferences preferences = AppUtils.prefs;
        fillerToken();
        // The preferences file is opened only on first use, then cached in AppUtils.prefs for
        // later reads.
        if (preferences == null) {
            AppUtils.prefs = context.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
        }

        SharedPreferences storedPreferences = AppUtils.prefs;
        fillerToken();
        checkMarker("ts", "ts");
        AppUtils.textZoom = storedPreferences.getInt("ts", storedZoom);

        // A stored scale below 50 is reset to 100 and saved
        if (AppUtils.textZoom < 50) {
            // For example, a stored 30 becomes 100 and is written back with commit, so the next
            // read also gets 100.
            AppUtils.textZoom = 100;
            context = AppBootstrap.appContext;
            if (context == null) {
                throw new IllegalStateException();
            }
            int textScale = AppUtils.textZoom;
            if (AppUtils.prefs == null) {
                AppUtils.prefs = context.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
            }
            AppUtils.prefs.edit().putInt("ts", textScale).commit();
        }

        // 自定义text-scale
        this.settings.setTextZoom(AppUtils.textZoom);

        // WebView Core Settings
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);

        // User Agent
        String userAgent = BrowserSettings.userAgent;
        fillerToken();
        checkMarker("", "");

        // An empty user agent keeps the web view's default string, and any other value replaces
        // it.
        if (!"".equals(userAgent)) {
            webSettings.setUserAgentString(BrowserSettings.userAgent);
        }

        // Cache Settings
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // LOAD_DEFAULT uses the cache under the usual HTTP rules, while LOAD_NO_CACHE always loads
        // from the network.
        if (BrowserSettings.cacheEnabled) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // Enable all features
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        context = this.webView.getContext().getApplicationContext();
        fillerToken();
        // The returned path is not used; getDir still creates the named directory if it does not
        // exist.
        context.getDir(TokenDecoder.decodeTokenPayload(WebViewController.deobfuscateString("YWLEhWLHmMSBeDV6SG5NU1J3N25Ibk1TRFkyRmphR1hEdWNlY3hJUEhtbVhFa3c9PWLHmMSBxatlxIU=")), Context.MODE_MULTI_PROCESS).getPath();

        // Database Settings
        Context context2 = this.webView.getContext();
        fillerToken();
        checkMarker("xatkxIdix5jEgXhhdkhtTVNUdzduSG5NU0RaR0YwWVdKaGMyWER1Y2VjeElQSG1zV3J4SlU9YseYxIFmZcSH", "xatkxIdix5jEgXhhdkhtTVNUdzduSG5NU0RaR0YwWVdKaGMyWER1Y2VjeElQSG1zV3J4SlU9YseYxIFmZcSH");
        // Databases are stored under an app directory whose name is another decoded constant.
        webSettings.setDatabasePath(context2.getDir(TokenDecoder.decodeTokenPayload(WebViewController.deobfuscateString("xatkxIdix5jEgXhhdkhtTVNUdzduSG5NU0RaR0YwWVdKaGMyWER1Y2VjeElQSG1zV3J4SlU9YseYxIFmZcSH")), Context.MODE_MULTI_PROCESS).getPath());
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // Image Loading
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // WebView Focus
        this.webView.setEnabled(true);
        this.webView.requestFocus();
        this.webView.requestFocus(View.FOCUS_DOWN);
        this.webView.requestFocusFromTouch();

        // Progress Bar Setup
        progressBar.setProgress(0);
        // Progress is measured out of 100, so animateProgress callers pass values from 0 to 100.
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);

        // Set WebViewClient and ChromeClient
        this.webView.setWebViewClient(webClientAdapter);
        this.webView.setWebChromeClient(browserChromeClient);
        fillerToken();
    }

    public static void checkMarker(String string, String string2) {
    }

    // Decodes a Base64 payload wrapped in a delimiter; returns the input unchanged if it has another form
    public static String deobfuscateString(String string) {
        String payload;
        try {
            String decoded = new String(Base64.decode(string, Base64.DEFAULT));
            fillerToken();
            checkMarker("b\u01d8\u0101", "b\u01d8\u0101");
            // Text with the marker keeps only the part between its first two markers. Text without
            // it fails at index 1, and the catch returns the input unchanged.
            payload = decoded.split("b\u01d8\u0101")[1];
        } catch (Exception exception) {
            fillerToken();
            return string;
        }
        fillerToken();
        fillerToken();
        checkMarker("'", "'");
        String unescapedQuotes = payload.replace("\\'", "'");
        fillerToken();
        checkMarker("\\n", "\\n");
        fillerToken();
        String withNewlines = unescapedQuotes.replace("\\n", "\n");
        fillerToken();
        fillerToken();
        String result = withNewlines.replace("\\r", "");
        fillerToken();
        return result;
    }

    public static String fillerToken() {
        return "w7ajhaw27v54ncuxubbrmpmcfls683w6r";
    }

    public final void animateProgress(int startProgress, int endProgress, int duration) {
        // A running animation is stopped first. Its update listeners are removed before cancel so
        // no further frame overwrites progress, and cancel then ends it, which lets the cleanup
        // listener run on the old animator.
        if (this.progressAnimator != null && this.progressAnimator.isRunning()) {
            this.progressAnimator.removeAllUpdateListeners();
            this.progressAnimator.cancel();
        }
        // For example, animateProgress(20, 80, 300) counts from 20 to 80 over 300 ms, slowing near
        // the end because of the decelerate interpolator.
        this.progressAnimator = ValueAnimator.ofInt(startProgress, endProgress);
        ProgressUpdateListener progressUpdateListener = new ProgressUpdateListener(0, this);
        this.progressAnimator.addUpdateListener(progressUpdateListener);
        // When the animation ends, this listener detaches both listeners from whatever animator
        // the field holds at that moment.
        AnimatorCleanupListener animatorCleanupListener = new AnimatorCleanupListener(0, this);
        this.progressAnimator.addListener(animatorCleanupListener);
        this.progressAnimator.setDuration(duration);
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        this.progressAnimator.setInterpolator(decelerateInterpolator);
        this.progressAnimator.start();
        fillerToken();
    }
}
