/*
 * Keeps one shared Camera. openCamera opens it on first use, attaches the preview surface, and
 * starts the preview only once. While previewing, requestPreviewFrame and requestAutoFocus store a
 * handler and message id in the reused PreviewBuffer or CameraState callback; each callback
 * delivers one result and then clears its handler.
 */
package camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

// The scanner's camera: opened on the preview surface, hands out preview frames and autofocus results.
public final class CameraHolder {
    public static CameraHolder instance;
    /**
     * Static, so every holder shares the open camera and it outlives any single holder.
     */
    public static Camera camera;
    public boolean previewing;
    public final boolean oneShotPreview = true;
    public final PreviewBuffer previewBuffer = new PreviewBuffer();
    public final CameraState cameraState = new CameraState();

    public CameraHolder(Context context) {
    }

    public final void openCamera(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera.
            if (camera == null) {
                throw new IOException();
            }
        }
        camera.setPreviewDisplay(holder);
        // previewing stops the preview from being started twice when openCamera is called again
        // with a new surface.
        if (!this.previewing) {
            camera.startPreview();
            this.previewing = true;
        }
    }

    // The next preview frame goes to handler as message what.
    public final void requestPreviewFrame(Handler handler, int what) {
        // Requests made before openCamera, or with no camera, are dropped without any message.
        if (camera != null && this.previewing) {
            this.previewBuffer.handler = handler;
            this.previewBuffer.messageId = what;
            // This is a one-shot callback, so each frame needs a new request.
            camera.setOneShotPreviewCallback(this.previewBuffer);
        }
    }

    public final void requestAutoFocus(Handler handler, int what) {
        if (camera != null && this.previewing) {
            this.cameraState.handler = handler;
            this.cameraState.messageId = what;
            camera.autoFocus(this.cameraState);
        }
    }
}
