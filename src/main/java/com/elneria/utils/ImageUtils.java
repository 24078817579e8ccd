package com.elneria.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.IOException;

/**
 * Pictures: downloads, files on the phone, and what the screens draw from them.
 */
public class ImageUtils {

	/** Told the bitmap once a download is over (null when it failed). */
	public interface onDownloadCompleteListener {
		void onDownloadComplete(Bitmap bitmap);
	}

	/** The phone's storage, ending with "/". */
	public static String getRootDir() {
		return ElneriaFileUtils.getSDPath() + "/";
	}

	/** The last part of a URL or path. */
	public static String getLastName(String url) {
		return url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
	}

	/** Downloads the picture (on the calling thread); null when it fails. */
	public static Bitmap downloadImage(String url) {
		try {
			File file = File.createTempFile("download", ".img");
			try {
				return ElneriaFileUtils.download(url, file) ? BitmapFactory.decodeFile(file.getPath()) : null;
			} finally {
				file.delete();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** Downloads the picture (on the calling thread) and hands it to the listener. */
	public static void downloadImage(Context context, String url, onDownloadCompleteListener listener) {
		listener.onDownloadComplete(downloadImage(url));
	}

	/** Downloads the picture into dir/name (kept for next time) and reads it; null when it fails. */
	public static Bitmap getBitmap(String url, String dir, String name) {
		File file = new File(dir, name);
		if (!file.exists() && !ElneriaFileUtils.download(url, file)) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	/**
	 * Downloads an operation picture into elneria/operation/ under the name, in the background;
	 * the listener, when given, gets the picture. The caller keeps the link itself.
	 */
	public static void downloadAsyncTask(final onDownloadCompleteListener listener, final String url, final String fileName,
										 Context context, String link) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = getBitmap(url, getRootDir() + "elneria/operation/", fileName);
				if (listener != null) {
					listener.onDownloadComplete(bitmap);
				}
			}
		}).start();
	}

	/** Downloads the scale's how-to animation to elneria/device/device.gif; the handler gets 9, or 11 when it failed. */
	public static void downDeviceGif(final String url, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = ElneriaFileUtils.download(url, new File(getRootDir() + "elneria/device/device.gif"));
				handler.sendEmptyMessage(ok ? 9 : 11);
			}
		}).start();
	}

	public static Bitmap getBitmapByDrawable(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** The picture of the file, read at most about 1280 pixels wide; null when there is none. */
	public static Bitmap getImage(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0) {
			return null;
		}
		options.inSampleSize = Math.max(1, options.outWidth / 1280);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap getLocalBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** The picture of the file scaled to the height. */
	public static Bitmap createScaleBitmap(int height, String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null || height <= 0) {
			return bitmap;
		}
		int width = Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap getViewBitmap(Context context, View view) {
		return ModUtils.getShareBitmap2(view);
	}

	public static boolean isGif(String path) {
		return path != null && path.toLowerCase().endsWith(".gif");
	}

	/** How far the camera turned the photo: 0, 90, 180 or 270 degrees. */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** Shows the picture blurred (iterations of a box blur of the radius). */
	public static void showUrlBlur(SimpleDraweeView view, String url, int iterations, int blurRadius) {
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
				.setPostprocessor(new IterativeBoxBlurPostProcessor(iterations, blurRadius))
				.build();
		view.setController(Fresco.newDraweeControllerBuilder().setOldController(view.getController())
				.setImageRequest(request).build());
	}
}
