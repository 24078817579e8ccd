package com.elneria.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A zoomable picture of the review pager (page position). Its tags show only while it is not
 * zoomed: zooming hides them, zooming back to 1 shows them, and the handler hears of each change.
 * It keeps the picture's bitmap and the size it is shown at.
 */
public class PhotoView extends ImageView {
	private final PhotoViewAttacher mAttacher;
	private PhotoViewHandler photoViewHandler;
	private int position;
	private boolean showTag = true;
	private Bitmap bitmap;
	private float bitmapWidth;
	private float bitmapHeight;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAttacher = new PhotoViewAttacher(this);
		mAttacher.setOnScaleChange(new Runnable() {
			@Override
			public void run() {
				boolean unzoomed = Math.abs(mAttacher.getScale() - 1f) < 0.01f;
				if (unzoomed != showTag) {
					setShowTag(unzoomed);
				}
			}
		});
	}

	public PhotoViewAttacher getmAttacher() {
		return mAttacher;
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		mAttacher.setOnPhotoTapListener(listener);
	}

	public RectF getDisplayRect() {
		return mAttacher.getDisplayRect();
	}

	public void setPhotoViewHandler(PhotoViewHandler photoViewHandler) {
		this.photoViewHandler = photoViewHandler;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isShowTag() {
		return showTag;
	}

	public void setShowTag(boolean showTag) {
		this.showTag = showTag;
		if (photoViewHandler != null) {
			photoViewHandler.setShowTag(position, showTag);
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public float getBitmapWidth() {
		return bitmapWidth;
	}

	public void setBitmapWidth(float bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
	}

	public float getBitmapHeight() {
		return bitmapHeight;
	}

	public void setBitmapHeight(float bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mAttacher.update();
	}
}
