/*
 * Gets the image bytes by decoding the Base64 part of a data: URL or by reading the whole network
 * response, so it must run off the main thread. It may re-encode the bytes, then writes them under
 * a time-based name. The file is then renamed with an extension taken from its own first bytes.
 * Success and failure are both reported on the UI thread through PermissionTask kinds 8 and 9.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import app.task.FileExtensionHelper;
import browser.permission.PermissionTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Saves the image at url (http, https or a data: URL) in the app's picture folder, as it is
 * (which 0), as JPEG (1) or as PNG (2), then offers to open it, or shows why it failed.
 */
public final class ImageSaveTask implements Runnable {
    public final String url;
    public final Activity activity;
    public final int which;
    public final int mode;

    public ImageSaveTask(String url, Activity activity, int which, int mode) {
        this.url = url;
        this.activity = activity;
        this.which = which;
        this.mode = mode;
    }

    @Override
    public final void run() {
        try {
            byte[] data;
            if (url.startsWith("data:")) {
                // Everything after the first comma is decoded, e.g. "data:image/png;base64,AAAA"
                // keeps "AAAA". Without a comma, indexOf gives -1 and the whole string is decoded.
                data = Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
            } else {
                URLConnection connection = new URL(url).openConnection();
                // HTTPS connections get their own TLS context built from AppUtils.trustManager,
                // plus a verifier that defers to the platform default.
                if (connection instanceof HttpsURLConnection) {
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, new TrustManager[]{AppUtils.trustManager}, null);
                    ((HttpsURLConnection) connection).setSSLSocketFactory(context.getSocketFactory());
                    ((HttpsURLConnection) connection).setHostnameVerifier(new DefaultHostnameVerifier());
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    // Loops until read returns no bytes, so the whole response is held in memory
                    // at once.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
                data = bytes.toByteArray();
            }
            // which 0 keeps the original bytes; 1 or 2 decodes and recompresses at quality 100.
            // Data that is not an image gives a null bitmap, and the compress call throws into the
            // error report.
            if (which > 0) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                ByteArrayOutputStream converted = new ByteArrayOutputStream();
                bitmap.compress(which == 1 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, converted);
                data = converted.toByteArray();
            }
            // mkdirs does nothing when the folder already exists.
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // The file is written without an extension first, because the extension is only known
            // after its bytes are on disk.
            File file = new File(dir, "IMG_" + System.currentTimeMillis());
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            // For example, IMG_<millis> becomes IMG_<millis>.png when the bytes start with the PNG
            // signature, or .bin when none matches.
            File named = new File(file.getPath() + "." + FileExtensionHelper.getFileExtension(file));
            file.renameTo(named);
            // Reporting is posted to the main thread because UI work must happen there; kind 8
            // gets the file, and kind 9 gets the exception text.
            activity.runOnUiThread(new PermissionTask(named, 8, activity));
        } catch (Exception e) {
            activity.runOnUiThread(new PermissionTask(e.toString(), 9, activity));
        }
    }
}
