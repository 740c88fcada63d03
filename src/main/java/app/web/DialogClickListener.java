/*
 * Handles dialog button clicks, with the mode fixed at construction choosing what a click does and
 * what the argument must be. Mode 0 receives the UrlTitleTask behind the download confirmation
 * dialog and passes its address to the browser's bottom buttons. Mode 1 opens a PermissionTask's
 * file in another app. Any other mode compares a string argument with decoded text and ends the
 * process on a match. decodeText turns embedded text into the strings handed to TokenDecoder.
 */
package app.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.bootstrap.BrowserActivity;
import app.bootstrap.TokenDecoder;
import browser.permission.PermissionTask;
import util.ErrorToast;
import util.MimeTypes;

import java.io.File;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. Only 0 and 1 have their own cases, and every other value
     * takes the default branch.
     */
    public final int mode;
    /**
     * Its type depends on mode: a UrlTitleTask for 0, a PermissionTask for 1, and a String
     * otherwise. onClick casts it without checking, so a mismatch throws ClassCastException.
     */
    public final Object arg;

    public DialogClickListener(int type, Object arg) {
        this.mode = type;
        this.arg = arg;
        tag();
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                UrlTitleTask task = (UrlTitleTask) this.arg;
                String target = (String) task.url;
                // The cast requires the activity stored in the UrlTitleTask to be a
                // BrowserActivity, not just any Activity.
                BrowserActivity browser = (BrowserActivity) task.activity;
                // The loading view is shown before the click below starts the load.
                browser.loadingView.setVisibility(View.VISIBLE);
                // The left button is given a ViewActionListener for the address and clicked at
                // once, so the load runs through that button's own listener. The right and center
                // buttons are then rebound to BrowserActionListener modes 1 and 2.
                browser.bottomLeftButton.setOnClickListener(new ViewActionListener(browser, target, 0));
                browser.bottomLeftButton.performClick();
                browser.bottomRightButton.setOnClickListener(new BrowserActionListener(browser, 1));
                browser.bottomCenterButton.setOnClickListener(new BrowserActionListener(browser, 2));
                dialog.dismiss();
                tag();
                return;
            case 1:
                // Start an activity for the task's file, shared through the FileProvider on newer systems.
                PermissionTask fileTask = (PermissionTask) this.arg;
                // The dialog is dismissed before the intent is built, so it closes even when no
                // app can handle the file.
                dialog.dismiss();
                try {
                    tag();
                    String action = TokenDecoder.decodeTokenPayload(decodeText("x5plxJVkZsSRWWU2ZmlNU053N25Ibk1TRFlXNWtjbTlwWkM1cGJuUmxiblF1WVdOMGFXOXVMbFpKUlZmRHVjZWN4SVB1bjRoanhJOD1kZsSRxavDucSB"));
                    Intent intent = new Intent(action);
                    // From API level 24 a file URI handed to another app is rejected, so the file
                    // is wrapped in a content URI. Its authority is the package name followed by a
                    // decoded suffix.
                    if (Build.VERSION.SDK_INT >= 24) {
                        // fileTask.argument serves as the Context here and as an Activity in the
                        // catch block, so it must be an Activity.
                        Context context = (Context) fileTask.argument;
                        String packageName = context.getPackageName();
                        tag();
                        Uri uri = FileProvider.getUriForFile(context,
                                packageName + TokenDecoder.decodeTokenPayload(decodeText("w7lixINkZsSReDVwa3hJL0R1Y2VjeElNdVptbHNaVkJ5YjNacFpHVnl3N25Ibk1TRHg1Ykhtc1NSZGbEkceWx5zEgw==")),
                                (File) fileTask.subject);
                        // A new task is needed when starting from a non-activity context, and the
                        // read grant lets the receiving app read the content URI.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, MimeTypes.getMimeType((File) fileTask.subject));
                    } else {
                        // Below API 24 the plain file URI is passed directly and no read grant is
                        // added.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile((File) fileTask.subject), MimeTypes.getMimeType((File) fileTask.subject));
                    }
                    ((Context) fileTask.argument).startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // Only a missing handler app is caught, and its message is shown as a short
                    // toast on the UI thread. Other exceptions propagate, such as the
                    // IllegalArgumentException FileProvider throws for a file outside its
                    // configured paths.
                    Activity activity = (Activity) fileTask.argument;
                    String errorMessage = ex.toString();
                    activity.runOnUiThread(new ErrorToast(activity, errorMessage, Toast.LENGTH_SHORT));
                }
                tag();
                return;
            default:
                String choice = (String) this.arg;
                tag();
                // The process ends only when the string equals the decoded text. Any other string
                // does nothing, and this branch leaves the dialog open.
                if (choice.equals(decodeText("YmTEk2RmxJF0cnVlZGbEkWXHmMST"))) {
                    // System.exit(0) ends the whole process, not just the activity.
                    System.exit(0);
                }
                break;
        }
        tag();
    }

    public static String tag() {
        return "b3fmbf63aqdza6s9d3nduv1ib80t43b3t0v9490plof5lb";
    }

    public static void ignore(String left, String right) {
        return;
    }

    /** Decodes Base64 input and returns its unescaped second segment, or the input itself when that fails. */
    public static String decodeText(String src) {
        String result;
        try {
            // new String uses the platform default charset, which is UTF-8 on Android.
            result = new String(Base64.decode(src, Base64.DEFAULT));
            tag();
            ignore("df\u0111", "df\u0111");
            // Only the text between the first and second separator is kept. Invalid Base64, or a
            // text with nothing after the first separator, throws and returns src unchanged.
            String[] parts = result.split("df\u0111");
            result = parts[1];
        } catch (Exception ex) {
            tag();
            return src;
        }
        tag();
        tag();
        // Escapes are undone in this order: \' becomes a quote, \n becomes a newline, and \r is
        // deleted rather than turned into a carriage return. For example, decoded text
        // a<sep>x\ny\r gives x, a newline, then y.
        String unescaped = result.replace("\\'", "'");
        tag();
        ignore("\\n", "\\n");
        tag();
        unescaped = unescaped.replace("\\n", "\n");
        tag();
        ignore("\\r", "\\r");
        tag();
        ignore("", "");
        unescaped = unescaped.replace("\\r", "");
        tag();
        return unescaped;
    }
}
