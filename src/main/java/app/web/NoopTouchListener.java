/*
 * Touch listener that returns false in every mode, so no touch is consumed and the view's own
 * handling always continues.
 */
package app.web;

import android.view.MotionEvent;
import android.view.View;

public final class NoopTouchListener implements View.OnTouchListener {
    public final int mode;

    public NoopTouchListener(int type) {
        this.mode = type;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (this.mode) {
            case 0:
                return false;
            case 1:
                return false;
            default:
                return false;
        }
    }
}
