package com.elneria.v2.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The crash logs waiting in a folder: whether there are any, all of them for the upload, and the
 * deletion of those that the server took.
 */
public class ElneriaFileUtils {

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
