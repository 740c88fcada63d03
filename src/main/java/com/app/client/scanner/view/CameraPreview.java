/*
 * Draws a white square outline with a 4-pixel stroke, centered in the view, with each side two
 * thirds of the view's shorter dimension.
 */
package com.app.client.scanner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

// Viewfinder over the camera preview: a square outline in the middle of the view.
public final class CameraPreview extends View {
    public final Paint paint = new Paint();

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setColor(0xFFFFFFFF);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(4);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Example: a 1080 by 1920 view gives side 720, left (1080 - 720) / 2 = 180, and top (1920
        // - 720) / 2 = 600.
        int side = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, this.paint);
    }
}
