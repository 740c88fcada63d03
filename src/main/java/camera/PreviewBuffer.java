package camera;

import android.hardware.Camera;
import android.os.Handler;

// Hands one preview frame (with its width and height) to handler as messageId.
public final class PreviewBuffer implements Camera.PreviewCallback {
    public Handler handler;
    public int messageId;

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        if (this.handler != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            this.handler.obtainMessage(this.messageId, size.width, size.height, data).sendToTarget();
            this.handler = null;
        }
    }
}
