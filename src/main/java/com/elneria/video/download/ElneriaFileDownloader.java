/*
 * Downloads remote files through VideoDownLoader or a FileDownloader queue, and unpacks zip
 * archives into the app's video and picture folders, reporting status through the listener
 * interfaces declared here. For zips, download checks the URL and calls downZip. downZip either
 * downloads to the path given by FilePath and then calls upZip, or starts upZip at once on a new
 * thread when a non-empty file is already there. upZip is synchronized on the class and skips any
 * path already recorded in the static zipMap. It writes entries ending in mp3 or mp4 to the video
 * folder and entries ending in jpg to the picture folder.
 */
package com.elneria.video.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.elneria.video.R;
import com.elneria.video.util.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件下载 工具
 */

public class ElneriaFileDownloader {


    /**
     * The target path comes from FilePath.getStoragePath, which picks a folder by the URL's
     * extension. Only completion reaches loadListener, posted to the main thread; errors are only
     * logged and progress is dropped.
     */
    public static void downloadSingle(Context context,String uri,DownLoadListener loadListener){
        String storageFilePath = FilePath.getStoragePath(context, uri);
        VideoDownLoader.getInstance().start(context,uri,storageFilePath,new VideoDownLoader.IDownloadListener(){
            @Override
            public void start() {

            }

            @Override
            public void progress(int now, int all) {

            }

            @Override
            public void completed(final String filepath) {
                // A Handler on the main looper makes onSuccess run on the UI thread, whatever
                // thread the downloader calls back on.
                Handler handler=new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadListener.onSuccess();
                    }
                });
            }

            @Override
            public void error(Exception e) {
                if(e!=null){
                    Log.i("test","错误"+e.getMessage());
                }
            }

