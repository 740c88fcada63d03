/*
 * Handles the buttons of the page's file-chooser dialog, with kind picking the action: open the
 * system content picker, tell the page that no file was chosen, or close the activity.
 */
package app.web;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.bootstrap.BrowserActivity;

// 0: starts the file picker, 1: no file (the page's chooser gets null), 4: leaves the app.
public final class FilePickerListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int kind;

    public FilePickerListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                activity.startActivityForResult(intent, BrowserActivity.FILE_CHOOSER_REQUEST);
                break;
            case 1:
                ((BrowserActivity) activity).deliverFile(null);
                break;
            // Any kind other than 0 or 1, such as 4, finishes the activity.
            default:
                activity.finish();
                break;
        }
    }
}
