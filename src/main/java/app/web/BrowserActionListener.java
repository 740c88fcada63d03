package app.web;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.app.client.R;

import app.bootstrap.BrowserActivity;
import app.bootstrap.TokenDecoder;
import j4ds.a9js.rnyn.scanner.activity.CameraActivity;
import app.webview.widget.TouchWebView;
import app.dialog.AppUtils;
import app.dialog.DialogHelper;
import app.dialog.PrefCache;
import app.permission.PermissionHelper;
import app.task.ActionHelper;

import java.util.Hashtable;

public final class BrowserActionListener implements View.OnClickListener {

    public final int action;
    public final BrowserActivity browser;

    public BrowserActionListener(BrowserActivity mainActivity, int action) {
        this.action = action;
        this.browser = mainActivity;
        marker();
    }

    // Base64-decodes the text and keeps the part after the separator; returns the input unchanged on failure.
    public static String decodeText(String encodedText) {
        String decodedText;
        try {
            String decoded = new String(Base64.decode(encodedText, Base64.DEFAULT));
            marker();
            String[] parts = decoded.split("");
            decodedText = parts[1];
        } catch (Exception e) {
            marker();
            return encodedText;
        }

        marker();
        finalized("\\'", "\\'");
        marker();
        finalized("'", "'");
        decodedText = decodedText.replace("\\'", "'");
        marker();
        finalized("", "");
        marker();
        decodedText = decodedText.replace("", "\n");
        marker();
        finalized("", "");
        marker();
        decodedText = decodedText.replace("", "");
        marker();
        return decodedText;
    }

    // Intentionally does nothing.
    public static void finalized(String first, String second) {
    }

    public static String marker() {
        return "";
    }

    @Override
    public final void onClick(View view) {
        BrowserActivity browser = this.browser;
        switch (this.action) {
            case 0: {
                browser.fullscreenContainer.setVisibility(View.GONE);
                marker();
                break;
            }
            case 1: {
                browser.bottomLeftButton.setEnabled(true);
                browser.bottomCenterButton.setEnabled(false);
                ActionHelper.resetState();
                browser.loadingView.setVisibility(View.GONE);
                marker();
                break;
            }
            case 2: {
                browser.bottomLeftButton.setEnabled(true);
                browser.bottomCenterButton.setEnabled(false);
                ActionHelper.resetState();
                marker();
                break;
            }
            case 3: {
                browser.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                marker();
                break;
            }
            case 4: {
                if (browser.webContainer instanceof TouchWebView) {
                    if (browser.webContainer != null && browser.x5WebView.canGoBack()) {
                        browser.x5WebView.goBack();
                    }
                } else {
                    if (browser.webContainer != null && browser.systemWebView.canGoBack()) {
                        browser.systemWebView.goBack();
                    }
                }
                marker();
                break;
            }
            case 5: {
                if (browser.webContainer instanceof TouchWebView) {
                    if (browser.webContainer != null && browser.x5WebView.canGoForward()) {
                        browser.x5WebView.goForward();
                    }
                } else {
                    if (browser.webContainer != null && browser.systemWebView.canGoForward()) {
                        browser.systemWebView.goForward();
                    }
                }
                marker();
                break;
            }
            case 6: {
                browser.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                marker();
                break;
            }
            case 7: {
                if (browser.webContainer instanceof TouchWebView) {
                    browser.x5WebView.reload();
                } else {
                    browser.systemWebView.reload();
                }
                marker();
                break;
            }
            case 8: {
                if (browser.webContainer != null) {
                    browser.loadUrl(browser.currentUrl);
                }
                marker();
                break;
            }
            case 9: {
                browser.handleExitPress();
                marker();
                break;
            }
            case 10: {
                marker();
                String obfuscatedData = "";
                String decodedData = decodeText(obfuscatedData);
                String permission = TokenDecoder.decodeTokenPayload(decodedData);
                String[] requiredPermissions = new String[]{permission};

                if (Build.VERSION.SDK_INT >= 23 && !AppUtils.hasPermissions(browser, requiredPermissions)) {
                    if (browser != null) {
                        if (!AppUtils.hasPermissions(browser, requiredPermissions)) {
                            PermissionHelper.requestPermissions(browser, requiredPermissions);
                        }
                    }
                }

                // Probe the camera by opening and releasing it.
                boolean isCameraAvailable = true;
                Camera camera = null;
                try {
                    camera = Camera.open();
                    isCameraAvailable = camera != null;
                } catch (Exception e) {
                    isCameraAvailable = false;
                }
                if (isCameraAvailable && camera != null) {
                    camera.release();
                }
                if (isCameraAvailable) {
                    Intent cameraIntent = new Intent(browser, CameraActivity.class);
                    browser.startActivity(cameraIntent);
                } else {
                    String errorMsg = browser.getString(R.string.camera_unavailable);
                    Toast.makeText(browser, errorMsg, Toast.LENGTH_SHORT).show();
                }
                marker();
                break;
            }
            case 11: {
                String networkMsg = browser.getString(R.string.network_message);
                DialogHelper.showMessageDialog(browser, networkMsg);
                marker();
                break;
            }
            case 12: {
                browser.offlineLayout.setVisibility(View.GONE);
                Hashtable prefs = PrefCache.cache;
                marker();
                finalized("", "");
                String keyObfuscated = "";
                String prefName = decodeText(keyObfuscated);
                String prefNameDecoded = TokenDecoder.decodeTokenPayload(prefName);
                marker();
                String valueObfuscated = "";
                String prefValue = decodeText(valueObfuscated);
                prefs.put(prefNameDecoded, prefValue);
                marker();
                finalized("", "");
                String fileObfuscated = "";
                String decodedFile = decodeText(fileObfuscated);
                String prefsFile = TokenDecoder.decodeTokenPayload(decodedFile);
                SharedPreferences preferences = browser.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(prefNameDecoded, prefValue);
                editor.commit();
                browser.loadHomePage();
                browser.initSdksAndPermissions();
                marker();
                break;
            }
            case 13: {
                browser.fullscreenContainer.setVisibility(View.VISIBLE);
                marker();
                String urlObfuscated = "";
                String decodedUrl = decodeText(urlObfuscated);
                String loadUrl = TokenDecoder.decodeTokenPayload(decodedUrl);
                browser.offlineWebView.loadUrl(loadUrl);
                marker();
                break;
            }
            default: {
                browser.fullscreenContainer.setVisibility(View.VISIBLE);
                marker();
                String urlObfuscated = "";
                String decodedUrl = decodeText(urlObfuscated);
                String loadUrl = TokenDecoder.decodeTokenPayload(decodedUrl);
                browser.offlineWebView.loadUrl(loadUrl);
                marker();
            }
        }
    }
}
