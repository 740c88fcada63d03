package util;

import android.app.Activity;
import android.webkit.MimeTypeMap;

import browser.permission.PermissionTask;

import java.io.File;

public final class MimeTypes {
    public static int mode;

    public static String getMimeType(File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type != null ? type : "*/*";
    }

    // Offers to open the saved file: media scan, then the "saved to, open it?" dialog.
    public static void openFile(Activity activity, File file) {
        activity.runOnUiThread(new PermissionTask(file, 8, activity));
    }
}
