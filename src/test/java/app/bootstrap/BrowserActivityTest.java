/*
 * Robolectric tests of the browser screen. launch writes the home URL and engine into the static
 * BrowserSettings, then builds BrowserActivity. Each test then drives buttons, keys, touches or
 * the looper and checks what the web view was asked to do. The settings are static, so
 * resetSettings restores them after every test; otherwise one test's choices would carry into the
 * next.
 */
package app.bootstrap;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import app.TestSupport;
import app.dialog.AppUtils;
import app.settings.BrowserSettings;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import j4ds.a9js.rnyn.scanner.activity.CameraActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    /**
     * Tests compare this string with what the web view was asked to load, so nothing needs to
     * answer on this address for those checks.
     */
    private static final String HOME = "http://127.0.0.1:9/home";

    /**
     * These are the values the other tests assume. Any setting a new test changes needs restoring
     * here too.
     */
    @After
    public void resetSettings() {
        BrowserSettings.useX5Engine = false;
        BrowserSettings.useNewLayout = true;
        BrowserSettings.skipHomePage = false;
        BrowserSettings.disableLongPress = true;
        BrowserSettings.homeUrl = "about:blank";
    }

    /**
     * The settings are written before setup() because the activity reads them while it is created;
     * the container id checks below depend on this.
     */
    private static BrowserActivity launch(boolean x5) {
        BrowserSettings.homeUrl = HOME;
        BrowserSettings.useX5Engine = x5;
        return Robolectric.buildActivity(BrowserActivity.class).setup().get();
    }

    /**
     * webContainer is the X5 view when that engine is on. Otherwise the system WebView's shadow
     * records the last URL passed to loadUrl.
     */
    private static String requested(BrowserActivity activity) {
        return activity.webContainer == activity.x5WebView ? activity.x5WebView.getUrl()
                : shadowOf(activity.systemWebView).getLastLoadedUrl();
    }

    @Test
    public void launchRequestsHomePageInEachEngineAndLayout() {
        // Expected container ids, indexed first by engine (0 system, 1 X5) and then by layout (0
        // old, 1 new).
        int[][] ids = {{2131230908, 2131230910}, {2131230907, 2131230909}};
        for (int x5 = 0; x5 < 2; x5++) {
            for (int layout = 0; layout < 2; layout++) {
                BrowserSettings.useNewLayout = layout == 1;
                BrowserActivity activity = launch(x5 == 1);
                assertEquals(ids[x5][layout], activity.webContainer.getId());
                assertTrue(activity.webContainer.isShown());
                assertEquals(HOME, requested(activity));
                // The trial-code dialog opens over the browser screen.
                AlertDialog trial = ShadowAlertDialog.getLatestAlertDialog();
                assertTrue(trial.isShowing());
                // The device id appears as exact text somewhere in the dialog's view tree.
                assertNotNull(TestSupport.findByText(trial.getWindow().getDecorView(), AppUtils.getDeviceId(activity)));
            }
        }
    }

    @Test
    public void enterInAddressFieldLoadsTypedUrl() {
        BrowserActivity activity = launch(false);
        activity.urlEditText.setText("http://127.0.0.1:9/typed");
        // A single Enter ACTION_DOWN is enough: both the web view's request and currentUrl take
        // the typed text unchanged.
        activity.urlEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://127.0.0.1:9/typed", requested(activity));
        assertEquals("http://127.0.0.1:9/typed", activity.currentUrl);
    }

    @Test
    public void navigationButtonsActOnWebView() {
        BrowserActivity activity = launch(false);
        ShadowWebView web = shadowOf(activity.systemWebView);
        // Marks history as available before back is pressed; the goBack and reload counters are
        // each expected to record exactly one call.
        web.setCanGoBack(true);
        activity.findViewById(com.app.client.R.id.back_button).performClick();
        activity.findViewById(com.app.client.R.id.reload_button).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(1, web.getReloadInvocations());

        BrowserActivity x5 = launch(true);
        // On X5, navigation goes through the SDK's inner system WebView. Its history is filled
        // with two entries, so back lands on HOME and forward returns to the second entry.
        ShadowWebView inner = shadowOf((WebView) x5.x5WebView.getView());
        inner.pushEntryToHistory(HOME);
        inner.pushEntryToHistory("http://127.0.0.1:9/second");
        x5.findViewById(com.app.client.R.id.back_button).performClick();
        assertEquals(HOME, x5.x5WebView.getUrl());
        x5.findViewById(com.app.client.R.id.forward_button).performClick();
        assertEquals("http://127.0.0.1:9/second", x5.x5WebView.getUrl());
    }

    @Test
    public void focusClearsFieldAndBlurShowsShortenedTitle() {
        BrowserActivity activity = launch(true);
        View.OnFocusChangeListener listener = activity.urlEditText.getOnFocusChangeListener();
        listener.onFocusChange(activity.urlEditText, true);
        assertEquals("", activity.urlEditText.getText().toString());
        // Hiding the keyboard then stops on the hidden name of the input service.
        assertThrows(NullPointerException.class, () -> listener.onFocusChange(activity.urlEditText, false));
        // The page's title (here its URL, HOME) is cut to 14 characters.
        assertEquals("http://127.0.0...", activity.urlEditText.getText().toString());
    }

    /**
     * A drag from y 10 to y 400 over 100 ms at the top of the page pulls far enough to trigger one
     * reload. Idling 2 s lets the completion run, which leaves mStatus at 1.
     */
    @Test
    public void pullAtTopReloadsAndCompletes() {
        BrowserActivity activity = launch(false);
        PtrClassicFrameLayout layout = activity.findViewById(2131230868);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
        assertEquals(1, shadowOf(activity.systemWebView).getReloadInvocations());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, layout.mStatus);
    }

    @Test
    public void longPressGuardClearsClipboardEveryTwoSeconds() {
        // With disableLongPress false, a repeating task replaces the clipboard's text with an
        // empty one. Two seconds of idling covers at least one run.
        BrowserSettings.disableLongPress = false;
        BrowserActivity activity = launch(false);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "copied"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void scanButtonStartsCameraScreen() {
        BrowserActivity activity = launch(false);
        activity.findViewById(com.app.client.R.id.scan_button).performClick();
        // Only the next started intent is checked, and its component is matched by the
        // CameraActivity class name.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void skippedHomePageLoadsAfterCountdown() {
        // With skipHomePage on, nothing loads at launch. After 1.1 s the hint text is filled;
        // after 3 more seconds HOME is requested.
        BrowserSettings.skipHomePage = true;
        BrowserActivity activity = launch(false);
        assertNull(shadowOf(activity.systemWebView).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(activity.hintText.getText().toString().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HOME, requested(activity));
    }

    @Test
    public void offlineButtonsShowDetailsAndContinue() {
        // The offline layout is up at launch. details and close open and hide the full-screen
        // container. continue hides the offline layout and sets currentUrl to HOME.
        BrowserActivity activity = launch(false);
        assertTrue(activity.offlineLayout.isShown());
        activity.findViewById(com.app.client.R.id.details_button).performClick();
        assertTrue(activity.fullscreenContainer.isShown());
        activity.findViewById(com.app.client.R.id.close_button).performClick();
        assertFalse(activity.fullscreenContainer.isShown());
        activity.findViewById(com.app.client.R.id.continue_button).performClick();
        assertFalse(activity.offlineLayout.isShown());
        assertEquals(HOME, activity.currentUrl);
    }
}
