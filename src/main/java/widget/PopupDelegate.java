/*
 * The interface behind SpinnerPopup's popup field. SpinnerPopup calls only setAdapter, setTitle,
 * isShowing and showAt, and it passes its top padding first and its left padding second to showAt.
 */
package widget;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

/** The popup a SpinnerPopup opens its choices in. */
public interface PopupDelegate {
    void dismiss();

    boolean isShowing();

    void reportError(int resid);

    int getHorizontalOffset();

    void showAt(int top, int left);

    int getVerticalOffset();

    Drawable getIcon();

    CharSequence getTitle();

    void setTitle(CharSequence title);

    void reportIconError(Drawable icon);

    void reportSelectionError(int selection);

    void setAdapter(ListAdapter adapter);

    void reportHorizontalError(int offset);
}
