package com.elneria.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Clips the picture at "path" to the shape of the share band ("wight" by "height"), from its
 * middle, and answers with the clipped picture's "path" (none when the picture cannot be read).
 */
public class ClipPictureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		Bitmap picture = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		float width = getIntent().getFloatExtra("wight", 0);
		float height = getIntent().getFloatExtra("height", 0);
		if (picture != null && width > 0 && height > 0) {
			int w = picture.getWidth(), h = picture.getHeight();
			if (w * height > h * width) {
				w = Math.round(h * width / height);
			} else {
				h = Math.round(w * height / width);
			}
			Bitmap clipped = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h);
			File file = new File(getCacheDir(), "clip_picture.jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} finally {
					out.close();
				}
				result.putExtra("path", file.getPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		setResult(RESULT_OK, result);
		finish();
	}
}
