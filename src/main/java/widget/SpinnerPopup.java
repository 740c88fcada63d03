/*
 * Sends the Spinner's adapter, prompt and clicks to a PopupDelegate. setAdapter feeds both the
 * Spinner and, wrapped in ListItemAdapter, the delegate. setPrompt sets only the delegate's title.
 */
package widget;

import android.content.Context;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import app.dialog.TrialDialogHandler;

/** A Spinner whose choices open in a dialog (TrialDialogHandler kind 1), lined up with its padding. */
public class SpinnerPopup extends Spinner {
    public final PopupDelegate popup = new TrialDialogHandler(this);

    public SpinnerPopup(Context context) {
        super(context, MODE_DIALOG);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        popup.setAdapter(new ListItemAdapter(adapter));
    }

    @Override
    public void setPrompt(CharSequence prompt) {
        popup.setTitle(prompt);
    }

    @Override
    public boolean performClick() {
        if (!popup.isShowing()) {
            popup.showAt(getPaddingTop(), getPaddingLeft());
        }
        // Reports the click as handled even when the popup was already open, so a second click
        // does not reopen it.
        return true;
    }
}
