/*
 * Runnable with two roles chosen by its constructor. Built with a browser, an activity and an
 * address, it checks storage permission and then shows a download confirmation dialog naming a
 * shortened form of the address. That dialog's OK button is a DialogClickListener in mode 0, which
 * reads this task's fields back. Built with no arguments, its fields must later hold a Handler, a
 * BackgroundTasks.Task and a BackgroundTasks.ResultHandler; run then executes the task and posts
 * the result to the Handler. The short name comes from a cache, a decoded marker, or key lists in
 * HTMLDialogHelper.
 */
package app.web;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;

import com.app.client.R;

import app.bootstrap.BrowserActivity;
import app.bootstrap.TokenDecoder;
import helper.HTMLDialogHelper;
import browser.permission.PermissionTask;

import java.security.MessageDigest;
import java.util.HashMap;

public final class UrlTitleTask implements Runnable {
    public final int mode;
    /**
     * Untyped slots shared by both modes. Mode 0 stores the browser, activity and address here.
     * Mode 1 needs a Handler, a BackgroundTasks.Task and a BackgroundTasks.ResultHandler here.
     */
    public Object owner;
    public Object activity;
    public Object url;

    public UrlTitleTask() {
        // All fields stay null here. The owner field must be assigned before run, because it is
        // used without a null check.
        this.mode = 1;
        tag();
    }

