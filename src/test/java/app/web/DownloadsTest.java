/*
 * Serves files from a local HttpServer and starts a BrowserActivity. Each test then drives the web
 * view's download listener, the JS bridge or an image long-press, and checks saved files, dialogs
 * and toasts. stop shuts the server and resets the engine setting.
 */
package app.web;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import app.TestSupport;
import app.bootstrap.BrowserActivity;
import app.dialog.AppUtils;
import app.settings.BrowserSettings;
import app.webview.BrowserChromeClient;
import app.webview.JsBridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * ISO_8859_1 keeps one byte per character, so saved files compare byte for byte.
     */
    private static final byte[] BODY = "%PDF-1.4 report".getBytes(StandardCharsets.ISO_8859_1);
    /**
     * Served at /img.png and used as a data payload; the tests only compare it byte for byte.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0};
    private HttpServer server;
    private BrowserActivity activity;

    @Before
    public void launch() throws Exception {
        // The root context answers any path without a longer matching context, so
        // /files/report.pdf gets BODY, while /img.png has its own context.
        server = TestSupport.serve("/", BODY);
        server.createContext("/img.png", exchange -> {
            exchange.sendResponseHeaders(200, PNG.length);
            exchange.getResponseBody().write(PNG);
            exchange.close();
        });
        activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop(0);
        BrowserSettings.useX5Engine = false;
    }

    private static Dialog askToDownload(WebView webView, String url) throws InterruptedException {
        // Calls the listener the app set on the web view, with empty user agent, disposition and
        // MIME type and zero length. settle then lets the confirm dialog appear.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "", 0);
        TestSupport.settle();
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, String text) {
        // Presses a view by its visible text, then runs the main looper so its click handling
        // finishes.
        TestSupport.findByText(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmedDownloadLandsInDownloadFolderAndOffersToOpen() throws Exception {
        // On the X5 engine: the SDK's inner system web view hands the download on to ClickHandler 16.
        BrowserSettings.useX5Engine = true;
        activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        Dialog question = askToDownload((WebView) activity.x5WebView.getView(), TestSupport.url(server, "/files/report.pdf"));
        // The question names the file by the URL's last path segment.
        assertNotNull(TestSupport.findByText(question.getWindow().getDecorView(), "Download report.pdf?"));
        click(question, "OK");
        // Lets the download finish on the executor before the file is read.
        TestSupport.settle();
        File saved = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "report.pdf");
        assertArrayEquals(BODY, Files.readAllBytes(saved.toPath()));
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        // saved_open_question takes the saved file's path as its format argument.
        String offer = String.format(activity.getString(com.app.client.R.string.saved_open_question), saved);
        assertNotNull(TestSupport.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), offer));
    }

    @Test
    public void cancelledConfirmDownloadsNothing() throws Exception {
        Dialog question = askToDownload(activity.systemWebView, TestSupport.url(server, "/files/other.zip"));
        click(question, "Cancel");
        assertFalse(question.isShowing());
        // Cancel leaves the loading view hidden and writes no file.
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertFalse(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "other.zip").exists());
    }

    @Test
    public void refusedOrFailingDownloadShowsItsMessage() throws Exception {
        // A market: link cannot be downloaded, and both engines show the no_app_for_link toast.
        askToDownload(activity.systemWebView, "market://details?id=none");
        assertEquals(activity.getString(com.app.client.R.string.no_app_for_link), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        BrowserSettings.useX5Engine = true;
        BrowserActivity x5 = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        askToDownload((WebView) x5.x5WebView.getView(), "market://details?id=none");
        assertEquals(activity.getString(com.app.client.R.string.no_app_for_link), ShadowToast.getTextOfLatestToast());
        // Port 1 refuses the connection here, and the toast shows the exception text.
        click(askToDownload(activity.systemWebView, "http://127.0.0.1:1/gone.zip"), "OK");
        TestSupport.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.net.ConnectException"));
        // A message from a thread with no looper is shown on the main thread, and the thread goes on.
        AppUtils.toast = null;
        // The worker thread has no Looper; it ending within 5 s shows showToast does not block it.
        Thread thread = new Thread(() -> AppUtils.showToast(activity, "from a worker"));
        thread.start();
        thread.join(5000);
        assertFalse(thread.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from a worker", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataPayloadIsSavedWithItsBytes() throws Exception {
        // The bridge is built around the same browser object the chrome client holds.
        JsBridge bridge = new JsBridge(((BrowserChromeClient) shadowOf(activity.systemWebView).getWebChromeClient()).browser);
        String payload = "data:application/octet-stream;base64," + Base64.getEncoder().encodeToString(PNG);
        bridge.down(payload, "dir/picture.bin");
        shadowOf(Looper.getMainLooper()).idle();
        // The target folder is a hidden string, so the file lands under the working directory.
        String prefix = String.format(activity.getString(com.app.client.R.string.saved_to), "");
        // The saved path is read back from the toast by dropping the saved_to prefix, which is
        // formatted with an empty path to get its length.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring(prefix.length()));
        try {
            assertArrayEquals(PNG, Files.readAllBytes(saved.toPath()));
        } finally {
            saved.delete();
        }
        // A payload that is not Base64 leaves no file behind.
        bridge.down("data:text/plain;base64,@@not-base64@@", "dir/bad.txt");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(saved.getParentFile(), "bad.txt").exists());
        // A target name with no extension ends with an empty toast text.
        bridge.down(payload, "noextension");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressedImageIsSavedAndOffered() throws Exception {
        BrowserSettings.useX5Engine = true;
        BrowserActivity x5 = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        WebView inner = (WebView) x5.x5WebView.getView();
        // Hit type 5 is WebView.HitTestResult.IMAGE_TYPE, carrying the served image URL.
        shadowOf(inner).setHitTestResult(ShadowWebView.createHitTestResult(5, TestSupport.url(server, "/img.png")));
        assertTrue(shadowOf(inner).getOnLongClickListener().onLongClick(inner));
        // The first item of the long-press menu saves the image.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        File dir = x5.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The save runs off the main thread, so the test polls until the pictures folder has a
        // file.
        TestSupport.await(() -> dir.list().length > 0);
        File saved = dir.listFiles()[0];
        assertTrue(saved.getName().endsWith(".png"));
        assertArrayEquals(PNG, Files.readAllBytes(saved.toPath()));
        String offer = String.format(x5.getString(com.app.client.R.string.saved_open_question), saved);
        // The open offer is shown after the save completes, so the test waits for that as well.
        TestSupport.await(() -> TestSupport.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), offer) != null);
        assertNotNull(TestSupport.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), offer));
    }

    @Test
    public void unreachableImageShowsWhy() throws Exception {
        WebView webView = activity.systemWebView;
        // Hit type 8 is SRC_IMAGE_ANCHOR_TYPE; nothing listens on port 1, so the fetch fails.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(8, "http://127.0.0.1:1/none.png"));
        // Robolectric's web view has no long-press of its own; the listener is what the view calls.
        assertTrue(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(com.app.client.R.string.image_title), shadowOf(menu).getTitle().toString());
        shadowOf(menu).clickOnItem(0);
        // The failure arrives from a background thread, so the test waits for the exception toast.
        TestSupport.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("java.net.ConnectException"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.net.ConnectException"));
    }
}
