/*
 * Handles clicks in two modes chosen by kind: mode 0 downloads the URL held in target, and mode 1
 * copies the text of the TextView held in target to the clipboard. Mode 0 hands a ClickHandler to
 * the permission callback, and download is the worker side that receives that runner. download
 * streams the file while ActionHelper.running stays true. When it ends, it resets that state and
 * posts two tasks to the UI handler: one that closes out the runner and one that carries the saved
 * file or the error text.
 */
package app.web;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import app.bootstrap.BrowserActivity;
import app.callback.ClickHandler;
import app.dialog.AppUtils;
import app.task.ActionHelper;
import app.task.TaskRunnable;
import browser.permission.PermissionTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

// 0: downloads the URL into the app's download folder, 1: copies the device id to the clipboard.
public final class ViewActionListener implements View.OnClickListener {
    public final BrowserActivity activity;
    public final Object target;
    public final int kind;

    public ViewActionListener(BrowserActivity activity, Object target, int kind) {
        this.activity = activity;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // running must be set before the job starts; otherwise the read loop in download
                // would stop before the first chunk.
                activity.bottomLeftButton.setEnabled(false);
                activity.bottomCenterButton.setEnabled(true);
                ActionHelper.running = true;
                AppUtils.getPermissionCallback().execute(new ClickHandler(0, this));
                return;
            default:
                // Kind 1 requires target to be a TextView, and the clip is created with no label.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, ((TextView) target).getText()));
        }
    }

    // Runs on the background executor; a stop (ActionHelper.resetState) ends it and drops the file.
    public final void download(ClickHandler runner) {
        // In mode 0, target is the URL string.
        String url = (String) target;
        try {
            URLConnection connection = new java.net.URL(url).openConnection();
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            dir.mkdirs();
            // The name is guessed from the URL, the Content-Disposition header and the content
            // type; FileOutputStream overwrites any existing file with that name.
            File file = new File(dir, URLUtil.guessFileName(url, connection.getHeaderField("Content-Disposition"), connection.getContentType()));
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // running is checked before each read, so a stop ends the copy at the next
                // 8192-byte chunk; a read returning 0 or -1 also ends it.
                for (int n; ActionHelper.running && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // A stop mid-copy leaves a partial file, so the file is deleted and nothing is posted.
            if (!ActionHelper.running) {
                file.delete();
                return;
            }
            // On success, task 7 with the runner is posted first, then PermissionTask 8 with the
            // saved file.
            ActionHelper.resetState();
            activity.uiHandler.post(new TaskRunnable(7, runner));
            activity.uiHandler.post(new PermissionTask(file, 8, activity));
        } catch (IOException e) {
            ActionHelper.resetState();
            activity.uiHandler.post(new TaskRunnable(7, runner));
            activity.uiHandler.post(new PermissionTask(e.toString(), 9, activity));
        }
    }
}
