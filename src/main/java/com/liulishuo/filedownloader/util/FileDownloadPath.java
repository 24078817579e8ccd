/*
 * Maps download URLs to local files: names containing .mp3, .m4a or .mp4 go under a Video folder,
 * .jpg or .png under a Picture folder, and anything else to FileDownloadUtils' default path. The
 * root, picture and video directories are each resolved once and kept in static fields, so
 * whichever root the first successful getRootPath call picks is used by every later call.
 */
package com.liulishuo.filedownloader.util;

import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;

public class FileDownloadPath {
    public static final String PNG = ".png";
    public static final String JPG = ".jpg";
    public static final String M4A = ".m4a";
    public static final String MP3 = ".mp3";
    public static final String MP4 = ".mp4";
    private static final String TYPE_PICTURE = "Picture";
    private static final String TYPE_MOVIE = "Video";
    private static File rootFile, pic_file, mov_File;
    private static HashMap<String, File> fileHashMap = new HashMap<>();
    public static File getRootPath() {
        File externFile = FileDownloadHelper.getAppContext().getExternalFilesDir(null);
        File innerFile = FileDownloadHelper.getAppContext().getFilesDir();

        // Once a root is cached it is returned as is, even if external storage has since been
        // unmounted.
        if (rootFile != null) {
            return rootFile;
        }
        // Fallback order is the external app files directory (only while storage is mounted), then
        // the internal files directory, then the download cache directory.
        if (externFile != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return rootFile = externFile;
        }
        if (innerFile != null) {
            return rootFile = innerFile;
        }
        File cacheFile = Environment.getDownloadCacheDirectory();
        if (cacheFile != null) {
            return rootFile = cacheFile;
        }
        // Reached only when every candidate is null; nothing is cached, so the next call tries all
        // of them again.
        Toast.makeText(FileDownloadHelper.getAppContext(), "error,storage failed", Toast.LENGTH_SHORT).show();
        return null;
    }

    public static File getPicPath() {
        if (pic_file == null) {
            pic_file = new File(FileDownloadPath.getRootPath(), TYPE_PICTURE);
        }
        return pic_file;
    }

    public static File getVideoPath() {
        if (mov_File == null) {
            mov_File = new File(FileDownloadPath.getRootPath(), TYPE_MOVIE);
        }
        return mov_File;
    }

    public static File getPicFile(String url) {
        return new File(getPicPath(), url);
    }

    /**
     * Video files are kept per URL in fileHashMap, while picture files are built anew on each
     * call.
     */
    public static File getVideoFile(String url) {
        File file = fileHashMap.get(url);
        if (file == null) {
            file = new File(getVideoPath(), url);
            fileHashMap.put(url, file);
        }
        return file;
    }

    public static String getStoragePath(String url) {
        // The checks use contains, not endsWith, and audio/video is tested first, so "a.mp3.jpg"
        // goes to the Video folder.
        if (url.contains(MP3) || url.contains(M4A) || url.contains(MP4)) {
            return getVideoFile(urlToFilename(url)).getAbsolutePath();
        } else if (url.contains(JPG) || url.contains(PNG)) {
            return getPicFile(urlToFilename(url)).getAbsolutePath();
        }
        return FileDownloadUtils.getDefaultSaveFilePath(url);
    }

    public static String urlToFilename(String url) {
        if (TextUtils.isEmpty(url))
            return "";
        // With no slash, lastIndexOf gives -1 and the whole URL is kept. A URL ending in "/"
        // leaves an empty name, which is replaced by the current time in milliseconds as text.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        return TextUtils.isEmpty(fileName) ? "" + System.currentTimeMillis() : fileName;
    }

}
