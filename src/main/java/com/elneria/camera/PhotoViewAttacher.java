package com.elneria.camera;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an image view zoomable: the picture first fits the view; a pinch zooms it (1 to 4 times),
 * a double tap zooms it to 2.5 times or back, a drag moves a zoomed picture, and a single tap is
 * reported with its place on the picture (0 to 1 across and down).
 */
public class PhotoViewAttacher implements View.OnTouchListener {
	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2.5f;
	private static final float MAX_SCALE = 4f;
	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private OnPhotoTapListener photoTapListener;
	private Runnable onScaleChange;

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	public PhotoViewAttacher(ImageView view) {
		imageView = view;
		view.setScaleType(ImageView.ScaleType.MATRIX);
		view.setOnTouchListener(this);
		scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * factor));
				scaleBy(target / getScale(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
							(e.getY() - rect.top) / rect.height());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomTo(getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getScale() > MIN_SCALE) {
					suppMatrix.postTranslate(-distanceX, -distanceY);
					apply();
				}
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	/** Run after every change of the zoom. */
	void setOnScaleChange(Runnable onScaleChange) {
		this.onScaleChange = onScaleChange;
	}

	public float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	public void zoomTo(float scale, float focalX, float focalY) {
		scaleBy(scale / getScale(), focalX, focalY);
	}

	private void scaleBy(float factor, float focalX, float focalY) {
		suppMatrix.postScale(factor, factor, focalX, focalY);
		apply();
		if (onScaleChange != null) {
			onScaleChange.run();
		}
	}

	/** Where the picture is drawn in the view, or null while it has none. */
	public RectF getDisplayRect() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		drawMatrix.mapRect(rect);
		return rect;
	}

	/** Fits a new picture, or the picture into a new size of the view, and forgets the zoom. */
	public void update() {
		Drawable drawable = imageView.getDrawable();
		baseMatrix.reset();
		suppMatrix.reset();
		if (drawable != null && imageView.getWidth() > 0 && drawable.getIntrinsicWidth() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
		}
		apply();
		if (onScaleChange != null) {
			onScaleChange.run();
		}
	}

	private void apply() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float dx = 0;
			float dy = 0;
			int width = imageView.getWidth();
			int height = imageView.getHeight();
			if (rect.width() <= width) {
				dx = (width - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < width) {
				dx = width - rect.right;
			}
			if (rect.height() <= height) {
				dy = (height - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < height) {
				dy = height - rect.bottom;
			}
			suppMatrix.postTranslate(dx, dy);
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (imageView.getDrawable() == null) {
			return false;
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
		return true;
	}
}
