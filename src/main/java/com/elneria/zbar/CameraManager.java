package com.elneria.zbar;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera for the code scanner and picks its preview size: the supported size
 * closest to the screen's shape and size (the long side first, as the camera gives it).
 */
public class CameraManager {
	private final Context context;
	private Camera camera;
	private Point cameraResolution;

	public CameraManager(Context context) {
		this.context = context;
	}

	public void openDriver() throws IOException {
		if (camera != null) {
			return;
		}
		camera = Camera.open();
		if (camera == null) {
			throw new IOException("no camera");
		}
		Camera.Parameters parameters = camera.getParameters();
		Point screen = new Point();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screen);
		int longSide = Math.max(screen.x, screen.y);
		int shortSide = Math.min(screen.x, screen.y);
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		Camera.Size best = null;
		if (sizes != null) {
			for (Camera.Size size : sizes) {
				if (best == null || Math.abs(size.width - longSide) + Math.abs(size.height - shortSide)
						< Math.abs(best.width - longSide) + Math.abs(best.height - shortSide)) {
					best = size;
				}
			}
		}
		if (best != null) {
			parameters.setPreviewSize(best.width, best.height);
			camera.setParameters(parameters);
			cameraResolution = new Point(best.width, best.height);
		}
	}

	public Camera getCamera() {
		return camera;
	}

	/** The preview size, width the long side; null before the camera is open. */
	public Point getCameraResolution() {
		return cameraResolution;
	}
}
