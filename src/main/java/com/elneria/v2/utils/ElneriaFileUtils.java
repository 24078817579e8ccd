package com.elneria.v2.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's files (as com.elneria.utils.ElneriaFileUtils), with the Bluetooth log written to a
 * file of the caller's choice, and the crash logs waiting in a folder: whether there are any, all
 * of them for the upload, and the deletion of those that the server took.
 */
public class ElneriaFileUtils extends com.elneria.utils.ElneriaFileUtils {

	/** Adds a line to dir/name while the Bluetooth log is kept. */
	public static void saveBluetoothMessageToSdcardAppend(String dir, String name, String message) {
		if (getIsSaveBluetoothLog()) {
			saveMessageToSdcardAppend(dir, name, message);
		}
	}

	public static boolean hasFileExists(String dir) {
		return !getAllFiles(dir).isEmpty();
	}

	public static ArrayList<File> getAllFiles(String dir) {
		ArrayList<File> files = new ArrayList<File>();
		File[] list = new File(dir).listFiles();
		if (list != null) {
			for (File f : list) {
				if (f.isFile()) {
					files.add(f);
				}
			}
		}
		return files;
	}

	public static void delUploadSuccessFile(String dir, List<String> names) {
		for (String name : names) {
			new File(dir, name).delete();
		}
	}
}
