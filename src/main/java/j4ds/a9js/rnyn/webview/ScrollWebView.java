package j4ds.a9js.rnyn.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.app.client.WebViewPage;
import app.webview.widget.TouchWebView;

import app.dialog.DialogHelper;

public class ScrollWebView extends TouchWebView {
    public View.OnTouchListener touchListener;
    public float touchStartX;

    public ScrollWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        marker();
    }

    public static String marker() {
        return "xm13unc4ugou";
    }

    public void setWebViewPage(WebViewPage webViewPage) {
        marker();
    }

    public void setParent(int i) {
        marker();
    }

    public static void sink(String str, String str2) {
    }

    public void setOnTouchListenerWebview(View.OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
        marker();
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        marker();
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        marker();
    }

    @Override
    public final boolean canScrollHorizontally(int direction) {
        int computeHorizontalScrollOffset = computeHorizontalScrollOffset();
        int scrollRange = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        if (scrollRange == 0) {
            return false;
        }
        if (direction < 0) {
            if (computeHorizontalScrollOffset > 0) {
                return true;
            }
        } else if (computeHorizontalScrollOffset < scrollRange - 1) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        requestDisallowInterceptTouchEvent(true);
        View.OnTouchListener onTouchListener = this.touchListener;
        if (onTouchListener != null) {
            onTouchListener.onTouch(this, motionEvent);
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchStartX = motionEvent.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags that start in the left fifth of the screen may be taken by the parent.
                requestDisallowInterceptTouchEvent(!(this.touchStartX < DialogHelper.screenWidth * 1.0F / 5.0F));
                break;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /** Decodes Base64 text, keeps the part after the separator and unescapes quotes and line breaks. */
    public static String decodeWebText(String str) {
        try {
            String str2 = new String(Base64.decode(str, Base64.DEFAULT));
            marker();
            sink("\u01daf\u010f", "\u01daf\u010f");
            String str3 = str2.split("\u01daf\u010f")[1];
            marker();
            sink("\\'", "\\'");
            marker();
            String replace = str3.replace("\\'", "'");
            marker();
            marker();
            sink("\n", "\n");
            str2 = replace.replace("\\n", "\n");
            marker();
            sink("\\r", "\\r");
            marker();
            sink("", "");
            String replace2 = str2.replace("\\r", "");
            marker();
            return replace2;
        } catch (Exception e) {
            marker();
            return str;
        }
    }
}
