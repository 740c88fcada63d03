/*
 * Callback type that receives a Typeface through its one method.
 */
package typeface;

import android.graphics.Typeface;

public interface FontCallback {
    void applyTypeface(Typeface typeface);
}
