/*
 * Downloads the file at httpUrl into /sdcard/ under fileNames on its own thread, and reports only
 * through mHandler. A what 1 message carries the integer percentage each time it rises, and what 2
 * carries the saved File. A what 3 message signals a path outside /sdcard/, an HTTP status of 400
 * or more, or an I/O error, and no what 2 follows it.
 */
package com.elneria.v2.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadApkThread extends Thread {
	Handler mHandler;
	Context context;
	String httpUrl,fileNames;
	public DownloadApkThread(Context context,Handler mHandler,String httpUrl,String fileNames) {
		this.context = context;
		this.mHandler = mHandler;
		this.httpUrl = httpUrl;
		this.fileNames = fileNames;
	}

	public void run() {
		String fileName =fileNames;  
		File tmpFile = new File("/sdcard/");
		if (!tmpFile.exists()) {
			tmpFile.mkdir();
		}
		final File file = new File("/sdcard/" + fileName);
		// Rejects a name such as ../x, whose canonical path leaves /sdcard/, before any connection
		// or file is opened.
		if (!isInsideFolder(tmpFile, file)) {
			mHandler.sendEmptyMessage(3);
			return;
		}
		try {
			URL url = new URL(httpUrl);
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				is = conn.getInputStream();
				fos = new FileOutputStream(file);
				byte[] buf = new byte[256];
				conn.connect();
				double count = 0;
				double len = 0;
				// getContentLength returns -1 when the server sends no length, which makes every
				// percentage negative, so no what 1 message is sent.
				float length = conn.getContentLength();
				int oldPersent = 0;
				if (conn.getResponseCode() >= 400) {
					mHandler.sendEmptyMessage(3);
					return;
				} else {
					// count stays 0, so the loop ends only through a break, when read returns no
					// bytes or the stream is null.
					while (count <= 100) {
						if (is != null) {
							int numRead = is.read(buf);
							len += numRead;
							// Example: length 1000 and len 256 after one read give 25600/1000 =
							// 25.6, cast to 25, which exceeds oldPersent 0 and is sent.
							int newPersent = (int)((len * 100) / length);
							if (numRead <= 0) {
								break;
							}
							fos.write(buf, 0, numRead);
							if (newPersent > oldPersent) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = newPersent;
								mHandler.sendMessage(msg);
								oldPersent = newPersent;
							}
						} else {
							break;
						}
					}
				}
				conn.disconnect();
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(3);
				return;
			} finally {
				closeQuietly(fos);
				closeQuietly(is);
				if (conn != null) {
					conn.disconnect();
				}
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		Message msg = new Message();
		msg.what = 2;
		msg.obj = file;
		mHandler.sendMessage(msg);
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Appending the separator makes /sdcard match only paths beneath it, not a sibling like
	 * /sdcardx; a failed canonicalization counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String folderPath = folder.getCanonicalPath();
			if (!folderPath.endsWith(File.separator)) {
				folderPath = folderPath + File.separator;
			}
			return file.getCanonicalPath().startsWith(folderPath);
		} catch (IOException e) {
			return false;
		}
	}
}