    public UrlTitleTask(BrowserActivity browser, Activity activity, String targetUrl) {
        this.mode = 0;
        this.owner = browser;
        this.activity = activity;
        this.url = targetUrl;
        tag();
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                BrowserActivity browser = (BrowserActivity) this.owner;
                // When requestStoragePermission returns false, no dialog appears. The return at
                // the end of this case keeps mode 0 from reaching the background-task code.
                if (browser.requestStoragePermission()) {
                    // Build a short display name for the address, then ask for confirmation.
                    String target = (String) this.url;
                    tag();
                    ignore("x5bFq8SHx5zHlMSHWVdIRWhjTzV4NXpFZ3k1aGNHdkR1Y2VjeElQRHVzV3J4SVU9x5zHlMSHY8ecxIk=", "x5bFq8SHx5zHlMSHWVdIRWhjTzV4NXpFZ3k1aGNHdkR1Y2VjeElQRHVzV3J4SVU9x5zHlMSHY8ecxIk=");
                    // marker is decoded text searched for in the lowercased address.
                    String marker = TokenDecoder.decodeTokenPayload(UrlTitleTask.decodeText("x5bFq8SHx5zHlMSHWVdIRWhjTzV4NXpFZ3k1aGNHdkR1Y2VjeElQRHVzV3J4SVU9x5zHlMSHY8ecxIk="));
                    tag();
                    ignore("/", "/");
                    try {
                        HashMap cache = HTMLDialogHelper.cache;
                        // A cached name for this exact address takes precedence over every
                        // derivation below.
                        if (cache != null && cache.containsKey(target)) {
                            target = HTMLDialogHelper.cache.get(target);
                        } else {
                            // The default name runs from the last slash to the end. With no slash,
                            // lastIndexOf returns -1 and substring throws, so the outer catch
                            // leaves the full address to be shown.
                            String base = target.substring(target.lastIndexOf("/"));
                            byte[] digestInput = target.getBytes();
                            char[] hexChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
                            String urlHash = null;
                            try {
                                tag();
                                ignore("MD5", "MD5");
                                // The MD5 hex of the whole address replaces a name that would
                                // contain query characters.
                                MessageDigest digest = MessageDigest.getInstance("MD5");
                                digest.update(digestInput);
                                byte[] hashBytes = digest.digest();
                                char[] hexOut = new char[hashBytes.length * 2];
                                int idx = 0;
                                for (int i = 0; i < hashBytes.length; i++) {
                                    byte b = hashBytes[i];
                                    // Each byte gives two hex digits, high nibble first. The mask
                                    // strips the sign bits that widening a negative byte adds.
                                    // Example: byte 0xA3 gives a then 3, and the 16-byte digest
                                    // yields 32 characters.
                                    int high = b >>> 4 & 0xF;
                                    int low = b & 0xF;
                                    hexOut[idx++] = hexChars[high];
                                    hexOut[idx++] = hexChars[low];
                                }
                                urlHash = new String(hexOut);
                            } catch (Exception ex) {
                                urlHash = null;
                            }
                            boolean contains = target.toLowerCase().contains(marker);
                            tag();
                            tag();
                            ignore("=", "=");
                            boolean matched = false;
                            if (contains) {
                                String lower = target.toLowerCase();
                                // The name takes the lowercased text up to and including the
                                // marker, starting at the last slash. Example: for
                                // /dir/Name<marker>?a=1, the result is /name<marker>, and the
                                // query after the marker is dropped.
                                base = (lower.substring(0, lower.indexOf(marker)) + marker).substring(target.lastIndexOf("/"));
                                // An = or & inside the name shows the marker sits past a query
                                // string, so the hash plus the marker is used instead.
                                if (base.contains("=") || base.contains("&")) {
                                    base = urlHash + marker;
                                }
                                matched = true;
                            }
                            if (!matched) {
                                String[] shortKeys = HTMLDialogHelper.shortKeys;
                                // Short keys are tried only when the marker is absent, and the
                                // first match in array order wins. The loop reads exactly five
                                // entries, so shortKeys needs at least five.
                                for (int i = 0; i < 5; ++i) {
                                    String lower = target.toLowerCase();
                                    String key = shortKeys[i];
                                    if (lower.contains(key)) {
                                        base = (lower.substring(0, lower.indexOf(key)) + shortKeys[i]).substring(target.lastIndexOf("/"));
                                        if (base.contains("=") || base.contains("&")) {
                                            base = urlHash + key;
                                        }
                                        matched = true;
                                        break;
                                    }
                                }
                            }
                            if (!matched) {
                                String[] longKeys = HTMLDialogHelper.longKeys;
                                // Long keys are tried last, 18 of them. If none match, base keeps
                                // the text from the last slash on.
                                for (int i = 0; i < 18; ++i) {
                                    String lower = target.toLowerCase();
                                    String key = longKeys[i];
                                    if (lower.contains(key)) {
                                        String candidate = (lower.substring(0, lower.indexOf(key)) + longKeys[i]).substring(target.lastIndexOf("/"));
                                        if (candidate.contains("=") || candidate.contains("&")) {
                                            base = urlHash + key;
                                        } else {
                                            base = candidate;
                                        }
                                        break;
                                    }
                                }
                            }
                            String result = base;
                            // Example: a 45-character name keeps its last 30 characters, and
                            // removing slashes afterward can make it shorter still.
                            if (result.length() > 30) {
                                result = result.substring(result.length() - 30);
                            }
                            tag();
                            target = result.replace("/", "");
                        }
                    } catch (Exception e) {
                        // the full address is shown when it can't be shortened
                    }
                    String display = target;
                    // The tail is kept because names end in their most telling part. Example: a
                    // 50-character name becomes two dots plus its last 40 characters, 42 in all.
                    if (display.length() > 40) {
                        String tails = display.substring(display.length() - 40);
                        tag();
                        display = ".." + tails;
                    }
                    Activity activity = (Activity) this.activity;
                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity, R.style.DownloadDialog);
                    dialogBuilder.width = 0;
                    dialogBuilder.height = 300;
                    dialogBuilder.title = null;
                    dialogBuilder.message = null;
                    dialogBuilder.positiveText = null;
                    dialogBuilder.negativeText = null;
                    dialogBuilder.positiveListener = null;
                    dialogBuilder.negativeListener = null;
                    try {
                        dialogBuilder.activity = activity;
                        Window window = dialogBuilder.getWindow();
                        // Width comes from a dimension resource and height wraps content. A failure
                        // in this setup is reported, but the dialog is still shown.
                        int width = dialogBuilder.width = activity.getResources().getDimensionPixelSize(R.dimen.dialog_width);
                        dialogBuilder.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        attributes.width = width;
                        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(attributes);
                        // These settings precede the setCancelable(false) below, which overrides
                        // the true set here.
                        dialogBuilder.setCanceledOnTouchOutside(true);
                        dialogBuilder.setCancelable(true);
                    } catch (Exception e) {
                        AlertDialogBuilder.showError(activity, e.getLocalizedMessage());
                    }
                    dialogBuilder.title = browser.getString(R.string.download_title);
                    dialogBuilder.setCancelable(false);
                    // The download question gets the shortened display name as its only format
                    // argument.
                    dialogBuilder.message = String.format(activity.getString(R.string.download_question), new Object[]{display});
                    String confirm = activity.getString(R.string.ok);
                    // Passing this task lets the OK listener read url and activity back.
                    // DialogButtonListener mode 2 handles the cancel button.
                    DialogClickListener clickListener = new DialogClickListener(0, this);
                    dialogBuilder.positiveText = confirm;
                    dialogBuilder.positiveListener = clickListener;
                    String cancel = activity.getString(R.string.cancel);
                    DialogButtonListener cancelListener = new DialogButtonListener(2);
                    dialogBuilder.negativeText = cancel;
                    dialogBuilder.negativeListener = cancelListener;
                    dialogBuilder.show();
                }
                tag();
                return;
            }
        }
        // Run the background task and post its result to the handler.
        Object computed = null;
        try {
            BackgroundTasks.Task backgroundTask = (BackgroundTasks.Task) this.activity;
            // A failing task is swallowed, and the handler still receives a null result.
            computed = backgroundTask.call();
        } catch (Exception ex) {
            // the result stays null
        }
        BackgroundTasks.ResultHandler handler = (BackgroundTasks.ResultHandler) this.url;
        // The PermissionTask in mode 11 carries the handler and result. Posting it delivers them
        // on the Handler's thread rather than on the thread running this task.
        PermissionTask callback = new PermissionTask(handler, computed, 11, false);
        ((Handler) this.owner).post(callback);
        tag();
    }

    public static String tag() {
        return "kyhbcpfnk6ss2ed";
    }

    public static void ignore(String left, String right) {
        return;
    }

    /** Decodes Base64 input and returns its unescaped second segment, or the input itself when that fails. */
    public static String decodeText(String src) {
        String result;
        String decoded;
        try {
            result = new String(Base64.decode(src, Base64.DEFAULT));
            UrlTitleTask.tag();
            // Text lacking this class's separator, invalid Base64, or text ending right at the
            // separator all throw here and return src unchanged.
            decoded = result.split("\u01dc\u01d4\u0107")[1];
        } catch (Exception ex) {
            UrlTitleTask.tag();
            return src;
        }
        UrlTitleTask.tag();
        UrlTitleTask.ignore("\\'", "\\'");
        UrlTitleTask.tag();
        result = decoded.replace("\\'", "'");
        UrlTitleTask.tag();
        UrlTitleTask.ignore("\\n", "\\n");
        UrlTitleTask.tag();
        result = result.replace("\\n", "\n");
        UrlTitleTask.tag();
        UrlTitleTask.ignore("\\r", "\\r");
        UrlTitleTask.tag();
        // Escaped quotes and newlines are restored, and escaped \r sequences are removed, in that
        // order.
        result = result.replace("\\r", "");
        UrlTitleTask.tag();
        return result;
    }
}
