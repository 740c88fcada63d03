package j4ds.a9js.rnyn.scanner.activity;

import app.task.TaskRunnable;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.client.R;
import app.bootstrap.TokenDecoder;
import com.app.client.scanner.view.CameraPreview;

import java.io.IOException;

import base.BaseActivity;

import dialog.ActivityWeb;
import app.dialog.AppUtils;
import app.dialog.WebHandler;

import camera.CameraHolder;
import camera.CameraState;
import camera.PreviewBuffer;
import camera.SoundPlayer;

import capture.CameraController;
import capture.CameraWorker;

import click.ClickListener;

public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, ActivityWeb {
    public CameraController previewHandler;
    public String capturedPath;
    public ProgressDialog progressDialog;
    public boolean surfaceReady;
    public CameraPreview previewView;
    public RelativeLayout galleryLayout;
    public RelativeLayout flashLayout;
    public TextView hintText;
    public boolean resumed;
    public final WebHandler messageHandler = new WebHandler(this);
    public boolean flashOn = false;

    public CameraActivity() {
        marker();
    }

    public static String marker() { return ""; }
    public static void sink(String s1, String s2) {}
    /** Decodes Base64 text, keeps the part after the separator and unescapes it. */
    public static String decodeText(String s) { try { String d = new String(Base64.decode(s, Base64.DEFAULT)); marker(); String r = d.split("")[1]; marker(); marker(); sink("'", "'"); r = r.replace("\\'", "'"); marker(); sink("", ""); marker(); r = r.replace("", "\n"); marker(); marker(); sink("", ""); r = r.replace("", ""); marker(); return r; } catch (Exception e) { marker(); return s; } }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_layout);
        Application ctx = getApplication();
        if (CameraHolder.instance == null) { CameraHolder.instance = new CameraHolder(ctx); }
        this.previewView = findViewById(R.id.camera_preview);
        this.galleryLayout = findViewById(R.id.gallery_lay);
        this.flashLayout = findViewById(R.id.flash_lay);
        this.hintText = findViewById(R.id.push_text);
        this.galleryLayout.setOnClickListener(new ClickListener(this, 0));
        this.flashLayout.setOnClickListener(new ClickListener(this, 1));
        this.hintText.setOnClickListener(new ClickListener(this, 2));
        this.surfaceReady = false;
        marker();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 100) {
            Uri uri = data.getData();
            String downloadId = null;
            try {
                String documentId = DocumentsContract.getDocumentId(uri);
                marker();
                sink(":", ":");
                String[] splitString = documentId.split(":");
                if (splitString != null) {
                    String id = splitString.length > 1 ? splitString[1] : splitString[0];
                    marker();
                    String column2 = TokenDecoder.decodeTokenPayload(decodeText(""));
                    marker();
                    String column = TokenDecoder.decodeTokenPayload(decodeText(""));
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{column2}, column, new String[]{id}, null);
                    int columnIndex = cursor.getColumnIndex(column2);
                    String downloadPath = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
                    cursor.close();
                    downloadId = downloadPath;
                }
            } catch (Exception e) {
            }
            this.capturedPath = downloadId;
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(this);
            }
            marker();
            this.progressDialog.setMessage(TokenDecoder.decodeTokenPayload(decodeText("")));
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            AppUtils.getPermissionCallback().execute(new TaskRunnable(12, this));
        }
        super.onActivityResult(requestCode, resultCode, data);
        marker();
    }

    @Override
    public final void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.camera_surface)).getHolder();
        if (this.surfaceReady) {
            startPreview(holder);
        } else {
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        marker();
        sink("", "");
        String key = decodeText("");
        String serviceName = TokenDecoder.decodeTokenPayload(key);
        AudioManager audioManager = (AudioManager) getSystemService(serviceName);
        audioManager.getRingerMode();
        this.resumed = true;
        marker();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.flashOn) {
            this.flashOn = !this.flashOn;
            toggleFlash();
        }
        if (this.previewHandler != null) {
            this.previewHandler.state = 3;
            CameraHolder cameraHolder = CameraHolder.instance;
            Camera camera = CameraHolder.camera;
            if (camera != null) {
                if (cameraHolder.previewing) {
                    if (!cameraHolder.oneShotPreview) { camera.setPreviewCallback(null); }
                    CameraHolder.camera.stopPreview();
                    PreviewBuffer previewBuffer = cameraHolder.previewBuffer;
                    previewBuffer.handler = null;
                    previewBuffer.messageId = 0;
                    CameraState cameraState = cameraHolder.cameraState;
                    cameraState.handler = null;
                    cameraState.messageId = 0;
                    cameraHolder.previewing = false;
                }
            } else { cameraHolder.getClass(); }
            CameraWorker cameraWorker = this.previewHandler.worker;
            cameraWorker.getClass();
            try { cameraWorker.readyLatch.await(); } catch (InterruptedException e) { }
            Message.obtain(cameraWorker.handler, R.id.quit).sendToTarget();
            try { cameraWorker.join(); } catch (InterruptedException e) { }
            this.previewHandler.removeMessages(R.id.restart_preview);
            this.previewHandler.removeMessages(R.id.decode);
            this.previewHandler = null;
        }
        CameraHolder.instance.getClass();
        if (CameraHolder.camera != null) {
            Object sp = SoundPlayer.target;
            if (sp != null) {
                SoundPlayer.invoke(SoundPlayer.method, sp, new Object[]{Boolean.FALSE});
            }
            CameraHolder.camera.release();
            CameraHolder.camera = null;
        }
        marker();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if (!this.surfaceReady) {
            this.surfaceReady = true;
            startPreview(holder);
        }
        marker();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        marker();
    }

    public final void startPreview(SurfaceHolder holder) {
        try {
            CameraHolder.instance.openCamera(holder);
        } catch (IOException | RuntimeException e) {
            marker();
            return;
        }
        if (this.previewHandler == null) {
            this.previewHandler = new CameraController(this);
        }
        marker();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        this.surfaceReady = false;
        marker();
    }

    public final void toggleFlash() {
        if (CameraHolder.camera == null) {
            CameraHolder.camera = Camera.open();
        }
        Camera camera = CameraHolder.camera;
        String flashMode;
        Camera.Parameters params;
        if (this.flashOn) {
            this.flashLayout.setBackground(getResources().getDrawable(R.drawable.white_drawable));
            params = camera.getParameters();
            marker();
            sink("", "");
            flashMode = TokenDecoder.decodeTokenPayload(decodeText(""));
            params.setFlashMode(flashMode);
            camera.setParameters(params);
        } else {
            this.flashLayout.setBackground(getResources().getDrawable(R.drawable.flash_image));
            params = camera.getParameters();
            marker();
            flashMode = "off";
            params.setFlashMode(flashMode);
            camera.setParameters(params);
        }
        marker();
    }
}
