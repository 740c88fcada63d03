/*
 * Keeps the screen width set at startup and shows a message dialog whose single OK button just
 * closes it.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;

public final class DialogHelper {
    public static int screenWidth;

    public static void showMessageDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(com.app.client.R.string.ok, null).show();
    }
}
