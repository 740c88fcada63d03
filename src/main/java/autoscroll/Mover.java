/*
 * Scrolls the target view vertically by delta pixels; a positive delta moves toward the bottom.
 */
package autoscroll;

import android.view.View;

public final class Mover {
    public static void move(View target, int delta) {
        target.scrollBy(0, delta);
    }
}
