// Stands in for the Tencent X5 SDK (browser engine, not rebuilt).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import java.util.ArrayList;
import java.util.HashMap;

/** Keeps settings, clients, listeners, JS interfaces and the history of loaded URLs; renders and runs nothing. */
public class WebView extends FrameLayout {
    public static class HitTestResult {
        public int type;
        public String extra;

        public int getType() {
            return type;
        }

        public String getExtra() {
            return extra;
        }
    }

    public final WebSettings settings = new WebSettings();
    public WebViewClient webViewClient;
    public WebChromeClient webChromeClient;
    public DownloadListener downloadListener;
    public final HashMap<String, Object> jsInterfaces = new HashMap<>();
    public final ArrayList<String> history = new ArrayList<>();
    public int historyIndex = -1;
    public String title, lastScript;
    public HitTestResult hitTestResult = new HitTestResult();

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebChromeClient(WebChromeClient client) {
        webChromeClient = client;
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public void setDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    public void addJavascriptInterface(Object object, String name) {
        jsInterfaces.put(name, object);
    }

    /** Records the URL as the current history entry, dropping the forward entries. */
    public void loadUrl(String url) {
        history.subList(historyIndex + 1, history.size()).clear();
        history.add(url);
        historyIndex++;
    }

    public String getUrl() {
        return historyIndex < 0 ? null : history.get(historyIndex);
    }

    public String getTitle() {
        return title;
    }

    public boolean canGoBack() {
        return historyIndex > 0;
    }

    public boolean canGoForward() {
        return historyIndex < history.size() - 1;
    }

    public void goBack() {
        if (canGoBack()) historyIndex--;
    }

    public void goForward() {
        if (canGoForward()) historyIndex++;
    }

    /** Stays on the current URL. */
    public void reload() {
    }

    /** Keeps the script; no JS runs here. */
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        lastScript = script;
    }

    /** No X5 core is loaded. */
    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    public HitTestResult getHitTestResult() {
        return hitTestResult;
    }
}
