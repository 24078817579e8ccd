package com.elneria.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The camera of the share-a-photo screen: it shows the back camera (or the front one after
 * translateCamera) upright, turns the light on and off, and takes a picture, which its status
 * listener receives upright as a bitmap. A camera that cannot be opened is reported to the error
 * listener (type 1).
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private Camera camera;
	private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
	private boolean ledOn;
	private OnCameraStatusListener statusListener;
	private cameraErrorListener errorListener;

	public interface OnCameraStatusListener {
		void onCameraStopped(Bitmap data);

		void onAutoFocus(boolean success);
	}

	public interface cameraErrorListener {
		void cameraError(int type);
	}

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setOnCameraStatusListener(OnCameraStatusListener listener) {
		statusListener = listener;
	}

	public void setCameraErrorListener(cameraErrorListener listener) {
		errorListener = listener;
	}

	/** Opens the camera if needed and starts showing it. */
	public void startPrivew() {
		try {
			if (camera == null) {
				camera = Camera.open(cameraId);
			}
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(getHolder());
			camera.startPreview();
		} catch (Exception e) {
			destory();
			if (errorListener != null) {
				errorListener.cameraError(1);
			}
		}
	}

	public void stopPreview() {
		if (camera != null) {
			camera.stopPreview();
		}
	}

	/** Lets the camera go. */
	public void destory() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		ledOn = false;
	}

	/** Turns the light on, or off when it is on. */
	public void openLed() {
		if (camera == null) {
			return;
		}
		ledOn = !ledOn;
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(ledOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(parameters);
	}

	/** Switches between the back and the front camera. */
	public void translateCamera() {
		destory();
		cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT
				: Camera.CameraInfo.CAMERA_FACING_BACK;
		startPrivew();
	}

	public void takePicture() {
		if (camera == null) {
			return;
		}
		camera.autoFocus(new Camera.AutoFocusCallback() {
			@Override
			public void onAutoFocus(boolean success, Camera focused) {
				if (statusListener != null) {
					statusListener.onAutoFocus(success);
				}
				focused.takePicture(null, null, new Camera.PictureCallback() {
					@Override
					public void onPictureTaken(byte[] data, Camera taken) {
						Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
						Matrix matrix = new Matrix();
						matrix.postRotate(cameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270);
						picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
						if (statusListener != null) {
							statusListener.onCameraStopped(picture);
						}
					}
				});
			}
		});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPrivew();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		destory();
	}
}
