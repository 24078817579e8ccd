/*
 * Resolves where downloaded and extracted files live on disk, from file names taken from URLs. The
 * root folder is chosen once and kept in static fields, along with the Video and Picture
 * subfolders and a per-name cache of video File objects; release clears all of these so the next
 * call resolves them again. Storage paths pick the video or picture folder by looking for an
 * extension anywhere in the URL.
 */
package com.elneria.video.download;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

public class FilePath {

    public static final String TYPE_COM = ".com";

    public static final String MP3=".mp3";
    public static final String MP4=".mp4";
    public static final String M4A=".m4a";
    public static final String JPG=".jpg";
    public static final String PNG=".png";
    public static final String TYPE_DOWMLOAD = "http://cdn.mediahost.example";
    private static final String TYPE_MOVIE = "Video";
    private static final String TYPE_PICTURE = "Picture";

    /**
     * Video File objects are keyed by the name passed to getVideoFile, which is a bare file name
     * or a zip entry name.
     */
    private static HashMap<String, File> fileHashMap=new HashMap<>();

    private static File rootFile,pic_file,mov_File;

    /**
     * Checks in order: the cached root, the external files dir when storage is mounted, the
     * internal files dir, then the download cache dir. If none is available it shows a Toast and
     * returns null. The first two directories are looked up on every call, even when a cached root
     * exists.
     */
    public static File getRootPath(Context act){
        File filesDir = act.getExternalFilesDir(null);
        File absoluteFile = act.getFilesDir();
        if(rootFile!=null){
            return rootFile;
        }else if (filesDir!=null&&Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            rootFile =filesDir;
            return  filesDir;
        }else if(absoluteFile!=null){
            rootFile= absoluteFile;
            return rootFile;
        }else {
            File cacheDir = Environment.getDownloadCacheDirectory();
            if(cacheDir!=null){
                rootFile=cacheDir;
                return rootFile;
            }else {
                Toast.makeText(act, "error,storage failed", Toast.LENGTH_SHORT).show();
            }
        }
        return null;
    }

    public static File getPicPath(Context act){
        // Built once from the root at that time and kept until release, even if getRootPath would
        // now choose another root.
        if(pic_file==null){
            pic_file = new File(getRootPath(act),TYPE_PICTURE);
        }
        return pic_file;
    }

    public static File getVideoPath(Context act){
        if(mov_File==null){
            mov_File = new File(getRootPath(act),TYPE_MOVIE);
        }
        return mov_File;
    }

    public static File getPlanFilePath(Context act){
        return act.getExternalFilesDir(null);
    }

    public static File getPicFile(Context act,String  url){
        return new File(getPicPath(act), url);
    }

    public static File getVideoFile(Context act,String  url){

        File file = fileHashMap.get(url);
        if(file==null){
            file = new File(getVideoPath(act),url);
            fileHashMap.put(url,file);
        }
        return file;
    }

    public static String getStoragePath(Context act,String url){
        if (url.contains(MP3)||url.contains(M4A)||url.contains(MP4)){
            return getVideoFile(act,urlToFilename(url)).getAbsolutePath();
        } else if(url.contains(JPG)||url.contains(PNG)){
            return getPicFile(act,urlToFilename(url)).getAbsolutePath();
        }
        return new File(getRootPath(act).getAbsolutePath(),urlToFilename(url)).getAbsolutePath();
    }

    public static String getZipStoragePath(Context act,String uri){
        return new File(getRootPath(act), zipUrlToFilename(uri)).getAbsolutePath();
    }

    /**
     * 获取 文件名称
     */
    public static  String urlToFilename(String uri) {
        if(TextUtils.isEmpty(uri)) {
            return "";
        }
        String filename = uri.substring(uri.lastIndexOf("/")+1);
        if(TextUtils.isEmpty(filename)) {
            filename = "" + System.currentTimeMillis();
        }
        return filename;
    }

    public  static String zipUrlToFilename(String uri){
        // Zip names follow the same rule, so the zip lands directly in the root folder.
        return urlToFilename(uri);
    }

    /**
     * 转换 视频播放
     */
    public static Uri urlToUri(Context act,String video_url){
        return Uri.fromFile(getVideoFile(act,urlToFilename(video_url)));
    }

    public static boolean isExist(Context act,String  url){
        return getVideoFile(act,urlToFilename(url)).exists();
    }


    /**
     * 释放缓存
     */
    public static void release(){
        rootFile=null;
        pic_file=null;
        mov_File=null;
        fileHashMap.clear();
    }


    /**
     * A missing file is created empty and reported as 0. Otherwise the size is the byte count
     * available() gives on a freshly opened stream, which is then closed.
     */
    public   long getFileSize(File f) throws Exception {
        long size = 0;
        if(!f.exists()) {
            f.createNewFile();
        } else {
            FileInputStream fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        }
        return size;
    }


    /**
     * 适配fileProvider
     */
    public static  Uri getUriForFile(Context context, File file){
        // Null input is rejected at once with a NullPointerException, before any Uri is built.
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        // From API 24 a content Uri is made through FileProvider, whose authority must match a
        // provider declared in the manifest; older versions get a plain file Uri.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, "com.elneria.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

}
