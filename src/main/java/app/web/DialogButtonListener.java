package app.web;

import android.content.DialogInterface;

// Closes its dialog. 2: download question, 4: location prompt, 5: saved-file question,
// 6/7/8: expired, accepted and refused code.
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogButtonListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
