/*
 * Collects dialog settings in one shared DialogParams; create() turns them into a PopupDialog.
 */
package alert;

import android.content.Context;

public final class DialogBuilder {
    public final DialogParams params;

    public DialogBuilder(Context context) {
        params = new DialogParams(context);
    }

    public PopupDialog create() {
        return new PopupDialog(params);
    }
}
