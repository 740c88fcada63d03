/*
 * Asks with request code 1 on API 23 and up, where runtime requests exist, and does nothing on
 * older versions.
 */
package app.permission;

import android.app.Activity;
import android.os.Build;

public final class PermissionHelper {

    public static void requestPermissions(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, 1);
        }
    }
}
