package app.webview;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.TestSupport;
import app.bootstrap.AppBootstrap;
import app.bootstrap.BrowserActivity;
import app.callback.ClickHandler;
import app.dialog.AppUtils;
import app.settings.BrowserSettings;
import app.web.AlertDialogBuilder;
import app.web.PageClient;
import app.web.WebClientAdapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @After
    public void resetSettings() {
        BrowserSettings.useX5Engine = false;
        BrowserSettings.urlPatterns = "";
        BrowserSettings.showPopupMenu = false;
    }

    private static BrowserActivity launch(boolean x5) {
        BrowserSettings.useX5Engine = x5;
        return Robolectric.buildActivity(BrowserActivity.class).setup().get();
    }

    // The X5 SDK runs on the system web view inside it and hands that view's events on to the app's clients.
    private static WebView inner(BrowserActivity x5) {
        return (WebView) x5.x5WebView.getView();
    }

    private static void click(Dialog dialog, String text) {
        TestSupport.findByText(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void linksStayInViewOnlyWhenAPatternMatches() {
        BrowserActivity activity = launch(false);
        WebViewClient system = shadowOf(activity.systemWebView).getWebViewClient();
        BrowserActivity x5 = launch(true);
        WebViewClient page = shadowOf(inner(x5)).getWebViewClient();
        assertFalse(system.shouldOverrideUrlLoading(activity.systemWebView, "http://a.test/x"));
        BrowserSettings.urlPatterns = "nomatch,A.TEST";
        assertFalse(system.shouldOverrideUrlLoading(activity.systemWebView, "http://a.test/x"));
        assertFalse(page.shouldOverrideUrlLoading(inner(x5), "https://a.test/x"));
        assertTrue(system.shouldOverrideUrlLoading(activity.systemWebView, "http://b.test/y"));
        assertEquals(Uri.parse("http://b.test/y"), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(page.shouldOverrideUrlLoading(inner(x5), "https://b.test/y"));
        assertEquals(Uri.parse("https://b.test/y"), shadowOf(x5).getNextStartedActivity().getData());
        // Another scheme goes to an app, never to the web view or the browser.
        assertTrue(system.shouldOverrideUrlLoading(activity.systemWebView, "tel:123"));
        assertTrue(page.shouldOverrideUrlLoading(inner(x5), "tel:123"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void controllerModeStartsProgressAndFollowsPageEvents() {
        BrowserActivity activity = launch(false);
        WebView webView = activity.systemWebView;
        WebViewController controller = ((BrowserChromeClient) shadowOf(webView).getWebChromeClient()).browser;
        WebClientAdapter client = new WebClientAdapter(1, controller);
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:9/next"));
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertTrue(controller.progressAnimator.isStarted());
        client.onPageStarted(webView, "http://127.0.0.1:9/next", null);
        assertEquals("http://127.0.0.1:9/next", activity.urlEditText.getText().toString());
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        chrome.onProgressChanged(webView, 50);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        chrome.onReceivedTitle(webView, "Title");
        assertEquals("Title", activity.getTitle().toString());
        shadowOf(webView).setCanGoBack(true);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1:9/next");
        assertTrue(activity.backButton.isEnabled());
        // The controller's settings keep plain-HTTP content out of secure pages.
        new WebViewController(activity, activity.systemWebView, activity.progressBar, activity);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
    }

    @Test
    public void x5PageEventsAndSslError() {
        BrowserActivity activity = launch(true);
        WebViewConfigurator configurator = ((WebViewChromeClient) activity.x5WebView.getWebChromeClient()).configurator;
        new PageClient(1, configurator).onPageStarted(activity.x5WebView, "http://127.0.0.1:9/p", null);
        assertEquals("http://127.0.0.1:9/p", activity.urlEditText.getText().toString());
        WebViewClient page = shadowOf(inner(activity)).getWebViewClient();
        shadowOf(inner(activity)).pushEntryToHistory("about:blank");
        shadowOf(inner(activity)).pushEntryToHistory("http://127.0.0.1:9/p");
        page.onPageFinished(inner(activity), "http://127.0.0.1:9/p");
        assertTrue(activity.backButton.isEnabled());
        boolean[] cancelled = {false};
        page.onReceivedSslError(inner(activity), new SslErrorHandler() {
            public void cancel() {
                cancelled[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://127.0.0.1:9/"));
        assertTrue(cancelled[0]);
        new WebViewConfigurator(activity, activity.x5WebView, activity.progressBar, activity);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.x5WebView.getSettings().getMixedContentMode());
    }

    @Test
    public void jsDialogsConfirmOnOkAndCancelOnCancel() {
        BrowserActivity activity = launch(false);
        WebChromeClient chrome = shadowOf(activity.systemWebView).getWebChromeClient();
        List<Boolean> results = new ArrayList<>();
        JsResult alert = new JsResult(r -> results.add(r.getResult()));
        assertTrue(chrome.onJsAlert(activity.systemWebView, "u", "hello", alert));
        assertNotNull(TestSupport.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "hello"));
        click(ShadowDialog.getLatestDialog(), "OK");
        JsResult confirmed = new JsResult(r -> results.add(r.getResult()));
        chrome.onJsConfirm(activity.systemWebView, "u", "sure?", confirmed);
        click(ShadowDialog.getLatestDialog(), "Cancel");
        assertEquals(List.of(true), results);
        assertTrue(shadowOf(confirmed).wasCancelled());

        BrowserActivity x5 = launch(true);
        JsResult confirm = new JsResult(r -> results.add(r.getResult()));
        shadowOf(inner(x5)).getWebChromeClient().onJsConfirm(inner(x5), "u", "sure?", confirm);
        click(ShadowDialog.getLatestDialog(), "Cancel");
        assertTrue(shadowOf(confirm).wasCancelled());
    }

    @Test
    public void geolocationPromptAllowsAndCameraRequestsAreGranted() {
        BrowserActivity x5 = launch(true);
        x5.x5WebView.loadUrl("http://127.0.0.1:9/");
        String[] allowed = {null};
        shadowOf(inner(x5)).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1:9",
                (origin, allow, retain) -> allowed[0] = allow ? origin : null);
        AlertDialogBuilder prompt = (AlertDialogBuilder) ShadowDialog.getLatestDialog();
        prompt.positiveListener.onClick(prompt, DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://127.0.0.1:9", allowed[0]);

        String[][] granted = {null, null};
        shadowOf(inner(x5)).getWebChromeClient().onPermissionRequest(request(PermissionRequest.RESOURCE_VIDEO_CAPTURE, granted, 0));
        BrowserActivity activity = launch(false);
        shadowOf(activity.systemWebView).getWebChromeClient().onPermissionRequest(request(PermissionRequest.RESOURCE_AUDIO_CAPTURE, granted, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}, granted[0]);
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE}, granted[1]);
    }

    private static PermissionRequest request(String resource, String[][] granted, int slot) {
        return new PermissionRequest() {
            public Uri getOrigin() {
                return null;
            }

            public String[] getResources() {
                return new String[]{resource};
            }

            public void grant(String[] resources) {
                granted[slot] = resources;
            }

            public void deny() {
                granted[slot] = new String[0];
            }
        };
    }

    @Test
    public void captureRequestFollowsTheHeldPermission() {
        BrowserActivity activity = launch(false);
        ShadowApplication app = shadowOf(activity.getApplication());
        String[][] granted = {null, null};
        app.denyPermissions(Manifest.permission.CAMERA);
        AppUtils.requestPermissionsWithCallback(activity,
                new ClickHandler(17, request(PermissionRequest.RESOURCE_VIDEO_CAPTURE, granted, 0)), Manifest.permission.CAMERA);
        assertArrayEquals(new String[0], granted[0]);
        app.grantPermissions(Manifest.permission.CAMERA);
        AppUtils.requestPermissionsWithCallback(activity, new ClickHandler(18, new com.tencent.smtt.export.external.interfaces.PermissionRequest() {
            public Uri getOrigin() {
                return null;
            }

            public String[] getResources() {
                return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE};
            }

            public void grant(String[] resources) {
                granted[1] = resources;
            }

            public void deny() {
            }
        }), Manifest.permission.CAMERA);
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}, granted[1]);
        // One refused permission before a held one makes the whole answer "not granted".
        app.denyPermissions(Manifest.permission.RECORD_AUDIO);
        assertFalse(AppUtils.hasPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}));
    }

    @Test
    public void fullscreenVideoCoversWindowAndComesBack() {
        BrowserSettings.showPopupMenu = true;
        BrowserActivity activity = launch(false);
        WebChromeClient chrome = shadowOf(activity.systemWebView).getWebChromeClient();
        View video = new View(activity);
        boolean[] hidden = {false};
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertSame(decor, video.getParent());
        assertEquals(View.GONE, activity.systemWebView.getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.menuPopup.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(activity.menuPopup.isShowing());
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, activity.systemWebView.getVisibility());

        BrowserActivity x5 = launch(true);
        WebChromeClient x5Chrome = shadowOf(inner(x5)).getWebChromeClient();
        View x5Video = new View(x5);
        x5Chrome.onShowCustomView(x5Video, () -> hidden[0] = false);
        assertSame(x5.getWindow().getDecorView(), x5Video.getParent());
        assertEquals(View.GONE, x5.x5WebView.getVisibility());
        x5Chrome.onHideCustomView();
        assertNull(x5Video.getParent());
        assertFalse(hidden[0]);
        assertEquals(View.VISIBLE, x5.x5WebView.getVisibility());
    }

    @Test
    public void fileChooserGetsPickedFileOrNullOnce() {
        BrowserActivity activity = launch(false);
        WebChromeClient chrome = shadowOf(activity.systemWebView).getWebChromeClient();
        List<Uri[]> received = new ArrayList<>();
        chrome.onShowFileChooser(activity.systemWebView, received::add, null);
        click(ShadowDialog.getLatestDialog(), "Choose a file");
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri file = Uri.parse("content://files/1");
        shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(file));
        activity.deliverFile(null);
        assertEquals(1, received.size());
        assertEquals(file, received.get(0)[0]);

        BrowserActivity x5 = launch(true);
        List<Uri[]> x5Received = new ArrayList<>();
        shadowOf(inner(x5)).getWebChromeClient().onShowFileChooser(inner(x5), x5Received::add, null);
        click(ShadowDialog.getLatestDialog(), "Cancel");
        assertEquals(1, x5Received.size());
        assertNull(x5Received.get(0));
    }

    @Test
    public void bridgeGetSourceSetsInitDone() {
        BrowserActivity x5 = launch(true);
        // The bridge's name is a hidden string, handed back as "".
        X5JsBridge bridge = (X5JsBridge) shadowOf(inner(x5)).getJavascriptInterface("");
        AppBootstrap.initDone = false;
        bridge.getSource("true");
        assertTrue(AppBootstrap.initDone);
    }
}
