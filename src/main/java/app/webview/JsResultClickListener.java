/*
 * Answers a page's pending JavaScript dialog when one of its buttons is clicked. The mode fixed at
 * construction decides whether the JsResult is cancelled or confirmed.
 */
package app.webview;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;

public final class JsResultClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final JsResult result;

    /**
     * Each button gets its own instance, because the mode cannot change after construction.
     */
    public JsResultClickListener(JsResult result, int mode) {
        this.mode = mode;
        this.result = result;
    }

    // Modes 0 and 2 cancel the JS dialog result, all others confirm it
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Modes 0 and 2 act the same way, and so do mode 1 and the default. A null result makes
        // every branch return without answering the dialog.
        switch (mode) {
            default: {
                if (result != null) {
                    result.confirm();
                    return;
                }
                return;
            }
            case 2: {
                if (result != null) {
                    result.cancel();
                    return;
                }
                return;
            }
            case 1: {
                if (result != null) {
                    result.confirm();
                    return;
                }
                return;
            }
            case 0: {
                if (result != null) {
                    result.cancel();
                    return;
                }
                return;
            }
        }
    }
}
