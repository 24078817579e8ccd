/*
 * Maps download URLs to local files under one app storage root, sorting them by extension text.
 * Files with .mp3 or .mp4 go to a Video folder, .jpg or .png to a Picture folder, and anything
 * else to the root. The root, both folders and the video File objects are cached in static fields
 * on first use, so later contexts do not change them until release clears the caches.
 */
package com.elneria.player.extractor.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.elneria.commonlibrary.util.ElneriaFileUtils;

import java.io.File;
import java.util.HashMap;

public class FilePath {
    /**
     * Keyed by file name only, so two URLs with the same last segment share one File; only
     * getVideoFile fills it.
     */
    private static HashMap<String, File> fileHashMap = new HashMap<>();
    public static final String MP4 = ".mp4";
    public static final String MP3 = ".mp3";
    public static final String PNG = ".png";
    public static final String JPG = ".jpg";
    private static File rootFile;
    private static final String TYPE_PICTURE = "Picture";
    private static final String TYPE_MOVIE = "Video";

    public static final String TYPE_COM = ".com";
    public static final String TYPE_DOWMLOAD = "http://cdn2.elneria.com";

    private static File pic_file;
    private static File mov_File;

    /**
     * Tries the external files dir while external storage is mounted, then the internal files dir,
     * then the download cache dir; if none is available, it shows a toast and returns null. Both
     * app dirs are queried before the cache check, on every call.
     */
    public static File getRootPath(Context context) {
        File extRootFile = context.getExternalFilesDir(null);
        File fileRootFile = context.getFilesDir();
        if (null != rootFile) {
            return rootFile;
        }
        if (null != extRootFile && "mounted".equals(Environment.getExternalStorageState())) {
            rootFile = extRootFile;
            return extRootFile;
        } else if (null != fileRootFile) {
            rootFile = fileRootFile;
            return fileRootFile;
        } else if (null != Environment.getDownloadCacheDirectory()) {
            rootFile = Environment.getDownloadCacheDirectory();
            return Environment.getDownloadCacheDirectory();
        } else {
            Toast.makeText(context, "error,storage failed", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * 获得文件存放目录
     *
     * @param context
     * @return
     */
    public static File getPicPath(Context context) {
        if (null == pic_file) {
            pic_file = new File(getRootPath(context), FilePath.TYPE_PICTURE);
        }
        return pic_file;
    }

    /**
     * 获得文件存放目录
     *
     * @param context
     * @return
     */
    public static File getVideoPath(Context context){
        if (null == mov_File) {
            mov_File = new File(getRootPath(context), FilePath.TYPE_MOVIE);
        }
        return mov_File;
    }

    public static File getPlanFilePath(Context context) {
        File extRootFile = context.getExternalFilesDir(null);
        return extRootFile;
    }

    public static File getPicFile(Context context, String name) {
        return new File(getPicPath(context), name);
    }

    public static File getVideoFile(Context context, String name) {
        File file = fileHashMap.get(name);
        if (null == file) {
            file = new File(getVideoPath(context), name);
            fileHashMap.put(name, file);
        }
        return file;
    }

    /**
     * 通过url获得文件存放路径
     *
     * @param url
     * @return
     */
    public static String getStoragePath(Context context, String url) {
        // Matches are substrings anywhere in the URL, and audio or video is checked first. A URL
        // containing both .mp4 and .png goes to Video, while .../cat.png lands in Picture/cat.png.
        if (!url.contains(MP3) && !url.contains(MP4)) {
            if (!url.contains(JPG) && !url.contains(PNG)) {
                return new File(getRootPath(context).getAbsolutePath(), urlToFilename(url)).getAbsolutePath();
            } else {
                return getPicFile(context, urlToFilename(url)).getAbsolutePath();
            }
        } else {
            return getVideoFile(context, urlToFilename(url)).getAbsolutePath();
        }
    }

    public static String getZipStoragePath(Context context, String url) {
        return new File(getRootPath(context), zipUrlToFilename(url)).getAbsolutePath();
    }

    /**
     * 通过url获得文件名
     *
     * @param url
     * @return
     */
    public static String urlToFilename(String url) {
        if (TextUtils.isEmpty(url)) return "";
        // Takes the text after the last slash, query string included, so .../v/a.mp4?t=1 gives
        // a.mp4?t=1. A URL without a slash is used whole, since lastIndexOf gives -1 and the cut
        // starts at 0.
        String filename = url.substring(url.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(filename)) {
            // A URL ending in a slash gets the current time in milliseconds as its name, which
            // differs on each call.
            filename = "" + System.currentTimeMillis();
        }
        return filename;
    }

    public static String zipUrlToFilename(String url) {
        String filename = urlToFilename(url);
        return filename;
    }

    public static Uri urlToUri(Context context, String url) {
        String filename = urlToFilename(url);
        // Always resolves inside the Video folder, whatever the extension.
        return ElneriaFileUtils.getUriForFile(context, getVideoFile(context, filename));
    }

    /**
     * 判断资源是否存在
     *
     * @param url
     * @return
     */
    public static boolean isExist(Context context, String url) {
        // Looks where getStoragePath places the URL's download: Video, Picture or the root.
        return new File(getStoragePath(context, url)).exists();
    }

    public static void release() {
        rootFile = null;
        pic_file = null;
        mov_File = null;
        fileHashMap.clear();
    }
}
