package autoscroll;

import android.view.View;

/** One auto-scroll run of target (view is where the frames are posted). */
public final class Session {
    public boolean running;
    public boolean firstFrame = true;
    public boolean cancel = true;
    public final Timing timing = new Timing();
    public View view;
    public View target;
    // 1 scrolls down, -1 up
    public int direction;

    public boolean shouldContinue() {
        return direction != 0 && target.canScrollVertically(direction);
    }
}
