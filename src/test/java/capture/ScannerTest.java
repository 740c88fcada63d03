package capture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import app.task.TaskRunnable;
import camera.CameraHolder;
import com.app.client.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import j4ds.a9js.rnyn.scanner.activity.CameraActivity;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

// onResume stops on a hidden service name, so the activity is only created and its methods are called directly.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerTest {
    // QR alphanumeric mode: byte-mode text would meet kind 12's hidden CHARACTER_SET hint and not decode.
    static final String TEXT = "HTTP://EXAMPLE.COM/QR/42";
    ActivityController<CameraActivity> controller;
    CameraActivity activity;

    @Before
    public void setUp() {
        CameraHolder.instance = null;
        CameraHolder.camera = null;
        controller = Robolectric.buildActivity(CameraActivity.class).create();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static BitMatrix qr(int size) throws Exception {
        return new QRCodeWriter().encode(TEXT, BarcodeFormat.QR_CODE, size, size);
    }

    @Test
    public void buttonsPickImageAndClose() {
        activity.findViewById(R.id.gallery_lay).performClick();
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.push_text).performClick();
        assertTrue(activity.isFinishing());
    }

    void decodeImage(boolean withCode) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        if (withCode) {
            BitMatrix m = qr(300);
            for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) if (m.get(x, y)) bitmap.setPixel(x, y, 0xFF000000);
        }
        File file = File.createTempFile("qrcode", ".png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(file.toPath(), png.toByteArray());
        activity.capturedPath = file.getPath();
        new TaskRunnable(12, activity).run();
    }

    @Test
    public void galleryImageWithCodeSends101WithText() throws Exception {
        decodeImage(true);
        assertTrue(activity.messageHandler.hasEqualMessages(101, TEXT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void galleryImageWithoutCodeSends102() throws Exception {
        decodeImage(false);
        assertTrue(activity.messageHandler.hasMessages(102));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
    }

    Camera startPreview() {
        activity.startPreview(((SurfaceView) activity.findViewById(R.id.camera_surface)).getHolder());
        assertTrue(shadowOf(CameraHolder.camera).isPreviewing());
        return CameraHolder.camera;
    }

    @Test
    public void previewFrameWithCodeDecodesTo101() throws Exception {
        Camera camera = startPreview();
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        byte[] yuv = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(yuv, 0, w * h, (byte) 255);
        BitMatrix m = qr(h);
        for (int y = 0; y < h; y++) for (int x = 0; x < h; x++) if (m.get(x, y)) yuv[y * w + x + (w - h) / 2] = 0;
        shadowOf(camera).invokePreviewCallback(yuv);
        for (int i = 0; !activity.previewHandler.hasMessages(R.id.decode_succeeded) && i < 500; i++) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(activity.messageHandler.hasEqualMessages(101, TEXT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void flashToggles() {
        activity.findViewById(R.id.flash_lay).performClick();
        assertTrue(activity.flashOn);
        assertEquals(R.drawable.white_drawable, shadowOf(activity.flashLayout.getBackground()).getCreatedFromResId());
        activity.findViewById(R.id.flash_lay).performClick();
        assertFalse(activity.flashOn);
        assertEquals(R.drawable.flash_image, shadowOf(activity.flashLayout.getBackground()).getCreatedFromResId());
        assertEquals("off", CameraHolder.camera.getParameters().getFlashMode());
    }

    @Test
    public void pauseReleasesCamera() {
        Camera camera = startPreview();
        CameraWorker worker = activity.previewHandler.worker;
        controller.pause();
        assertNull(CameraHolder.camera);
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(worker.isAlive());
        assertNull(activity.previewHandler);
    }
}
