/*
 * Serves several callback roles with one class, chosen by kind. handle() answers a permission
 * prompt or drops a cache entry, and run() starts a download. onDownloadStart queues a permission
 * task, and execute() feeds a single-thread executor that is created on first use.
 */
package app.callback;

import android.webkit.PermissionRequest;

import app.dialog.AppUtils;
import app.task.CacheStore;
import app.web.ViewActionListener;
import browser.permission.PermissionTask;

import com.tencent.smtt.sdk.DownloadListener;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 0: runs the download of its ViewActionListener, 16: X5 download listener, 17/18: permission
 * callbacks of the chrome clients (grant the page's request when the permission is held, else
 * deny it), 19: drops a cache entry, 20: the background executor.
 */
public final class ClickHandler implements Runnable, Executor, DownloadListener {
    /**
     * Each method casts payload to the type its kind expects, e.g. a platform PermissionRequest
     * for 17, so a mismatched pair fails with ClassCastException.
     */
    public final int kind;
    public final Object payload;
    private ExecutorService executor;

    public ClickHandler(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * value must be a Boolean for 17 and 18 (true grants every requested resource), and the key to
     * remove for 19. Any other kind ignores the call.
     */
    public final void handle(Object value) {
        switch (kind) {
            case 17: {
                PermissionRequest request = (PermissionRequest) payload;
                if ((Boolean) value) request.grant(request.getResources()); else request.deny();
                return;
            }
            case 18: {
                com.tencent.smtt.export.external.interfaces.PermissionRequest request = (com.tencent.smtt.export.external.interfaces.PermissionRequest) payload;
                if ((Boolean) value) request.grant(request.getResources()); else request.deny();
                return;
            }
            case 19:
                ((CacheStore) payload).remove(value);
                return;
            default:
                return;
        }
    }

    @Override
    public final synchronized void execute(Runnable command) {
        // Created under the method's lock, so concurrent first calls share one executor, and
        // commands run one at a time in submission order.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(command);
    }

    /**
     * Valid only for kind 0, where payload is the ViewActionListener whose download gets this
     * handler.
     */
    @Override
    public final void run() {
        ((ViewActionListener) payload).download(this);
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Only the URL is passed on, inside a PermissionTask of kind 4 run through the shared
        // permission executor; the other download details are not used.
        AppUtils.getPermissionCallback().execute(new PermissionTask(this, 4, url));
    }
}
