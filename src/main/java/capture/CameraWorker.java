/*
 * Runs its own looper thread that decodes camera frames with zxing. run creates the handler before
 * counting down readyLatch, so the controller must await the latch before using handler. Each
 * frame's outcome goes back to the controller as decode_succeeded with the text, or as
 * decode_failed. A quit message stops the looper and ends the thread.
 */
package capture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.client.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.concurrent.CountDownLatch;

// Decoding thread: each R.id.decode frame (obj data, arg1 width, arg2 height) is read with zxing; R.id.quit ends it.
public final class CameraWorker extends Thread implements Handler.Callback {
    /**
     * Counted down exactly once, in run, after handler has been assigned.
     */
    public final CountDownLatch readyLatch = new CountDownLatch(1);
    public Handler handler;
    public final Handler controller;
    /**
     * One reader is shared by all frames and reset after every attempt.
     */
    public final MultiFormatReader reader = new MultiFormatReader();

    public CameraWorker(Handler controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        Looper.prepare();
        this.handler = new Handler(this);
        this.readyLatch.countDown();
        Looper.loop();
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == R.id.decode) {
            int w = msg.arg1, h = msg.arg2;
            Result result = null;
            try {
                // The first w*h bytes of the YUV data are read as luminance for the full frame,
                // with no crop and no mirroring.
                result = this.reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource((byte[]) msg.obj, w, h, 0, 0, w, h, false))));
            } catch (ReaderException e) {
            } finally {
                // Runs whether or not decoding threw, clearing reader state before the next frame.
                this.reader.reset();
            }
            if (result != null) {
                Message.obtain(this.controller, R.id.decode_succeeded, result.getText()).sendToTarget();
            } else {
                Message.obtain(this.controller, R.id.decode_failed).sendToTarget();
            }
        } else if (msg.what == R.id.quit) {
            Looper.myLooper().quit();
        }
        // Returning true marks every message as handled, including ids this method ignores.
        return true;
    }
}
