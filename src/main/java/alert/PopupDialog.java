/*
 * Builds an AlertDialog from a DialogParams. Title and message are always set, each button only
 * when its text is non-null, and a list only when an adapter is given.
 */
package alert;

import android.app.AlertDialog;
import android.widget.ListView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertController.RecycleListView;

/** An AlertDialog made from DialogParams; the list of choices is controller.listView. */
public final class PopupDialog extends AlertDialog {
    /**
     * Only filled when the params carry an adapter, so it stays at whatever AlertController starts
     * with for dialogs without a list.
     */
    public final AlertController controller = new AlertController();

    public PopupDialog(DialogParams p) {
        super(p.context);
        setTitle(p.title);
        setMessage(p.message);
        if (p.positiveText != null) {
            setButton(BUTTON_POSITIVE, p.positiveText, p.positiveListener);
        }
        if (p.negativeText != null) {
            setButton(BUTTON_NEGATIVE, p.negativeText, p.negativeListener);
        }
        if (p.adapter != null) {
            // The list is kept on controller.listView as well as set as the dialog's view, so code
            // holding the dialog can reach it.
            RecycleListView list = controller.listView = new RecycleListView(p.context);
            list.setAdapter(p.adapter);
            if (p.singleChoice) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                list.setItemChecked(p.checkedItem, true);
            }
            // The lambda reads p.onClickListener at click time, so a listener set on the params
            // after creation still runs. It gets this dialog and the clicked row's position.
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (p.onClickListener != null) {
                    p.onClickListener.onClick(this, position);
                }
            });
            setView(list);
        }
    }
}
