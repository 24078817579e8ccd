package com.elneria.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.util.ArrayList;

/**
 * One picture chosen for a post: where it lies (imagePath; transformPath once its tags are drawn
 * into a copy; a collected picture is an address on the web), its turn (rotation, in degrees),
 * its size as shown in the tag editor, and its tags with their views.
 */
public class ImageItem {
	private static final int MAX_SIDE = 1280;
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public String transformPath;
	public int rotation;
	public boolean isCollection;
	public Context context;
	/** When the picture was last changed, for the album's newest-first order. */
	public Long modify = 0L;
	private boolean isSelected;
	private int imageWidth;
	private int imageHeight;
	private Bitmap bitmap;
	private ArrayList<TagItem> tagList = new ArrayList<TagItem>();
	private final ArrayList<PictureTagView> tagViews = new ArrayList<PictureTagView>();

	public String getImagePath() {
		return imagePath;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public ArrayList<TagItem> getTagList() {
		return tagList;
	}

	public void setTagList(ArrayList<TagItem> tagList) {
		this.tagList = tagList;
	}

	public ArrayList<PictureTagView> getTagViews() {
		return tagViews;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * The picture, read from imagePath the first time (scaled down to at most 1280 pixels a side)
	 * and turned upright by its rotation.
	 */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			options.inSampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap decoded = BitmapFactory.decodeFile(imagePath, options);
			if (decoded != null && rotation != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(rotation);
				decoded = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
			}
			bitmap = decoded;
		}
		return bitmap;
	}
}
