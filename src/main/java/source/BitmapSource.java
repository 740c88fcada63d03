/*
 * Converts all of the bitmap's pixels once in the constructor, and zxing then reads single rows or
 * the whole matrix from that one array.
 */
package source;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

// zxing luminance source over a Bitmap: one grey byte per pixel, (r + 2g + b) / 4.
public final class BitmapSource extends LuminanceSource {
    public final byte[] luminance;

    public BitmapSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        this.luminance = new byte[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Alpha is ignored. Pure red 0xFFFF0000 gives (255 + 0 + 0) / 4 = 63, and white gives
            // 1020 / 4 = 255.
            this.luminance[i] = (byte) ((((p >> 16) & 0xFF) + 2 * ((p >> 8) & 0xFF) + (p & 0xFF)) / 4);
        }
    }

    @Override
    public final byte[] getRow(int y, byte[] row) {
        int w = getWidth();
        // Reuses the caller's buffer when it is long enough; otherwise a new row array is
        // allocated.
        if (row == null || row.length < w) {
            row = new byte[w];
        }
        System.arraycopy(this.luminance, y * w, row, 0, w);
        return row;
    }

    @Override
    public final byte[] getMatrix() {
        // Returns the internal array itself, so any change the caller makes shows up in later
        // reads.
        return this.luminance;
    }
}
