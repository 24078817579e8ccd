package com.elneria.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the theme packages that the app downloads.
 */
public class ZipUtils {

	/** Unpacks the zip file into the folder. */
	public static void unzipFile(String zipPath, String destDir) throws IOException {
		File dest = new File(destDir);
		String destPath = dest.getCanonicalPath() + File.separator;
		ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File file = new File(dest, entry.getName());
				if (!file.getCanonicalPath().startsWith(destPath)) {
					throw new IOException("entry outside the folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					int n;
					while ((n = zip.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			zip.close();
		}
	}

	/** The file's text in the charset (UTF-8 when null), or null when it cannot be read. */
	public static String readFile2String(File file, String charset) {
		try {
			InputStream in = new FileInputStream(file);
			try {
				byte[] bytes = new byte[(int) file.length()];
				int off = 0, n;
				while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) != -1) {
					off += n;
				}
				return new String(bytes, 0, off, charset == null ? "UTF-8" : charset);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
