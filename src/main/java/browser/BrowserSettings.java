package browser;

import android.util.Log;

import java.io.File;
import java.util.Arrays;

/** Download launch helpers (TaskRunnable kind 1). */
public final class BrowserSettings {

    public static void dispatch(Object source, String message, Object... args) {
        Log.d(String.valueOf(source), message + " " + Arrays.toString(args));
    }

    // True when the target file is already there and a new download isn't forced.
    public static boolean tryHandle(int code, String path, boolean force, boolean flag) {
        if (force || path == null || !new File(path).exists()) {
            return false;
        }
        if (flag) {
            dispatch(code, "already downloaded", path);
        }
        return true;
    }
}
