// Stand-in: an obfuscated member that no served artifact holds (the served X5 SDK, com.tencent.tbs:tbssdk, has no such class).
package com.tencent.smtt.sdk;

import android.app.Activity;

public class u314fex4_2 {
    /** Requests the given runtime permissions (request code 1). */
    public static void ㅗex4(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 1);
    }
}
