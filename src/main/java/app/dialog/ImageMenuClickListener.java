/*
 * Handles a choice from the image menu. For indices 0 to 2 it starts a new thread running
 * ImageSaveTask with the hit result's extra as the URL, the activity and the chosen index; every
 * choice then cancels the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

public final class ImageMenuClickListener implements DialogInterface.OnClickListener {

    public final ImageLongClickListener longClickListener;
    public final com.tencent.smtt.sdk.WebView.HitTestResult hitTestResult;

    public ImageMenuClickListener(ImageLongClickListener longClickListener, com.tencent.smtt.sdk.WebView.HitTestResult hitTestResult) {
        this.longClickListener = longClickListener;
        this.hitTestResult = hitTestResult;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Click listener for the dialog menu
        String url = hitTestResult.getExtra();
        // Index 3, the cancel item, skips the save and only closes the dialog.
        if (which < 3) {
            final Activity activity = longClickListener.activity;
            (new Thread(new ImageSaveTask(url, activity, which, 0))).start();
        }
        dialog.cancel();
    }
}
