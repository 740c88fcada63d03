/*
 * Static wrapper that returns ContextHelper's permission check result for the given activity and
 * permission.
 */
package app.webview;

import android.app.Activity;

import app.compat.ContextHelper;

public final class PermissionCheck {

    public static final class Checker {
        public static int check(Activity activity, String permission) {
            return ContextHelper.checkPermission(activity, permission);
        }
    }
}
