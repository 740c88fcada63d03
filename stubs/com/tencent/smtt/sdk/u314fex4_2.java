// Stands in for the Tencent X5 SDK (browser engine, not rebuilt).
package com.tencent.smtt.sdk;

import android.app.Activity;

public class u314fex4_2 {
    /** Requests the given runtime permissions (request code 1). */
    public static void ㅗex4(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 1);
    }
}
