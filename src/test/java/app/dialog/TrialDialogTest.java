/*
 * Drives the trial-code dialog that BrowserActivity opens at launch. It checks that back cannot
 * close it, that clicking the id copies it, that OK proceeds to the code check, and that Cancel on
 * a fresh launch finishes the activity.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.TestSupport;
import app.bootstrap.BrowserActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrialDialogTest {

    @Test
    public void launchDialogShowsDeviceIdKeepsOnBackCopiesIdAndLeavesOnCancel() {
        // The launcher opens the trial-code dialog at start.
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String deviceId = AppUtils.getDeviceId(activity);
        EditText uid = (EditText) TestSupport.findByText(dialog.getWindow().getDecorView(), deviceId);
        assertNotNull(uid);

        // Back is sent as a full down and up pair, as a real key press would be, and the dialog
        // stays open.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        // Clicking the device-id field puts its text on the clipboard as the first item of the
        // primary clip.
        uid.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(deviceId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // OK checks the code; the digest algorithm it needs is a hidden string, so the check stops there.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertThrows(NullPointerException.class, () -> shadowOf(Looper.getMainLooper()).idle());

        // A second launch gives a new dialog, which becomes the latest one shown. Its Cancel takes
        // effect once the looper runs, and the activity is finishing.
        BrowserActivity next = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(next.isFinishing());
    }
}
