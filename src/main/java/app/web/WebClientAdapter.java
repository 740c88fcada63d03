/*
 * Routes WebView callbacks for two kinds of host, chosen by an integer mode fixed at construction.
 * Mode 0 treats the target as a BrowserActivity: it decides which links stay in the WebView, which
 * go to an external browser or intent, and it runs scripts after each page load. Every other mode
 * treats the target as a WebViewController for link routing and page finish, driving its progress
 * bar and reporting URLs and titles to the controller's owner activity. Both kinds of host share
 * the same handling of SSL errors.
 */
package app.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.bootstrap.BrowserActivity;
import app.bootstrap.TokenDecoder;
import app.settings.BrowserSettings;
import app.webview.WebViewController;

/**
 * The target's type must match the mode. Mode 0 needs a BrowserActivity. Any other mode needs a
 * WebViewController whenever a callback casts it, or that callback throws ClassCastException.
 */
public final class WebClientAdapter extends WebViewClient {
    /**
     * Selects the branch in each callback. Only 0 and 1 are tested; other values take the default
     * branches.
     */
    public final int mode;
    /**
     * Host object that the callbacks cast according to mode.
     */
    public final Object target;

    public WebClientAdapter(int mode, Object target) {
        super();
        this.mode = mode;
        this.target = target;
        emptyString();
    }

    /**
     * Does nothing with either argument.
     */
    public static void ignore(String first, String second) {
    }

    /**
     * Returns the input unchanged whenever decoding or indexing throws, so callers always get a
     * string back.
     */
    public static String decodeBase64Script(String encodedScript) {
        String section;
        try {
            // Uses the platform default charset to turn the decoded bytes into text.
            String decoded = new String(Base64.decode(encodedScript, Base64.DEFAULT));
            emptyString();
            // Index 1 throws ArrayIndexOutOfBoundsException when the split yields fewer than two
            // pieces, which sends control to the fallback below.
            section = decoded.split("")[1];
        } catch (Exception exception) {
            emptyString();
            return encodedScript;
        }
        emptyString();
        emptyString();
        // Turns escaped single quotes (backslash then quote) into plain quotes.
        String replaceQuotes = section.replace("\\'", "'");
        emptyString();
        ignore("", "");
        emptyString();
        ignore("\n", "\n");
        String replaceBreaks = replaceQuotes.replace("", "\n");
        emptyString();
        ignore("", "");
        emptyString();
        ignore("", "");
        String replaceTags = replaceBreaks.replace("", "");
        emptyString();
        return replaceTags;
    }

