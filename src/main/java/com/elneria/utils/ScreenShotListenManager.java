package com.elneria.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Notices the screenshots taken while a report is open: it watches the pictures that the phone
 * adds and tells the listener the path of one whose name or folder says "screenshot" and that
 * was taken since listening started.
 */
public class ScreenShotListenManager {

	public interface OnScreenShotListener {
		void onShot(String imagePath);
	}

	private final Context context;
	private OnScreenShotListener listener;
	private ContentObserver observer;
	private long startTime;
	private String lastPath;

	private ScreenShotListenManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ScreenShotListenManager newInstance(Context context) {
		return new ScreenShotListenManager(context);
	}

	public void setListener(OnScreenShotListener listener) {
		this.listener = listener;
	}

	public void startListen() {
		if (observer != null) {
			return;
		}
		startTime = System.currentTimeMillis();
		observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
			@Override
			public void onChange(boolean selfChange) {
				checkLatest();
			}
		};
		context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
	}

	public void stopListen() {
		if (observer != null) {
			context.getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
	}

	private void checkLatest() {
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
				null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
		if (cursor == null) {
			return;
		}
		try {
			if (!cursor.moveToFirst()) {
				return;
			}
			String path = cursor.getString(0);
			long added = cursor.getLong(1) * 1000L;
			if (path == null || added < startTime - 1000 || path.equals(lastPath)
					|| !path.toLowerCase().contains("screenshot")) {
				return;
			}
			lastPath = path;
			if (listener != null) {
				listener.onShot(path);
			}
		} finally {
			cursor.close();
		}
	}
}
