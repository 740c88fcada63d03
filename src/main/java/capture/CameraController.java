/*
 * Handler on the scanner's main thread that drives the scan loop. It starts a CameraWorker,
 * requests a preview frame for the worker and an autofocus for itself, asks for another frame
 * after each failed decode, and refocuses after each autofocus result while previewing. When text
 * is decoded, it stops the loop and sends the text to the activity as message 101.
 */
package capture;

import android.os.Handler;
import android.os.Message;

import com.app.client.R;

import camera.CameraHolder;
import j4ds.a9js.rnyn.scanner.activity.CameraActivity;

// Runs the scan: preview frames go to the worker; a decoded text ends it with message 101, as the gallery path does.
public final class CameraController extends Handler {
    // 1: previewing, 2: decoded, 3: done
    public int state;
    public final CameraWorker worker;
    public final CameraActivity activity;

    public CameraController(CameraActivity activity) {
        this.activity = activity;
        this.worker = new CameraWorker(this);
        this.worker.start();
        // State is set to 2 so that restartPreview's check passes and the first preview request is
        // made.
        this.state = 2;
        restartPreview();
    }

    public final void restartPreview() {
        if (this.state == 2) {
            this.state = 1;
            // Waits until the worker's looper thread has created its handler, because the frame
            // request below is addressed to that handler.
            try { this.worker.readyLatch.await(); } catch (InterruptedException e) { }
            CameraHolder.instance.requestPreviewFrame(this.worker.handler, R.id.decode);
            CameraHolder.instance.requestAutoFocus(this, R.id.auto_focus);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == R.id.restart_preview) {
            restartPreview();
        } else if (msg.what == R.id.auto_focus) {
            // Autofocus repeats only while state is 1; after a decode, the loop stays stopped
            // until restart_preview arrives.
            if (this.state == 1) { CameraHolder.instance.requestAutoFocus(this, R.id.auto_focus); }
        } else if (msg.what == R.id.decode_succeeded) {
            this.state = 2;
            Message.obtain(this.activity.messageHandler, 101, msg.obj).sendToTarget();
        } else if (msg.what == R.id.decode_failed && this.state == 1) {
            CameraHolder.instance.requestPreviewFrame(this.worker.handler, R.id.decode);
        }
    }
}
