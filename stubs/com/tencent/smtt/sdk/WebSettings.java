// Stands in for the Tencent X5 SDK (browser engine, not rebuilt).
package com.tencent.smtt.sdk;

/** Keeps each value set; nothing renders with them. */
public class WebSettings {
    public static final int LOAD_DEFAULT = -1, LOAD_NO_CACHE = 2;

    public enum LayoutAlgorithm { NARROW_COLUMNS }

    public enum PluginState { ON_DEMAND }

    public enum RenderPriority { HIGH }

    public boolean blockNetworkImage, javaScriptEnabled, javaScriptCanOpenWindows, allowFileAccess, supportZoom,
            builtInZoomControls, displayZoomControls, useWideViewPort, supportMultipleWindows, loadWithOverviewMode,
            databaseEnabled, domStorageEnabled, geolocationEnabled, appCacheEnabled, loadsImagesAutomatically;
    public int textZoom = 100, mixedContentMode, cacheMode = LOAD_DEFAULT;
    public long appCacheMaxSize;
    public String userAgent = "", appCachePath, databasePath, geolocationDatabasePath;
    public LayoutAlgorithm layoutAlgorithm;
    public PluginState pluginState;
    public RenderPriority renderPriority;

    public void setBlockNetworkImage(boolean b) { blockNetworkImage = b; }
    public void setTextZoom(int zoom) { textZoom = zoom; }
    public int getTextZoom() { return textZoom; }
    public void setJavaScriptEnabled(boolean b) { javaScriptEnabled = b; }
    public void setJavaScriptCanOpenWindowsAutomatically(boolean b) { javaScriptCanOpenWindows = b; }
    public void setAllowFileAccess(boolean b) { allowFileAccess = b; }
    public void setLayoutAlgorithm(LayoutAlgorithm l) { layoutAlgorithm = l; }
    public void setSupportZoom(boolean b) { supportZoom = b; }
    public void setBuiltInZoomControls(boolean b) { builtInZoomControls = b; }
    public void setDisplayZoomControls(boolean b) { displayZoomControls = b; }
    public void setUseWideViewPort(boolean b) { useWideViewPort = b; }
    public void setSupportMultipleWindows(boolean b) { supportMultipleWindows = b; }
    public void setLoadWithOverviewMode(boolean b) { loadWithOverviewMode = b; }
    public void setMixedContentMode(int mode) { mixedContentMode = mode; }
    public void setUserAgentString(String ua) { userAgent = ua; }
    public String getUserAgentString() { return userAgent; }
    public void setCacheMode(int mode) { cacheMode = mode; }
    public void setDatabaseEnabled(boolean b) { databaseEnabled = b; }
    public void setDomStorageEnabled(boolean b) { domStorageEnabled = b; }
    public void setGeolocationEnabled(boolean b) { geolocationEnabled = b; }
    public void setPluginState(PluginState p) { pluginState = p; }
    public void setAppCacheEnabled(boolean b) { appCacheEnabled = b; }
    public void setAppCacheMaxSize(long size) { appCacheMaxSize = size; }
    public void setAppCachePath(String path) { appCachePath = path; }
    public void setDatabasePath(String path) { databasePath = path; }
    public void setGeolocationDatabasePath(String path) { geolocationDatabasePath = path; }
    public void setLoadsImagesAutomatically(boolean b) { loadsImagesAutomatically = b; }
    public void setRenderPriority(RenderPriority p) { renderPriority = p; }
}