            @Override
            public void stop() {

            }
        });
    }


    /**
     * As used in this class, a progress of -1 means an indeterminate step such as connecting or
     * unzipping; otherwise it is a whole percentage.
     */
    public interface DownLoadListener {

        void startZip();

        void onProgress(String pro, float progress);

        void onSuccess();

        void onError(String e);

        void onStop();
    }

    /**
     * onSuccess is called once per finished URL, not once for the whole batch.
     */
    public interface DownloadCountListener{

        void onSuccess(String url);

        void onError(String e);
    }


    /**
     * One FileDownloadListener is shared by every task in the set, and only completed and error
     * are forwarded, each posted to the main thread.
     */
    public static  void   downloadMulti(Context context, List<String> urls, final DownloadCountListener loadListener){

        final FileDownloadQueueSet queueSet=new FileDownloadQueueSet(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(final BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void completed(final BaseDownloadTask baseDownloadTask) {
                Handler handler=new Handler(Looper.getMainLooper());
                 handler.post(new Runnable() {
                     @Override
                     public void run() {
                         // Because the listener is shared, the task's URL tells the caller which
                         // download finished.
                         loadListener.onSuccess(baseDownloadTask.getUrl());
                     }
                 });
            }

            @Override
            protected void error(BaseDownloadTask task, final Throwable e) {
                Handler handler=new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The Throwable's message is passed as is and may be null.
                        loadListener.onError(e.getMessage());
                    }
                });

            }

            @Override
            protected void warn(BaseDownloadTask task) {
                Log.e("warn","baseDownloadTask"+task.getEtag());
            }
        });

        List<BaseDownloadTask> list=new ArrayList<>();
        for (int i=0;i<urls.size();i++){
            BaseDownloadTask task = FileDownloader.getImpl().create(urls.get(i));
            // Tags are 1-based positions in urls, so the third URL gets tag 3.
            list.add(task.setTag(i+1));
        }
        queueSet.disableCallbackProgressTimes(); // 不想每个任务产生的回调影响
        queueSet.setAutoRetryTimes(3); // 自动重试3次
        queueSet.downloadTogether(list); // 并行执行该任务队列
        // The settings above must be applied before start, which launches the queued tasks.
        queueSet.start();

    }

    /**
     * Keys are zip paths that upZip has marked for extraction; the values are always empty
     * strings.
     */
    public static HashMap<String,String > zipMap=new HashMap<>();

    /**
     * An empty URL never reaches the downloader; a Toast showing it is posted to the main thread
     * instead.
     */
    public static void download(final Context context, final String zipUrl, final DownLoadListener listener) {
        if(!TextUtils.isEmpty(zipUrl)) {
            downZip(context,zipUrl, listener);
        } else {

            Handler handler=new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "error: zipurl = "+ zipUrl, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 下载  zip
     */
    private static void downZip(final Context context, final String zipUrl, final DownLoadListener loadListener) {
        final String storageFilePath = FilePath.getZipStoragePath(context, zipUrl);
        File file = new File(storageFilePath);
        Log.i("tes","开始下载"+zipUrl);
        // A missing or zero-length file is downloaded first; any other existing file is reused and
        // only extracted.
        if(!file.exists() || file.length()==0){
            VideoDownLoader.getInstance().start(context,zipUrl,storageFilePath,new VideoDownLoader.IDownloadListener(){
                @Override
                public void start() {

                    loadListener.onProgress(context.getString(R.string.v_connecting),-1);

                }

                @Override
                public void progress(int now, int all) {

                    // A negative total is reported as an error with an empty message, and no
                    // progress is sent.
                    if(all < 0){
                        loadListener.onError("");
                        return;
                    }
                    // Bytes are converted to MB and cut to one decimal. For example, now = 1572864
                    // gives 1.5 and all = 3145728 gives 3.0, so the percentage is (int)(100 * 1.5
                    // / 3.0) = 50. A total under 0.1 MB rounds to 0.0.
                    float nowProgress = (int) (10 * 1.0f * now / 1024 / 1024) / 10f;
                    float allProgress = (int) (10 * 1.0f * all / 1024 / 1024) / 10f;
                    loadListener.onProgress(context.getString(R.string.v_downloading)+ nowProgress + "MB/" + allProgress + "MB", (int) (100 * nowProgress / allProgress));
                }

                @Override
                public void completed(String filepath) {

                    // The callback's filepath is ignored; extraction reads from the
                    // storageFilePath computed above.
                    upZip(context, storageFilePath,loadListener);
                }

                @Override
                public void error(Exception e) {
                    String s = "";
                    if(e!=null){
                        s = "error: " + e.getMessage();
                    }else{
                        s = "error: ";
                    }
                    // The message is always prefixed with "error: ", even when no exception is
                    // given.
                    loadListener.onError(s);
                }

                @Override
                public void stop() {
                    loadListener.onStop();
                }
            });
        }else{
            new Thread(new Runnable() {
                @Override
                public void run() {
                    upZip(context, storageFilePath,loadListener);
                }
            }).start();
        }

    }

    /**
     * The static synchronized lock lets only one extraction run at a time across all archives. A
     * path already in zipMap returns without any listener call. A missing archive reports onError
     * and returns before the path is marked. Entries whose names do not end in mp3, mp4 or jpg are
     * read past without being written.
     */
    synchronized
    public static void upZip(final Context act, String zipPath, final DownLoadListener listener) {
        if(zipMap.containsKey(zipPath)){
            return;
        }
        if(listener!=null){
            listener.startZip();
        }
        Log.i("test","开始解压"+ Thread.currentThread().getName()+"  "+zipPath);
        FileInputStream zipFileInputStream;
        ZipInputStream zipInputStream=null;
        FileOutputStream fos=null;
        ZipEntry zipEntry=null;

        try {
            zipFileInputStream=new FileInputStream(zipPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if(listener!=null){
                listener.onError(e.getMessage());
            }
            return;
        }

        try {
            // The path is marked before any entry is read, so it stays in zipMap for the whole
            // extraction.
            zipMap.put(zipPath,"");
            zipInputStream=new ZipInputStream(zipFileInputStream);

            File mp4Path= FilePath.getVideoPath(act);
            File picPath=FilePath.getPicPath(act);
            if(!mp4Path.exists()){
                mp4Path.mkdirs();
            }
            if(!picPath.exists()){
                picPath.mkdirs();
            }
            String name=null;
            File file=null;
            int i=0;
            while ((zipEntry=zipInputStream.getNextEntry())!=null){
                name=zipEntry.getName();
                file=null;
                // The suffix test has no dot. getVideoFile also caches the File per entry name in
                // FilePath.
                if(name.endsWith("mp3")||name.endsWith("mp4")){
                    file=FilePath.getVideoFile(act,name);
                }else if(name.endsWith("jpg")){
                    file=FilePath.getPicFile(act,name);
                }
                if(file==null){
                    continue;
                }
                // skip entries whose name points outside the target folders
                String filePath=file.getCanonicalPath();
                // The trailing separator keeps a sibling folder from passing the prefix test: a
                // path under ".../Video2/" does not start with ".../Video/".
                if(!filePath.startsWith(mp4Path.getCanonicalPath()+File.separator)
                        &&!filePath.startsWith(picPath.getCanonicalPath()+File.separator)){
                    continue;
                }
                // An old file is deleted and created again, so its content is fully replaced, not
                // appended to.
                if(file.exists()){
                    file.delete();
                }
                // i counts only the entries actually written, starting at 1, and is passed to the
                // v_unzip format string.
                i++;
                if(listener!=null){
                    listener.onProgress(act.getString(R.string.v_unzip, i),-1);
                }
                file.createNewFile();
                fos=new FileOutputStream(file);
                byte[] buffer=new byte[2048];

                int len;

                // read returns -1 at the end of the current entry, not the archive; getNextEntry
                // in the outer loop moves on to the next one.
                while ((len=zipInputStream.read(buffer))!=-1){
                    fos.write(buffer,0,len);
                    fos.flush();
                }
                fos.close();

            }

            if(listener!=null){
                // onSuccess runs on whichever thread called upZip: the new thread from downZip, or
                // the downloader's completion callback.
                listener.onSuccess();
            }
            // The path is removed on success here, and after an IOException in the catch below,
            // so later calls for it extract again.
            zipMap.remove(zipPath);

        } catch (IOException e) {
            e.printStackTrace();
            zipMap.remove(zipPath);
            if(listener!=null){
                listener.onError(e.getMessage());
            }
        }finally {

            // Each close is wrapped on its own, so one failing close does not keep the later
            // streams open.
            try {
                if(zipInputStream!=null){
                    zipInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if(fos!=null){
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                zipFileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public static void clearAll(){
        // Only VideoDownLoader tasks are stopped; the FileDownloader queue started by
        // downloadMulti is not touched.
        VideoDownLoader.getInstance().stopAll();
    }


}
