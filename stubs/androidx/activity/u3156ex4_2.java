// Stand-in for androidx.activity's ComponentActivity back-press helper (obfuscated name in the app).
package androidx.activity;

import base.BaseActivity;

public final class u3156ex4_2 {
    public static void ㅒex4(BaseActivity activity) {
        activity.superOnBackPressed();
    }
}
