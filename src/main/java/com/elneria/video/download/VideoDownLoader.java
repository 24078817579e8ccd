/*
 * Downloads files over HTTP on a thread pool and resumes them after a break by asking for the
 * bytes after what is already saved. Each download writes to the storage path plus ".temp", sends
 * a Range header starting at that file's length and renames the file to the storage path once the
 * body ends. The server's ETag is saved in SharedPreferences under the URL and sent back as
 * If-Match, so a changed remote file gives 412 and the saved bytes are discarded. Two URL-keyed
 * maps hold active tasks, to block duplicate starts and to let callers cancel them through a
 * volatile flag.
 */
package com.elneria.video.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

//断点续传 现在只能比对ETag
//总的思想，就是请求下载文件时加一个Range请求头，如Range: bytes=101010-，这样当下载中断后，只要再重试下载，重新请求上一次中断 的位置到文件结束的内容，在本地将内容追加到相应的文件之后。

public class VideoDownLoader {

    /**
     * Name of the SharedPreferences file that holds one ETag per download URL.
     */
    private static final String DOWNLOAD_INFO = "download_info";

    /**
     * Returns the live map of active start() tasks, not a snapshot.
     */
    public HashMap<String, Task> getHashMap() {
        return hashMap;
    }

    /**
     * State shared between the caller thread, which registers or cancels a task, and the worker
     * thread, which runs it.
     */
    public static class Task {
        public String downLoadUrl;
        public String storagePath;
        /**
         * Volatile because stop methods set it under the downloader's lock while the worker reads
         * it without that lock after every chunk.
         */
        public volatile boolean isCancel;
        public IDownloadListener listener;
        /**
         * Loaded from preferences when the task is created and replaced when the server returns a
         * different ETag.
         */
        public String etag;

    }

    /**
     * Callbacks run on the pool thread, not the caller's; start() fires before the response code
     * is read and progress() after every chunk written.
     */
    public interface IDownloadListener {

        void start();

        void progress(int current, int total);

        void completed(String path);

        void error(Exception e);

        void stop();
    }

    /**
     * Tasks from start(), keyed by URL; an entry stays until its worker's finally block removes it
     * or stopAll() clears the map.
     */
    private HashMap<String, Task> hashMap;
    /**
     * Tasks from startSingle(); each map checks only itself, so one URL can be running in both at
     * once.
     */
    private HashMap<String, Task> singleHashMap;