    /**
     * Always returns the same constant; every call here discards it.
     */
    public static String emptyString() {
        return "";
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        switch (mode) {
            case 1: {
                WebViewController controller = (WebViewController) target;
                BrowserActivity host = controller.owner;
                if (host != null) {
                    host.navigateTo(url);
                }
                emptyString();
                break;
            }
            default:
                super.onPageStarted(webView, url, favicon);
                emptyString();
                break;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String overrideUrl) {
        switch (mode) {
            case 0: {
                // The lowercased copy is used only for the scheme test; the original spelling is
                // passed on to the intent opener.
                String url = overrideUrl.toLowerCase();
                BrowserActivity host = (BrowserActivity) target;
                // Non-HTTP schemes are handed off and never load in this WebView.
                if (!BrowserActivity.isHttpScheme(host, url)) {
                    BrowserActivity.openIntentUri(host, overrideUrl);
                    return true;
                }
                String urlPatterns = BrowserSettings.urlPatterns;
                emptyString();
                ignore("", "");
                // An empty pattern list means no restriction, so every HTTP(S) URL loads in the
                // WebView.
                if (urlPatterns.equals("")) {
                    return false;
                }
                String urlPatterns2 = BrowserSettings.urlPatterns;
                emptyString();
                ignore(",", ",");
                String[] patterns = urlPatterns2.split(",");
                int length = patterns.length;
                int index = 0;
                while (true) {
                    if (index >= length) {
                        // No pattern matched, so the URL opens in an external browser app instead.
                        BrowserActivity.openWithBrowserApp(host.currentActivity, overrideUrl);
                        return true;
                    } else if (overrideUrl.toLowerCase().contains(patterns[index].toLowerCase())) {
                        return false;
                    } else {
                        index++;
                    }
                }
            }
            default: {
                // Decides between handing the URL to another app via an intent and loading it
                // here; every exit from the labeled block leads to loading here.
                WebViewController controller = (WebViewController) target;
                // Every path that breaks out of this block loads the URL in the WebView
                loadInWebView:
                {
                    Uri uri;
                    boolean matchesSchemePrefix;
                    try {
                        emptyString();
                        ignore("", "");
                        if (overrideUrl.startsWith(TokenDecoder.decode(decodeBase64Script("")))) {
                            break loadInWebView;
                        }
                        emptyString();
                        ignore("", "");
                        if (overrideUrl.startsWith(TokenDecoder.decode(decodeBase64Script("")))) {
                            break loadInWebView;
                        }
                        emptyString();
                        if (overrideUrl.startsWith("ftp")) {
                            break loadInWebView;
                        }
                        // URLs whose parsed scheme is empty are treated as in-page navigation.
                        uri = Uri.parse(overrideUrl);
                        if (TextUtils.isEmpty(uri.getScheme())) {
                            break loadInWebView;
                        }
                        emptyString();
                        matchesSchemePrefix = overrideUrl.startsWith(TokenDecoder.decode(decodeBase64Script("")));
                    } catch (Exception exception) {
                        break loadInWebView;
                    }
                    emptyString();
                    ignore("", "");
                    // Decoded once and reused by the combined check further down.
                    String fallbackPrefix = TokenDecoder.decode(decodeBase64Script(""));
                    try {
                        // Prefix checks run only when the first scheme test failed; a URL matching
                        // the earlier scheme prefix goes straight to the intent.
                        if (!matchesSchemePrefix) {
                            emptyString();
                            if (!overrideUrl.startsWith(TokenDecoder.decode(decodeBase64Script("")))) {
                                emptyString();
                                if (!overrideUrl.startsWith("")) {
                                    emptyString();
                                    if (!overrideUrl.startsWith(TokenDecoder.decode(decodeBase64Script("")))) {
                                        emptyString();
                                        ignore("", "");
                                        if (!overrideUrl.startsWith(TokenDecoder.decode(decodeBase64Script("")))) {
                                            emptyString();
                                            ignore("", "");
                                            if (!overrideUrl.startsWith(TokenDecoder.decode(decodeBase64Script("")))) {
                                                emptyString();
                                                ignore("", "");
                                                if (!overrideUrl.startsWith(TokenDecoder.decode(decodeBase64Script("")))) {
                                                    emptyString();
                                                    ignore("", "");
                                                    if (!overrideUrl.startsWith(TokenDecoder.decode(decodeBase64Script("")))
                                                            && !overrideUrl.startsWith(fallbackPrefix)) {
                                                        emptyString();
                                                        if (!overrideUrl.startsWith(TokenDecoder.decode(decodeBase64Script("")))) {
                                                            return true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        overrideUrl.startsWith(fallbackPrefix);
                        emptyString();
                        ignore("", "");
                        // The intent uses a decoded action and the URI parsed above. If
                        // startActivity throws, for example because no app handles the intent, the
                        // catch below lets the WebView load the URL.
                        String intentAction = TokenDecoder.decode(decodeBase64Script(""));
                        Intent intent = new Intent(intentAction, uri);
                        controller.activity.startActivity(intent);
                        return true;
                    } catch (Exception exception) {
                        // the URL is loaded in the WebView instead
                    }
                }
                // Resets the controller's progress state and shows the bar at zero before the
                // WebView starts loading.
                controller.progress = 0;
                ProgressBar bar = controller.progressBar;
                bar.setProgress(0);
                bar.setVisibility(View.VISIBLE);
                // Arguments 0, 95 and 400 are passed as given to the controller's animation.
                controller.animateProgress(0, 95, 400);
                return false;
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        switch (mode) {
            case 1:
                return shouldOverrideUrlLoading(webView, webResourceRequest.getUrl().toString());
            default:
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        switch (mode) {
            case 1:
                emptyString();
                return null;
            default:
                WebResourceResponse shouldInterceptRequest = super.shouldInterceptRequest(webView, str);
                emptyString();
                return shouldInterceptRequest;
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        switch (mode) {
            case 0: {
                super.onPageFinished(webView, url);
                BrowserActivity host = (BrowserActivity) target;
                // Posts message 0 to the host's handler 5000 ms after every finished load.
                host.delayedHandler.sendEmptyMessageDelayed(0, 5000);
                // Build.VERSION.SDK is a string, so it is parsed; navigation buttons refresh only
                // on API 16 and above.
                if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                    host.updateNavigationButtons();
                }
                // A user-set startup script runs first when it is non-empty; a null callback
                // discards its result.
                String urlScript = BrowserSettings.startupScript;
                emptyString();
                if (!"".equals(urlScript)) {
                    host.systemWebView.evaluateJavascript(BrowserSettings.startupScript, null);
                }
                // A built-in script runs unless the settings flag skips it.
                if (!BrowserSettings.skipDefaultScript) {
                    WebView hostWebView = host.systemWebView;
                    emptyString();
                    ignore("", "");
                    hostWebView.evaluateJavascript(TokenDecoder.decode(decodeBase64Script("")), null);
                }
                WebView hostWebView = host.systemWebView;
                emptyString();
                ignore("", "");
                // The final script is built as prefix, then the optional extra part, then a
                // suffix, joined and evaluated in one call.
                String prefixScript = TokenDecoder.decode(decodeBase64Script(""));
                String extraScript = "";
                if (BrowserSettings.includeExtraScript) {
                    emptyString();
                    ignore("", "");
                    extraScript = TokenDecoder.decode(decodeBase64Script(""));
                }
                emptyString();
                ignore("", "");
                hostWebView.evaluateJavascript(prefixScript + extraScript + TokenDecoder.decode(decodeBase64Script("")), null);
                emptyString();
                return;
            }
            default: {
                // Hides the progress bar, reveals the WebView and passes the page title (not the
                // URL) to the owner activity.
                WebViewController controller = (WebViewController) target;
                controller.progressBar.setVisibility(View.GONE);
                controller.webView.setVisibility(View.VISIBLE);
                BrowserActivity host = controller.owner;
                if (host != null) {
                    host.navigateTo(webView.getTitle());
                }
                super.onPageFinished(webView, url);
                emptyString();
                return;
            }
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        switch (mode) {
            case 0:
                handler.cancel();
                emptyString();
                break;
            default:
                handler.cancel();
                emptyString();
                return;
        }
    }
}
