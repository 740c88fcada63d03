/*
 * Static wrapper that passes the activity and permission names to the app's permission request
 * helper.
 */
package app.webview;

import android.app.Activity;

public final class PermissionHelper {

    public static final class Requester {
        public static void request(Activity activity, String[] permissions) {
            app.permission.PermissionHelper.requestPermissions(activity, permissions);
        }
    }
}
