/*
 * Dismisses a popup window three seconds after the caller starts the timer. The 1500 ms ticks do
 * nothing, so only onFinish has an effect.
 */
package app.webview;

import android.os.CountDownTimer;
import android.widget.PopupWindow;

public final class PopupDismissTimer extends CountDownTimer {
    public final PopupWindow popup;

    public PopupDismissTimer(PopupWindow popupWindow) {
        super(3000L, 1500L);
        this.popup = popupWindow;
    }

    @Override
    public final void onFinish() {
        this.popup.dismiss();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
