/*
 * Hands each download the system web view starts to the permission callback as PermissionTask kind
 * 5, carrying only the URL.
 */
package app.web;

import android.webkit.DownloadListener;

import app.bootstrap.BrowserActivity;
import app.dialog.AppUtils;
import browser.permission.PermissionTask;

// Download listener of the system web view.
public final class DownloadHandler implements DownloadListener {
    public final BrowserActivity activity;

    public DownloadHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // User agent, content disposition, MIME type and length are not passed on.
        AppUtils.getPermissionCallback().execute(new PermissionTask(this, 5, url));
    }
}
