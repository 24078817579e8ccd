// Replacement for the zxing scanner's CaptureHelper (com.king.zxing): shows the camera on a SurfaceView and decodes its frames through zxing core.
package com.king.zxing;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

public class CaptureHelper implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final SurfaceView surfaceView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private OnCaptureCallback callback;
    private boolean luminanceInvert;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private Camera camera;
    private boolean hasSurface;
    private boolean scanning;
    private float lastSpacing;

    /**
     * viewfinderView only shows where to aim: the whole picture is read. ivTorch: the torch switch;
     * none is passed, so the torch stays off.
     */
    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, View ivTorch) {
        this.surfaceView = surfaceView;
    }

    public void setOnCaptureCallback(OnCaptureCallback callback) {
        this.callback = callback;
    }

    /** Also tries light codes on a dark ground. */
    public void supportLuminanceInvert(boolean support) {
        luminanceInvert = support;
    }

    public void onCreate() {
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    public void onResume() {
        if (hasSurface) {
            openCamera(surfaceView.getHolder());
        } else {
            surfaceView.getHolder().addCallback(this);
        }
    }

    public void onPause() {
        scanning = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
    }

    public void onDestroy() {
        if (decodeThread != null) {
            decodeThread.quit();
        }
    }

    /** Two fingers apart or together zoom the camera in or out. */
    public boolean onTouchEvent(MotionEvent event) {
        if (camera == null || event.getPointerCount() < 2) {
            return false;
        }
        float spacing = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && lastSpacing > 0) {
            Camera.Parameters params = camera.getParameters();
            if (params.isZoomSupported()) {
                int zoom = params.getZoom() + (spacing > lastSpacing ? 1 : spacing < lastSpacing ? -1 : 0);
                params.setZoom(Math.max(0, Math.min(params.getMaxZoom(), zoom)));
                camera.setParameters(params);
            }
        }
        lastSpacing = spacing;
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
            scanning = true;
            camera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (!scanning || data == null) {
            return;
        }
        final Camera.Size size = camera.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, size.width, size.height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDecoded(text);
                    }
                });
            }
        });
    }

    private void onDecoded(String text) {
        if (!scanning || CaptureHelper.this.camera == null) {
            return;
        }
        if (text != null && callback != null && callback.onResultCallback(text)) {
            scanning = false;
            return;
        }
        CaptureHelper.this.camera.setOneShotPreviewCallback(this);
    }

    private String decode(byte[] data, int width, int height) {
        LuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        String text = decode(source);
        if (text == null && luminanceInvert) {
            text = decode(source.invert());
        }
        return text;
    }

    private String decode(LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException notFound) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
