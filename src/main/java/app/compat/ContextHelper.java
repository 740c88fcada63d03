/*
 * Checks a permission for this process's own pid and uid, returning the PackageManager grant code.
 */
package app.compat;

import android.content.Context;
import android.os.Process;

public final class ContextHelper {

    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
