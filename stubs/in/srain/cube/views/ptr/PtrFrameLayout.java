// Stands in for the pull-to-refresh library (in.srain.cube ptr): a small working replacement.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one child, the content. A downward pull that starts while the handler says the content
 * can refresh shifts the content down (half the finger travel); released past PULL_TO_REFRESH px
 * it starts the refresh, otherwise it springs back. Other touches go to the content unchanged.
 */
public class PtrFrameLayout extends ViewGroup {
    public static final int PULL_TO_REFRESH = 100;

    public static class ScrollChecker {
        public boolean mIsRunning;
    }

    // 1 init, 2 prepare (pulled far enough), 3 loading, 4 complete
    public int mStatus = 1;
    public int mLoadingMinTime = 500;
    public long mLoadingStartTime;
    public final ScrollChecker mScrollChecker = new ScrollChecker();
    public final Runnable mPerformRefreshCompleteDelay = () -> {
        mStatus = 4;
        if (!mScrollChecker.mIsRunning || !isAutoRefresh()) notifyUIRefreshComplete();
    };
    public PtrHandler mPtrHandler;
    float downY;
    boolean pulling;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The content fills the layout; its params may be any margin params (the app sets RelativeLayout's).
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    /** No auto refresh in this stand-in. */
    public boolean isAutoRefresh() {
        return false;
    }

    /** Refresh complete: back to init with the content at the top. */
    public void notifyUIRefreshComplete() {
        mStatus = 1;
        View content = getChildAt(0);
        if (content != null) content.setTranslationY(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = getChildAt(0);
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && mStatus == 1 && content != null && mPtrHandler != null && dy > 8
                        && mPtrHandler.checkCanDoRefresh(this, content, null)) {
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    content.setTranslationY(Math.max(0, dy / 2));
                    mStatus = dy >= PULL_TO_REFRESH ? 2 : 1;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (mStatus == 2) {
                        mStatus = 3;
                        mLoadingStartTime = System.currentTimeMillis();
                        mPtrHandler.onRefreshBegin(this);
                    } else {
                        notifyUIRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }
}
