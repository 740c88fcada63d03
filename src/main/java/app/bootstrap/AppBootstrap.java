/*
 * Application subclass that stores itself in the static appContext on creation, so code without a
 * Context can reach one.
 */
package app.bootstrap;

import android.app.Application;
import android.content.Context;

public class AppBootstrap extends Application {
    public static boolean initDone;
    public static boolean enabled;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
