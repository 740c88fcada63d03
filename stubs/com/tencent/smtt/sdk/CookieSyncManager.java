// Stands in for the Tencent X5 SDK (browser engine, not rebuilt).
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
    static CookieSyncManager instance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) instance = new CookieSyncManager();
        return instance;
    }

    public static synchronized CookieSyncManager getInstance() {
        if (instance == null) throw new IllegalStateException("createInstance() first");
        return instance;
    }

    /** No cookie store behind the stand-in: nothing to write out. */
    public void sync() {
    }
}
