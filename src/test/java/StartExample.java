import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

import app.bootstrap.BrowserActivity;
import app.settings.BrowserSettings;

/**
 * Starts the app under Robolectric: mvn -q -B test -Dtest=StartExample -Dstart.url=URL [-Dstart.engine=x5]
 * Prints the engine in use, the URL the web view was asked to load, the visible texts and those of the
 * trial-code dialog that opens at start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        BrowserSettings.homeUrl = System.getProperty("start.url", BrowserSettings.homeUrl);
        BrowserSettings.useX5Engine = "x5".equals(System.getProperty("start.engine"));
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        boolean x5 = BrowserSettings.useX5Engine;
        System.out.println("engine: " + (x5 ? "X5 (served SDK on the system web view)" : "system WebView"));
        System.out.println("requested: " + (x5 ? activity.x5WebView.getUrl() : shadowOf(activity.systemWebView).getLastLoadedUrl()));
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("screen:" + texts);
        // The trial-code dialog that the launcher opens stands over the screen.
        texts.setLength(0);
        collect(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), texts);
        System.out.println("dialog:" + texts);
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (text != null) {
                out.append(" [").append(text).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
