/*
 * Resolves a JsResult when a dialog button is clicked, using the code fixed at construction: 0 and
 * 2 cancel, and every other code, including 1 and 3, confirms. A null result makes every click a
 * no-op.
 */
package app.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsResultListener implements DialogInterface.OnClickListener {

    public final JsResult result;
    /**
     * The dialog's own which argument is ignored; only this stored code picks confirm or cancel.
     */
    public final int which;

    public JsResultListener(JsResult result, int which) {
        this.which = which;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.which) {
            default:
                if (this.result != null) {
                    this.result.confirm();
                    return;
                }
                return;
            case 1:
                JsResult confirmResult = this.result;
                if (confirmResult != null) {
                    confirmResult.confirm();
                    return;
                }
                return;
            case 2:
                JsResult cancelResult = this.result;
                if (cancelResult != null) {
                    cancelResult.cancel();
                    return;
                }
                return;
            case 0:
                JsResult alertCancelResult = this.result;
                if (alertCancelResult != null) {
                    alertCancelResult.cancel();
                    return;
                }
        }
    }
}
