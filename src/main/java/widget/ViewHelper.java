/*
 * Replaces one padding side of a view, top or left, and keeps the other three as they were.
 */
package widget;

import android.view.View;

public final class ViewHelper {
    public static void applyTop(View view, int top) {
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void applyLeft(View view, int left) {
        view.setPadding(left, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }
}
