package com.elneria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elneria.ThreadPoolExecutor.OkHttpHelp;
import com.elneria.commonlibrary.util.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's files on the phone's storage: its folder "elneria", the Bluetooth log, text files,
 * downloads of firmware and of the app itself.
 */
public class ElneriaFileUtils extends com.elneria.commonlibrary.util.ElneriaFileUtils {

	/** Handler messages of the downloads (ImageUtils sends the GIF one). */
	private static final int DOWNLOAD_GIF_OK = 9;
	private static final int DOWNLOAD_OTA_OK = 10;
	private static final int DOWNLOAD_FAILED = 11;

	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	private static File bluetoothLogDir() {
		return new File(getSDPath() + "/elneria/bluetooth");
	}

	/** The Bluetooth log is kept when its folder, elneria/bluetooth, is there. */
	public static boolean getIsSaveBluetoothLog() {
		return bluetoothLogDir().isDirectory();
	}

	/** Adds a line to elneria/bluetooth/bluetooth_log.txt while the log is kept. */
	public static void saveBluetoothMessageToSdcardAppend(String message) {
		if (getIsSaveBluetoothLog()) {
			saveMessageToSdcard(bluetoothLogDir().getPath(), "bluetooth_log.txt", message, true);
		}
	}

	public static void saveMessageToSdcardAppend(String dir, String name, String message) {
		saveMessageToSdcard(dir, name, message, true);
	}

	/** Writes (or adds) the text to the file dir/name. */
	public static synchronized boolean saveMessageToSdcard(String dir, String name, String message, boolean append) {
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			return false;
		}
		try {
			OutputStream out = new FileOutputStream(new File(folder, name), append);
			try {
				out.write(message.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Saves the picture as dir/name.png; its path, or null. */
	public static String saveBitmapToSDCard(Bitmap bitmap, String dir, String name) {
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			return null;
		}
		File file = new File(folder, name + ".png");
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The text of the file dir/name, or "" when there is none. */
	public static String getMessageFromSdcard(String dir, String name) {
		File file = new File(dir, name);
		if (!file.exists()) {
			return "";
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				return ModUtils.inputstream2String(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** Keeps the gallery out of the folder (a ".nomedia" file in it, or beside the file). */
	public static void addIgnore(String path) {
		File dir = new File(path);
		if (!dir.isDirectory()) {
			dir = dir.getParentFile();
		}
		if (dir == null || !(dir.exists() || dir.mkdirs())) {
			return;
		}
		try {
			new File(dir, ".nomedia").createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Deletes the file, or the folder with all in it. */
	public static boolean deleteFile(String path) {
		return delete(new File(path));
	}

	public static boolean deleteFileByPath(String path) {
		return deleteFile(path);
	}

	/** Deletes everything in the folder; the folder stays. */
	public static void deleteAllFile(String dir) {
		File[] children = new File(dir).listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	/** The file's MD5 in lower-case hex, or null when it cannot be read. */
	public static String getFileMD5(File file) {
		try {
			return file.exists() ? MD5Util.getFileMD5String(file) : null;
		} catch (IOException e) {
			return null;
		}
	}

	public static void clearImageMemoryCache(Context context) {
		Glide.get(context).clearMemory();
	}

	public static void clearImageDiskCache(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Glide.get(context).clearDiskCache();
			}
		}).start();
	}

	/** Downloads the URL into the file; false when it fails. */
	public static boolean download(String url, File file) {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		try {
			Response response = OkHttpHelp.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
			try {
				if (!response.isSuccessful() || response.body() == null) {
					return false;
				}
				InputStream in = response.body().byteStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
				return true;
			} finally {
				response.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Downloads the scale's firmware to elneria/ota/ota.bin, then tells the handler: message 10
	 * with the OTA mode in arg1, or 11 when it failed.
	 */
	public static void downDeviceBluetoothOtaFile(final String url, final Handler handler, final int mode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = download(url, new File(getSDPath() + "/elneria/ota/ota.bin"));
				Message message = handler.obtainMessage(ok ? DOWNLOAD_OTA_OK : DOWNLOAD_FAILED);
				message.arg1 = mode;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Downloads the new version of the app, showing the progress on the button, and opens the
	 * installer on it.
	 */
	public static void downloadFile(final Activity activity, final String url, final TextView progress) {
		final File apk = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "elneria.apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = download(url, apk);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!ok) {
							progress.setText("更新App");
							return;
						}
						progress.setText("安装");
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(getUriForFile(activity, apk), "application/vnd.android.package-archive");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					}
				});
			}
		}).start();
	}
}
