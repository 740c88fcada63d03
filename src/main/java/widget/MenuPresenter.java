/*
 * Dismisses the overflow popup only when it is set and showing, and returns whether it did.
 */
package widget;

import android.widget.PopupWindow;

/** Shows an action menu's overflow popup. */
public class MenuPresenter {
    public PopupWindow overflow;

    public boolean dismissMenus() {
        if (overflow == null || !overflow.isShowing()) {
            return false;
        }
        overflow.dismiss();
        return true;
    }
}
