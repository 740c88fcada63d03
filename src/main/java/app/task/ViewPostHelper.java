/*
 * Runs the action on the view's next animation frame through View.postOnAnimation.
 */
package app.task;

import android.view.View;

public final class ViewPostHelper {
    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
