/*
 * Copies each animated integer into a progress bar and into the owner's stored progress field.
 * This keeps the displayed value and the recorded value the same throughout the animation.
 */
package app.webview;

import android.animation.ValueAnimator;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;

    public ProgressUpdateListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    // Mode 0 drives a WebViewController's progress bar, any other mode a WebViewConfigurator's
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (mode) {
            default: {
                // The cast needs an int animator such as ValueAnimator.ofInt. For example, an
                // animated value of 40 sets the bar to 40 and progressValue to 40.
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                ((WebViewConfigurator) target).progressBar.setProgress(intValue);
                ((WebViewConfigurator) target).progressValue = intValue;
                return;
            }
            case 0: {
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                ((WebViewController) target).progressBar.setProgress(intValue);
                ((WebViewController) target).progress = intValue;
                return;
            }
        }
    }
}
