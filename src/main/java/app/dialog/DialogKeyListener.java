/*
 * Key listener for dialogs whose kind picks the rule. Returning true consumes the key, so with
 * kind 1 only Back is swallowed. Every other key, and any key for other kinds, goes on to the
 * dialog's normal handling.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

// 1: the Back key does not dismiss the dialog.
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int kind;

    public DialogKeyListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (kind) {
            case 1:
                return keyCode == KeyEvent.KEYCODE_BACK;
            default:
                return false;
        }
    }
}
