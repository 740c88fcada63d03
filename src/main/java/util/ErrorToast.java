package util;

import android.app.Activity;
import android.widget.Toast;

// Shows a message; the kind is the toast length (0 short, 1 long).
public final class ErrorToast implements Runnable {
    public final Activity activity;
    public final String message;
    public final int kind;

    public ErrorToast(Activity activity, String message, int kind) {
        this.activity = activity;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, message, kind).show();
    }
}
