package com.elneria.v2.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Blurs what lies behind a popup and shows it in the popup's mask: a box blur of the given radius
 * on a copy scaled down to a quarter.
 */
public class Blur {

	private static final int SCALE = 4;

	public static void createBlurBitmapFromView(Activity activity, Bitmap bitmap, ImageView mask, int radius) {
		mask.setImageBitmap(blur(bitmap, radius));
	}

	/**
	 * Blurs the bitmap, or the view's drawing when it is null, from the given top for the given
	 * width, shows it in the mask and saves it as a PNG at path.
	 */
	public static void createBlurBitmapFromViewToImageView(Activity activity, View view, Bitmap bitmap, ImageView mask,
			String path, int width, int top) throws IOException {
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(width, view.getHeight() - top, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.translate(0, -top);
			view.draw(canvas);
		}
		Bitmap blurred = blur(bitmap, 10);
		FileOutputStream out = new FileOutputStream(path);
		try {
			blurred.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		mask.setImageBitmap(blurred);
	}

	private static Bitmap blur(Bitmap source, int radius) {
		int w = Math.max(1, source.getWidth() / SCALE), h = Math.max(1, source.getHeight() / SCALE);
		Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
		int r = Math.max(1, radius / SCALE);
		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		pixels = pass(pass(pixels, w, h, r, 1, w), h, w, r, w, 1);
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/** One box pass along lines of length n (step along, next line by lineStep), count lines. */
	private static int[] pass(int[] in, int n, int count, int r, int along, int lineStep) {
		int[] out = new int[in.length];
		for (int line = 0; line < count; line++) {
			int base = line * lineStep;
			for (int i = 0; i < n; i++) {
				int a = 0, red = 0, g = 0, b = 0, k = 0;
				for (int j = Math.max(0, i - r); j <= Math.min(n - 1, i + r); j++, k++) {
					int p = in[base + j * along];
					a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
				}
				out[base + i * along] = (a / k) << 24 | (red / k) << 16 | (g / k) << 8 | (b / k);
			}
		}
		return out;
	}
}
