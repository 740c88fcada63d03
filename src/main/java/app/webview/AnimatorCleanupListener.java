/*
 * Removes every listener from a progress animator once an animation ends, so the animator keeps no
 * callbacks after it finishes. The mode picks the owner type: 0 casts the target to
 * WebViewController, and any other value casts it to WebViewConfigurator. Both owners expose a
 * progressAnimator field, which is read when the animation ends.
 */
package app.webview;

import android.animation.Animator;

public final class AnimatorCleanupListener implements Animator.AnimatorListener {
    public final int mode;
    public final Object target;

    public AnimatorCleanupListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    // Detaches all listeners from the finished progress animator
    @Override
    public final void onAnimationEnd(Animator animator) {
        // The animator is taken from the target's field at end time, not from the animator passed
        // to this callback.
        switch (mode) {
            default: {
                ((WebViewConfigurator) target).progressAnimator.removeAllUpdateListeners();
                ((WebViewConfigurator) target).progressAnimator.removeAllListeners();
                return;
            }
            case 0: {
                ((WebViewController) target).progressAnimator.removeAllUpdateListeners();
                ((WebViewController) target).progressAnimator.removeAllListeners();
                return;
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
