package refresh;

import android.view.View;

/** A pull-to-refresh header's state; status 4 is refreshing. */
public final class RefreshState {
    public int status;
    public final Config config = new Config();
    public View header;
    public Runnable listener;

    public static final class Config {
        // animate the header before refreshing
        public boolean enabled;
    }

    // Only a header on screen can play the animation.
    public boolean canRefresh() {
        return header != null && header.isShown();
    }

    public void performRefresh() {
        if (listener != null) {
            listener.run();
        }
    }
}