    private VideoDownLoader() {
        Log.e("CORE_POOL_SIZE", CORE_POOL_SIZE + "");
        executorService
                = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                sPoolWorkQueue, sThreadFactory);
        hashMap = new HashMap<>();
        singleHashMap = new HashMap<>();
    }

    private final ExecutorService executorService;


    /**
     * Holder class defers building the instance and its pool until the first getInstance() call,
     * and class initialisation makes that one-time.
     */
    private static class Holder {
        private static VideoDownLoader downLoader = new VideoDownLoader();
    }

    public static VideoDownLoader getInstance() {
        return Holder.downLoader;
    }

    //开始下载
    public synchronized void start(Context context, String downLoadUrl, String storagePath, IDownloadListener listener) {

        // A second request for a URL that is still running is ignored, and the new listener gets
        // no callbacks.
        if (hashMap.containsKey(downLoadUrl)) {
            Log.i("test", "已经开始下载");
            return;

        }
        //获取Etag判断文件是更新了 还是重新开始下载
        if (preferences == null) {
            // Preferences are created on the first start call, so the ETag helpers can only run
            // after one.
            preferences = context.getSharedPreferences(DOWNLOAD_INFO, Context.MODE_PRIVATE);
        }
        Task task = new Task();
        // Empty string when no ETag was saved, which later means no If-Match header is sent.
        task.etag = getETag(downLoadUrl);
        task.downLoadUrl = downLoadUrl;
        task.storagePath = storagePath;
        task.listener = listener;

        // Registered before execute so a repeated call sees it at once.
        hashMap.put(downLoadUrl, task);

        executorService.execute(new DownRunnable(task));
    }
    //单独记录的下载任务
    public synchronized void startSingle(Context context, String downLoadUrl, String storagePath, IDownloadListener listener) {

        if (singleHashMap.containsKey(downLoadUrl)) {
            Log.i("test", "已经开始下载");
            return;

        }
        //获取Etag判断文件是更新了 还是重新开始下载
        if (preferences == null) {
            preferences = context.getSharedPreferences(DOWNLOAD_INFO, Context.MODE_PRIVATE);
        }
        Task task = new Task();
        task.etag = getETag(downLoadUrl);
        task.downLoadUrl = downLoadUrl;
        task.storagePath = storagePath;
        task.listener = listener;

        singleHashMap.put(downLoadUrl, task);

        executorService.execute(new DownRunnable(task));
    }

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 CPUs this is max(2, min(7, 4)) = 4; with 2 CPUs min(1, 4) = 1 is raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * With 8 CPUs this allows 17 threads, but extra threads beyond the core are only made once the
     * queue below is full.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            // Threads are numbered from 1 in creation order.
            return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
        }
    };
    /**
     * Holds up to 128 waiting downloads; past that and the thread limit, execute() throws
     * RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(128);
    private SharedPreferences preferences;
    /**
     * Counts finished downloads for logging only.
     */
    private int count;

    //判断Etag
    private String getETag(String downLoadUrl) {
        // The key is the URL with "etag" appended.
        return preferences.getString(downLoadUrl + "etag", "");
    }

    private void putETag(String downLoadUrl, String Etag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(downLoadUrl + "etag", Etag);
        // commit() writes synchronously on the worker thread before the download goes on.
        editor.commit();
    }

    private void clearEtag(String downloadUrl) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(downloadUrl + "etag");
        editor.commit();
    }

    class DownRunnable implements Runnable {
        Task task;

        public DownRunnable(Task task) {
            this.task = task;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            RandomAccessFile randomAccessFile = null;
            InputStream inputStream = null;
            int startIndex = 0;

            try {
                String downLoadUrl = task.downLoadUrl;
                String storagePath = task.storagePath;
                URL url = new URL(downLoadUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10 * 1000);


                // Removing an old finished file frees the name for the final rename.
                File destFile = new File(storagePath);
                if (destFile.exists()) {
                    destFile.delete();
                }
                // The temp file survives failed or cancelled runs, so its length is the resume
                // point.
                File tempFile = new File(getTempName(storagePath));
                if (!tempFile.exists()) {
                    File parentFile = tempFile.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    tempFile.createNewFile();
                }
                randomAccessFile = new RandomAccessFile(tempFile, "rw");


                // Example: 101010 bytes already saved gives the header "bytes=101010-".
                startIndex = (int) randomAccessFile.length();

                Log.i("test", "开始下载 当前文件长度" + startIndex+" " +
                        " etag"+ task.etag);

                connection.setRequestProperty("Range", String.format("bytes=%d-", startIndex));

                if (!TextUtils.isEmpty(task.etag)){
                    // With If-Match the server answers 412 instead of sending bytes of a changed
                    // file.
                    connection.setRequestProperty("If-Match", task.etag);
                }
                if (task.listener != null) {
                    task.listener.start();
                }
                int responseCode = connection.getResponseCode();
                // Only 200 and 206 continue; any other code reports error() and keeps the temp
                // file for a later resume, except 412, which empties it and clears the ETag.
                if (responseCode != HttpURLConnection.HTTP_OK && responseCode !=
                        HttpURLConnection.HTTP_PARTIAL)
                {//使用206 HttpURLConnection.HTTP_PARTIAL
                    String error = "获取失败" + responseCode;
                    Log.i("test", error);
                    if (responseCode == HttpURLConnection.HTTP_PRECON_FAILED) {
                        // The remote file changed, so the saved bytes and ETag no longer apply.
                        randomAccessFile.setLength(0);
                        clearEtag(task.downLoadUrl);
                    }
                    if (task.listener != null) {
                        task.listener.error(new Exception(error));
                    }

                    return;
                }

                // A new RandomAccessFile starts at offset 0, so for 206 the pointer moves to the
                // end to append; a 200 body is the whole file and is written over it from the
                // start.
                if (responseCode == HttpURLConnection.HTTP_PARTIAL){
                    randomAccessFile.seek(startIndex);
                } else {
                    startIndex = 0;
                }


                // For 206 this is only the remaining bytes, and -1 when the server sends no
                // length.
                int contentLength = connection.getContentLength();

                String Etag = connection.getHeaderField("Etag");
                // Saving a new ETag lets a later resume send If-Match with it.
                if (!TextUtils.isEmpty(Etag) && !Etag.equals(task.etag)){
                    task.etag = Etag;

                    putETag(task.downLoadUrl, Etag);

                }

                Log.e("download", "文件长度" + contentLength / 1024 / 1024 + "   etag" + Etag);

                // Example: 101010 saved plus 400000 remaining gives 501010; after a 200 startIndex
                // is 0, so the total is the full length.
                int totalLength = contentLength + startIndex;
                inputStream = connection.getInputStream();
                byte[] bytes = new byte[1024 * 4];
                int len;

                // Cancellation is checked only after a chunk is written, so up to 4 KB more lands
                // in the temp file, which is kept for a later resume.
                while ((len = inputStream.read(bytes)) != -1) {
                    randomAccessFile.write(bytes, 0, len);
                    startIndex += len;

                    if (task.isCancel) {
                        if (task.listener != null) {
                            task.listener.stop();
                        }
                        return;
                    }

                    if (task.listener != null) {
                        task.listener.progress(startIndex, totalLength);
                    }
                }

                // The temp file gets the final name only after the stream reaches its end.
                tempFile.renameTo(destFile);
                if (task.listener != null) {
                    // The argument passed is the download URL.
                    task.listener.completed(downLoadUrl);
                }
                // Clearing the ETag means a later download of the same URL starts without
                // If-Match.
                clearEtag(task.downLoadUrl);
                count++;
                Log.e("download", "获取成功 count=" + count);


            } catch (Exception e) {
                Log.i("test", "失败" + e.getMessage());
                if (task.listener != null) {

                    task.listener.error(e);
                    // Dropping the listener stops any further callbacks from this task.
                    task.listener = null;
                }
                e.printStackTrace();
            } finally {
                try {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (randomAccessFile != null) {

                        try {
                            randomAccessFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Taken under the same lock as the start and stop methods, so the URL can be
                    // started again once this runs.
                    synchronized (VideoDownLoader.this) {
                        hashMap.remove(task.downLoadUrl);
                        singleHashMap.remove(task.downLoadUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Example: "a.mp4" becomes "a.mp4.temp".
     */
    private static String getTempName(String storagePath) {
        return storagePath + ".temp";
    }

    /**
     * Looks only in the start() map; the worker acts on the flag at its next chunk and removes the
     * entry itself.
     */
    public synchronized void stopDownLoad(String downloadUrl) {
        Task task = hashMap.get(downloadUrl);
        if (task != null) {
            task.isCancel = true;

        }

    }

    public synchronized void stopAll() {
        Set<Map.Entry<String, Task>> entries = hashMap.entrySet();
        Iterator<Map.Entry<String, Task>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Task task = iterator.next().getValue();
            task.isCancel = true;
        }
        // The map is emptied at once rather than waiting for each worker's finally block.
        hashMap.clear();
    }

    //取消并清除所有单独记录的下载任务
    public synchronized void clearSingle() {
        // Cancels every startSingle() task the same way, then empties its map.
        if (singleHashMap != null) {
            Set<Map.Entry<String, Task>> entries = singleHashMap.entrySet();
            Iterator<Map.Entry<String, Task>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Task task = iterator.next().getValue();
                task.isCancel = true;
            }
            singleHashMap.clear();
        }

    }

}
