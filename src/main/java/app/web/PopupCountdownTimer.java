package app.web;

import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.util.Base64;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.bootstrap.AppBootstrap;
import app.bootstrap.BrowserActivity;

public final class PopupCountdownTimer extends CountDownTimer {

    public final int mode;
    public final Object target;

    public PopupCountdownTimer(BrowserActivity mainActivity, int mode) {
        // Mode 1 runs for 1.5 s with 0.5 s ticks, every other mode for 3 s with 1 s ticks.
        super(mode == 1 ? 1500L : 3000L, mode == 1 ? 500L : 1000L);
        this.mode = mode;
        this.target = mainActivity;
        marker();
    }

    public PopupCountdownTimer(PopupWindow popupWindow) {
        super(3000L, 1500L);
        this.mode = 2;
        this.target = popupWindow;
        marker();
    }

    // Base64-decodes the text and keeps the part after the separator; returns the input unchanged on failure.
    public static String decodeText(String encodedText) {
        String decodedText;
        try {
            String decoded = new String(Base64.decode(encodedText, Base64.DEFAULT));
            marker();
            finalized("úaă", "úaă");
            String[] parts = decoded.split("úaă");
            decodedText = parts[1];
        } catch (Exception e) {
            marker();
            return encodedText;
        }

        marker();
        finalized("\\'", "\\'");
        marker();
        finalized("'", "'");
        decodedText = decodedText.replace("\\'", "'");
        marker();
        marker();
        decodedText = decodedText.replace("\\n", "\n");
        marker();
        finalized("\\r", "\\r");
        marker();
        decodedText = decodedText.replace("\\r", "");
        marker();
        return decodedText;
    }

    // Intentionally does nothing.
    public static void finalized(String first, String second) {
    }

    public static String marker() {
        return "cqdt60yq4n2";
    }

    @Override
    public final void onFinish() {
        switch (this.mode) {
            default: {
                ((PopupWindow) this.target).dismiss();
                break;
            }
            case 1: {
                break;
            }
            case 0: {
                ((BrowserActivity) this.target).loadHomePage();
                marker();
                return;
            }
        }
        marker();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (this.mode) {
            default: {
                marker();
                break;
            }
            case 1: {
                boolean initDone = AppBootstrap.initDone;
                int orientation = initDone ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                ((BrowserActivity) this.target).setRequestedOrientation(orientation);
                marker();
                break;
            }
            case 0: {
                TextView textView = ((BrowserActivity) this.target).hintText;
                long seconds = millisUntilFinished / 1000L;
                marker();
                finalized("", "");
                String text = "" + seconds;
                textView.setText(text);
                marker();
            }
        }
    }
}
