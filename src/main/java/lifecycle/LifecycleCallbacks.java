/*
 * Reacts only to activity destruction. When the watched activity is destroyed, the stored
 * reference is cleared so this object no longer holds it; every other lifecycle callback does
 * nothing.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Watches one activity (set by PermissionTask 13) and forgets it when it is destroyed. */
public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object activity;

    @Override
    public void onActivityDestroyed(Activity a) {
        // Compares by identity, so destroying another instance of the same activity class does not
        // clear the reference.
        if (a == activity) {
            activity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle state) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle state) {
    }
}
