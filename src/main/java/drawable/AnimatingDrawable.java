/*
 * Draws a 270-degree arc inside the drawable's bounds. While running is true, each draw advances
 * the start angle by 10 degrees and invalidates the drawable, which schedules the next draw.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** A spinning arc; it keeps redrawing itself while running. */
public class AnimatingDrawable extends Drawable {
    public boolean running;
    private float angle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnimatingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawArc(new RectF(getBounds()), angle, 270f, false, paint);
        // Once running is false, the redraw chain stops, and setRunning(true) alone does not
        // restart it until something invalidates the drawable again.
        if (running) {
            // The modulo keeps the angle between 0 and 350, so one full turn takes 36 draws.
            angle = (angle + 10f) % 360f;
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the arc leaves the rest of the bounds unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
