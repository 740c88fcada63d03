package util;

import android.content.Context;
import android.widget.Toast;

// Shows a message; the kind is the toast length (0 short, 1 long).
public final class ErrorToast implements Runnable {
    public final Context activity;
    public final String message;
    public final int kind;

    public ErrorToast(Context activity, String message, int kind) {
        this.activity = activity;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, message, kind).show();
    }
}
