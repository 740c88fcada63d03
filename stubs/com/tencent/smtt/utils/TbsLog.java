// Stands in for the Tencent X5 SDK (browser engine, not rebuilt).
package com.tencent.smtt.utils;

import android.util.Log;

public class TbsLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
