/*
 * Saves a data URL from the web page to a file and then opens it. run() first derives each string
 * it needs (paths, messages, permission names, a name alphabet) through decodeString and
 * TokenDecoder, then checks storage permission. When no name was given, it builds one from the
 * MIME type plus a random suffix. It then strips the URL header and writes the payload through
 * BrowserSettings.writeDataUrl. A file ending in a temporary suffix is renamed after its detected
 * extension, and finally the path is toasted and the file opened. mode picks between two branches
 * that run these same steps.
 */
package app.webview;

import app.task.FileExtensionHelper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.app.client.R;

import app.bootstrap.BrowserActivity;
import app.bootstrap.TokenDecoder;

import app.dialog.AppUtils;
import util.MimeTypes;
import app.settings.BrowserSettings;

import java.io.File;
import java.util.Random;

public final class DownloadTask implements Runnable {
    public final Activity activity;
    public final String dataUrl;
    public final String fileName;
    /**
     * Only chooses which of run's two branches executes, and both save the file the same way.
     */
    public final int mode;


    public DownloadTask(final Activity activity, final String fileName, final String dataUrl, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.fileName = fileName;
        this.dataUrl = dataUrl;
        marker();
    }

    public static String decodeString(String str) {
        String substring = "";
        try {
            String string = new String(Base64.decode(str, Base64.DEFAULT));
            marker();
            substring = string.split("")[1];
            marker();
        } catch (Exception ignored) {
            marker();
            return str;
        }
        marker();
        traceArgs("'", "'");
        String resultStr = substring.replace("\\'", "'");
        marker();
        traceArgs("", "");
        marker();
        traceArgs("\n", "\n");
        String resultStr2 = resultStr.replace("", "\n");
        marker();
        traceArgs("", "");
        marker();
        traceArgs("", "");
        resultStr = resultStr2.replace("", "");
        marker();
        return resultStr;
    }
    /**
     * Keeps only the part after the last '/', so "a/b/photo.png" gives "photo.png" and "dir/.."
     * gives an empty name, which run treats as no name. A null input stays null and later fails at
     * name.equals inside the try, where the catch-all shows the failure toast.
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        String base = name.substring(name.lastIndexOf('/') + 1);
        return base.equals(".") || base.equals("..") ? "" : base;
    }
    public static void traceArgs(String s, String s2) {
    }
    public static String marker() {
        String s = "";
        return s;
    }

    @Override
    public final void run() {
        marker();
        traceArgs("", "");
        // Each string used below comes from passing a constant through decodeString and then
        // TokenDecoder.decodeTokenPayload; its role follows from where the value is used.
        String targetPrefix = TokenDecoder.decodeTokenPayload(DownloadTask.decodeString(""));
        marker();
        traceArgs("", "");
        String targetDir = TokenDecoder.decodeTokenPayload(DownloadTask.decodeString(""));
        marker();
        traceArgs("", "");
        String outOfMemoryMessage = TokenDecoder.decodeTokenPayload(DownloadTask.decodeString(""));
        marker();
        String namePrefix = TokenDecoder.decodeTokenPayload(DownloadTask.decodeString(""));
        marker();
        String randomChars = TokenDecoder.decodeTokenPayload(DownloadTask.decodeString(""));
        marker();
        marker();
        traceArgs(";", ";");
        String data = this.dataUrl;
        marker();
        marker();
        traceArgs("", "");
        String invalidNameMessage = TokenDecoder.decodeTokenPayload(DownloadTask.decodeString(""));
        marker();
        String name = baseName(this.fileName);
        marker();
        String requestedPermission = TokenDecoder.decodeTokenPayload(DownloadTask.decodeString(""));
        Activity activity = this.activity;
        marker();
        traceArgs("", "");
        String checkedPermission = TokenDecoder.decodeTokenPayload(DownloadTask.decodeString(""));
        marker();
        traceArgs(",", ",");
        marker();
        String tempSuffix = TokenDecoder.decodeTokenPayload(DownloadTask.decodeString(""));
        if (this.mode != 0) {
            try {
                // On API levels above 21, a missing checked permission triggers a request for both
                // names. run does not wait for that request here, and the save goes ahead only if
                // requestStoragePermission returns true.
                if (Build.VERSION.SDK_INT > 21 && PermissionCheck.Checker.check(activity, checkedPermission) != PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.Requester.request(activity, new String[]{requestedPermission, checkedPermission});
                }
                // The cast requires a BrowserActivity; any other host throws ClassCastException,
                // which the catch below turns into the failure toast.
                if (((BrowserActivity) activity).requestStoragePermission()) {
                    // An empty name is built from the MIME type between ':' and ';'. For example,
                    // "data:image/png;base64,..." gives "image/png" and the extension "png". A
                    // header without ';' throws and ends in the failure toast.
                    if (name.equals("")) {
                        String mimeType = data.substring(0, data.indexOf(";")).substring(data.indexOf(":") + 1);
                        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                        // An unknown MIME type has no extension, so the save is abandoned with the
                        // invalid-name message.
                        if (extension == null) {
                            AppUtils.showToast(activity, invalidNameMessage);
                            return;
                        }
                        StringBuilder nameBuilder = new StringBuilder();
                        Random random = new Random();
                        StringBuilder randomSuffix = new StringBuilder(4);
                        // Picks four characters at indexes 0 to 35 of the decoded alphabet, so
                        // that string must hold at least 36 characters. The name then becomes
                        // namePrefix, the four characters, a dot and the extension, for example
                        // namePrefix + "k3x9.png".
                        for (int i = 0; i < 4; i++) {
                            randomSuffix.append(randomChars.charAt(random.nextInt(36)));
                        }
                        name = nameBuilder.append(namePrefix + randomSuffix.toString()).append(".").append(extension).toString();
                    }
                    // A name with no dot is rejected with a toast, and nothing is written.
                    if (!name.contains(".")) {
                        AppUtils.showToast(activity, invalidNameMessage);
                    } else {
                        // Drops everything up to the first comma, leaving only the encoded
                        // payload; without a comma, the whole string is written.
                        if (data.contains(",")) {
                            try {
                                data = data.substring(data.indexOf(",") + 1);
                            } catch (OutOfMemoryError e) {
                                AppUtils.showToast(activity, outOfMemoryMessage);
                                return;
                            }
                        }
                        // Creates targetDir and its parents if absent; the file path itself is
                        // built from targetPrefix plus the name.
                        File file = new File(targetDir);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        String path = targetPrefix + name;
                        BrowserSettings.writeDataUrl(data, path);
                        // After writing, every occurrence of the temporary suffix in the path is
                        // replaced by a dot plus the extension FileExtensionHelper detects from
                        // the written file, and the file is renamed to that path.
                        if (path.endsWith(tempSuffix)) {
                            new FileExtensionHelper(activity);
                            String renamedPath = path.replace(tempSuffix, "." + FileExtensionHelper.getFileExtension(new File(path)));
                            new File(path).renameTo(new File(renamedPath));
                            path = renamedPath;
                        }
                        // Shows the final path through the saved_to format string, then hands the
                        // file to MimeTypes.openFile.
                        AppUtils.showToast(activity, String.format(activity.getString(R.string.saved_to), path));
                        MimeTypes.openFile(activity, new File(path));
                    }
                }
            } catch (Exception e) {
                // Any other failure, such as a bad cast, a malformed header or a write error, ends
                // in one generic toast.
                marker();
                traceArgs("", "");
                AppUtils.showToast(activity, TokenDecoder.decodeTokenPayload(DownloadTask.decodeString("")));
            }
            marker();
            return;
        }
        // Runs the same permission, naming, writing and renaming steps as the branch above, for
        // mode 0.
        try {
            if (Build.VERSION.SDK_INT > 21 && PermissionCheck.Checker.check(activity, checkedPermission) != PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.Requester.request(activity, new String[]{requestedPermission, checkedPermission});
            }
            if (((BrowserActivity) activity).requestStoragePermission()) {
                if (name.equals("")) {
                    String mimeType = data.substring(0, data.indexOf(";")).substring(data.indexOf(":") + 1);
                    String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                    if (extension == null) {
                        AppUtils.showToast(activity, invalidNameMessage);
                        return;
                    }
                    StringBuilder nameBuilder = new StringBuilder();
                    Random random = new Random();
                    StringBuilder randomSuffix = new StringBuilder(4);
                    for (int i = 0; i < 4; i++) {
                        randomSuffix.append(randomChars.charAt(random.nextInt(36)));
                    }
                    name = nameBuilder.append(namePrefix + randomSuffix.toString()).append(".").append(extension).toString();
                }
                if (!name.contains(".")) {
                    AppUtils.showToast(activity, invalidNameMessage);
                } else {
                    if (data.contains(",")) {
                        try {
                            data = data.substring(data.indexOf(",") + 1);
                        } catch (OutOfMemoryError e) {
                            AppUtils.showToast(activity, outOfMemoryMessage);
                            return;
                        }
                    }
                    File file = new File(targetDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String path = targetPrefix + name;
                    BrowserSettings.writeDataUrl(data, path);
                    if (path.endsWith(tempSuffix)) {
                        new FileExtensionHelper(activity);
                        String renamedPath = path.replace(tempSuffix, "." + FileExtensionHelper.getFileExtension(new File(path)));
                        new File(path).renameTo(new File(renamedPath));
                        path = renamedPath;
                    }
                    AppUtils.showToast(activity, String.format(activity.getString(R.string.saved_to), path));
                    MimeTypes.openFile(activity, new File(path));
                }
            }
        } catch (Exception e) {
            marker();
            AppUtils.showToast(activity, TokenDecoder.decodeTokenPayload(DownloadTask.decodeString("")));
        }
        marker();
    }
}
