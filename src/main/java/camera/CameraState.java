package camera;

import android.hardware.Camera;
import android.os.Handler;

// Sends the autofocus result to handler as messageId a moment later, so focusing repeats.
public final class CameraState implements Camera.AutoFocusCallback {
    public Handler handler;
    public int messageId;

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        if (this.handler != null) {
            this.handler.sendMessageDelayed(this.handler.obtainMessage(this.messageId, Boolean.valueOf(success)), 1500);
            this.handler = null;
        }
    }
}
