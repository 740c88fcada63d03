/*
 * Test helpers. settle and await pass work between background threads and the main looper,
 * findByText searches a view tree, and serve with url run a throwaway local HTTP server.
 */
package app;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.dialog.AppUtils;

import static org.robolectric.Shadows.shadowOf;

/** Waits for the app's background executor and main looper; finds views by text; serves bytes on 127.0.0.1. */
public final class TestSupport {

    /**
     * Each of the three rounds queues a countdown on the app's executor, waits up to 10 s for it,
     * then drains the main looper. This lets work that bounces between the two sides finish. A
     * timeout is ignored here.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AppUtils.getPermissionCallback().execute(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Idles the main looper until the condition holds (background threads post to it), for up to 10 s.
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Gives up silently after 200 tries of 50 ms; the caller's own assertion then reports the
        // failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static View findByText(View view, String text) {
        // contentEquals matches any CharSequence, including Editable text. The search is depth
        // first and returns the first match, or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static HttpServer serve(String path, byte[] body) throws Exception {
        // Port 0 lets the system pick a free port, which url reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
