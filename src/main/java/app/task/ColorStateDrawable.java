/*
 * A ColorDrawable whose color is recomputed from tintList on every state change.
 */
package app.task;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;

/** A color that follows its state through tintList, or baseColor without one. */
public class ColorStateDrawable extends ColorDrawable {
    /**
     * Setting it alone changes nothing until the next state change or a direct
     * drawableStateChanged call.
     */
    public ColorStateList tintList;
    public final int baseColor;

    public ColorStateDrawable(int baseColor) {
        super(baseColor);
        this.baseColor = baseColor;
    }

    /**
     * Always returns true, so a redraw is requested even when the color is unchanged.
     */
    @Override
    protected boolean onStateChange(int[] state) {
        drawableStateChanged();
        return true;
    }

    /**
     * Uses baseColor both when there is no list and when the list has no match, e.g. a list with
     * only a pressed color gives baseColor when not pressed.
     */
    public void drawableStateChanged() {
        setColor(tintList != null ? tintList.getColorForState(getState(), baseColor) : baseColor);
    }
}
