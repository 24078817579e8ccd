/*
 * Copies the app's database file into a folder on external storage, but only when
 * RequestEntity.appver is "100" or RequestEntity.isPre is set. The copy is a plain byte copy, and
 * any exception is caught and logged.
 */
package com.elneria.utils;

import android.os.Environment;
import android.util.Log;

import com.elneria.commonlibrary.internet.core.RequestEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DBUtils {

	/**
	 * 保存数据库到sd卡 /elneria_test_db2/elneria_.db3
	 */
	public static void saveDB2SD() {
		// In any other build the method does nothing.
		if(RequestEntity.appver.equals("100") || RequestEntity.isPre) {
			String savepath = Environment.getExternalStorageDirectory() + "/elneria_test_db2/elneria_" + ".db3";
			try {
				File sdfile = new File(Environment.getExternalStorageDirectory() + "/elneria_test_db2/");
				if (!sdfile.exists()) {
					// mkdir creates only the last directory level, under the external storage
					// root.
					sdfile.mkdir();
				}
				File dbfile = new File("/data/data/com.elneria/files/elneria13.db3");
				File sdbfile = new File(savepath);
				if (!sdbfile.exists()) {
					// createNewFile only makes sure the file exists. The FileOutputStream below
					// truncates it, so an earlier copy is overwritten.
					sdbfile.createNewFile();
				}
				InputStream inStream = new FileInputStream(dbfile);
				try {
				OutputStream fs = new FileOutputStream(sdbfile);
				try {
				byte[] buffer = new byte[1024];
				int length;
				// Copies 1024 bytes at a time until read returns -1 at the end of the file.
				while ((length = inStream.read(buffer)) > 0) {

					fs.write(buffer, 0, length);
				}
				} finally {
					// The nested finally blocks close the output stream and then the input stream,
					// each even when the copy throws.
					fs.close();
				}
				} finally {
					inStream.close();
				}
			} catch (Exception e) {
				// Any exception stops the copy and is only logged at verbose level. The caller is
				// not told.
				Log.v("DBUtils", "saveDB2SD() fail Exception: " + e.getMessage());
			}
			Log.v("DBUtils", "saveDB2SD() success");
		}
	}
}
