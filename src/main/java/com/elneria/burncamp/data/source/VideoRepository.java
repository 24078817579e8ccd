/*
 * Prepares and launches workout playback for a camp day. It checks whether each action's audio and
 * video files are on disk, works out which URLs still need fetching and their size, and starts
 * downloads through ElneriaFileDownloader. It loads sounds and builds a media source on the
 * PlayListEntity, then opens either the test player or the burn player. Events from the whole-day
 * zip download are posted through one main-looper Handler before they reach the caller. Network
 * calls go straight to a RemoteDataSource created in the constructor.
 */
package com.elneria.burncamp.data.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.elneria.burncamp.data.WeekSchemaEntity;
import com.elneria.burncamp.display.BurnPlayActivity;
import com.elneria.burncamp.display.PlayService;
import com.elneria.burncamp.display.TestPlayActivity;
import com.elneria.burncamp.display.WeekPlanPlayService;
import com.elneria.burncamp.sportplan.WeekPlanActivity;
import com.elneria.commonlibrary.entity.VideoElneriaEntity;
import com.elneria.model.ActionEntity;
import com.elneria.model.PlayListEntity;
import com.elneria.model.TestQuestionEntity;
import com.elneria.model.TrainQuestionEntity;
import com.elneria.model.WeekResultEntity;
import com.elneria.player.sound.SoundPoolFactory;
import com.elneria.player.util.StatisticsUtils;
import com.elneria.video.data.source.LocalDataSource;
import com.elneria.video.download.ElneriaFileDownloader;
import com.elneria.video.player.model.WorkoutBean;
import com.elneria.video.player.video.MediaBuilder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class VideoRepository {
    Context context;
    public static String PROJECT_NAME = "project_name";
    /**
     * Sent as an extra only on the test-player path of gotoPlay. It stays 0 until setSource is
     * called.
     */
    public int source;
    /**
     * Sent as an extra only on the test-player path of gotoPlay. It stays 0 until setIsFrom is
     * called.
     */
    public int isFrom;
    public List<WorkoutBean.EquipmentsBean> equipments;
    private final LocalDataSource localDataSource;
    private final RemoteDataSource remoteDataSource;
    public int getIsFrom() {
        return isFrom;
    }

    public void setIsFrom(int isFrom) {
        this.isFrom = isFrom;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public List<WorkoutBean.EquipmentsBean> getEquipments() {
        return equipments;
    }

    public void setEquipments(List<WorkoutBean.EquipmentsBean> equipments) {
        this.equipments = equipments;
    }

    /**
     * These five fields are read only by gotoPlay's statistics call for test videos. They hold
     * whatever setParams last stored, or 0 and false if it was never called.
     */
    long camp_purchase_time;
    long camp_start_time;
    long downTime;
    long zipSize;
    boolean isTest;
    /**
     * Call this before gotoPlay on a test playlist so the statistics report real timings and sizes
     * instead of zeros.
     */
    public void setParams(boolean isTest,long camp_purchase_time,long camp_start_time,long downTime,long zipSize){
        this.isTest = isTest;
        this.camp_purchase_time = camp_purchase_time;
        this.camp_start_time = camp_start_time;
        this.downTime = downTime;
        this.zipSize = zipSize;
    }

    /**
     * A videoType of 1 opens TestPlayActivity. Any other value opens BurnPlayActivity. The burn
     * path casts the activity to WeekPlanActivity, so it must be called from one.
     */
    public void gotoPlay(Activity activity, PlayListEntity playListEntity){
        Intent intent;
        if(playListEntity.videoType == 1){
            // zipSize is divided by 1024 before reporting, so 2,048,000 is sent as 2000.
            StatisticsUtils.statisticsStartAthleticAbilityTest(camp_purchase_time,camp_start_time,zipSize/1024,downTime);

            intent = new Intent(activity, TestPlayActivity.class);
            intent.putExtra("source",source);
            intent.putExtra("isFrom",isFrom);

        }else{
            intent = new Intent(activity, BurnPlayActivity.class);
            intent.putExtra("campOver",((WeekPlanActivity)activity).campOver);
            intent.putExtra("uuid",playListEntity.getCurrentDayEntity().uuid);
            // When platformCode is 2, the version is fixed at 2 and campId comes from the static
            // field on WeekPlanActivity. Otherwise both come from the playlist entity.
            if(WeekPlanActivity.platformCode == 2){
                intent.putExtra("version",2);
                intent.putExtra("campId",WeekPlanActivity.campId);
            }else{
                intent.putExtra("version",playListEntity.version);
                intent.putExtra("campId",playListEntity.campId);
            }

            intent.putParcelableArrayListExtra("equipment", playListEntity.getCurrentDayEntity().equipments);
        }
        // With SINGLE_TOP, an already-top player receives the intent again instead of a second
        // copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * The context is kept for toasts, starting and stopping services, sound loading and the
     * downloader.
     */
    public VideoRepository(Context context){
        this.context = context;
        localDataSource = new LocalDataSource(context);
        remoteDataSource = new RemoteDataSource(context);
    }

    /**
     * Returns false for a null entity or at the first action whose audio or video file is missing.
     * An empty action list returns true. Only existence is checked, not size. An action is skipped
     * only when both its URLs were already checked: two actions sharing the same audio and video
     * URLs are checked once.
     */
    public boolean isComplete(PlayListEntity entity) {
        if(entity == null){
            return false;
        }
        ArrayList<ActionEntity> entities = entity.getCurrentDayEntity().actionEntities;
        int size = entities.size();
        HashMap<String, String> downloadUrl = new HashMap<>();
        for (int i = 0; i < size; i++) {
            ActionEntity item = entities.get(i);
            if(downloadUrl.containsKey(item.audioUrl) && downloadUrl.containsKey(item.vedioUrl)){
                continue;
            }
            File audioFile = item.audioFile;
            File videoFile = item.videoFile;
            // getCurrentDayEntity(), audioFile and videoFile must be non-null, or this throws.
            if (!audioFile.exists() || !videoFile.exists()) {
                Log.i("test", "不存在   " + item.audioFile.getAbsolutePath() + "  " + item.videoFile.getAbsolutePath());
                return false;
            }
            downloadUrl.put(item.audioUrl,"");
            downloadUrl.put(item.vedioUrl,"");

        }
        return true;
    }

    /**
     * Unlike isComplete, every action is checked. Audio is tested before video, so the log names
     * whichever file is missing first.
     */
    public boolean isComplete2(PlayListEntity entity) {
        if(entity == null){
            return false;
        }
        ArrayList<ActionEntity> entities = entity.getCurrentDayEntity().actionEntities;
        int size = entities.size();
        HashMap<String,String> downloadUrl = new HashMap<>();
        for (int i = 0; i < size; i++) {
            ActionEntity item = entities.get(i);
            File audioFile = item.audioFile;
            File videoFile = item.videoFile;
            if(!audioFile.exists()){
                Log.i("Video","不存在   " + item.audioFile.getAbsolutePath());
                return false;
            }else if(!videoFile.exists()){
                Log.i("Video","不存在   " + item.videoFile.getAbsolutePath());
                return false;
            }
            if(!downloadUrl.containsKey(item.audioUrl) || !downloadUrl.containsKey(item.vedioUrl)){
                downloadUrl.put(item.audioUrl,"");
                downloadUrl.put(item.vedioUrl,"");
            }

        }
        return true;
    }

    /**
     * A URL is added when its file is missing or its length differs from the expected size. For
     * example, audioFileSize 5000 with a 3000-byte local file adds the audio URL. The set holds
     * each URL once, even when several actions share it.
     */
    public HashSet<String> getNeedDownloadUrl(ArrayList<ActionEntity> entities) {
        HashSet<String> downloadUrl = new HashSet<>();
        for (int i = 0; i < entities.size(); i++) {
            ActionEntity item = entities.get(i);
            //如果下载列表中存在，则跳过
            if (!downloadUrl.contains(item.audioUrl) && (!item.audioFile.exists() || !(item.audioFileSize == item.audioFile.length()))) {
                downloadUrl.add(item.audioUrl);
            }
            if (!downloadUrl.contains(item.vedioUrl) && (!item.videoFile.exists() || !(item.videoFileSize == item.videoFile.length()))) {
                downloadUrl.add(item.vedioUrl);
            }
        }
        return downloadUrl;
    }

    /**
     * Uses the same rule as getNeedDownloadUrl and adds each needed URL's expected size once, so
     * shared files are not counted twice.
     */
    public long getDownloadFileSize(ArrayList<ActionEntity> entities) {
        HashSet<String> downloadUrl = new HashSet<>();
        long result = 0;
        for (int i = 0; i < entities.size(); i++) {
            ActionEntity item = entities.get(i);
            //如果下载列表中存在，则跳过
            if (!downloadUrl.contains(item.audioUrl) && (!item.audioFile.exists() || item.audioFileSize != item.audioFile.length())) {
                downloadUrl.add(item.audioUrl);
                result += item.audioFileSize;
            }
            if (!downloadUrl.contains(item.vedioUrl) && (!item.videoFile.exists() || item.videoFileSize != item.videoFile.length())) {
                downloadUrl.add(item.vedioUrl);
                result += item.videoFileSize;
            }
        }
        // Integer division gives whole megabytes rounded down. For example, 3,500,000 bytes
        // becomes 3417 and then 3, and anything under 1,048,576 bytes reports 0.
        result = result / 1024 / 1024;
        return result;
    }

    /**
     * Clears every task held by ElneriaFileDownloader, including ones started by other callers.
     */
    public void stopAllDownloadTask(){
        ElneriaFileDownloader.clearAll();
    }
    /**
     * Unlike downloadAllFile, these callbacks are forwarded directly without the main-thread
     * handler. downloadListener is used without a null check.
     */
    public void downloadNeedFiles(Context context, List<String> urls, final DownloadListener downloadListener) {
        ElneriaFileDownloader.downloadMulti(context, urls, new ElneriaFileDownloader.DownloadCountListener() {
            @Override
            public void onSuccess(String url) {
                downloadListener.success(url);
            }

            @Override
            public void onError(String error) {
                downloadListener.onError(error);
            }
        });
    }
    /**
     * Downloads the day's single zip. Every downloader event is reposted on the main thread, and a
     * null callback is allowed.
     */
    public void downloadAllFile(PlayListEntity entity, DownloadCallbcak downloadCallback) {
        // One runnable is reused for all progress events. If several arrive before the main thread
        // runs it, the queued runs report the latest values rather than each step.
        LoadRunnable loadRunnable = new LoadRunnable(downloadCallback);
        ElneriaFileDownloader.download(context, entity.getCurrentDayEntity().dayZipUrl, new ElneriaFileDownloader.DownLoadListener() {
            @Override
            public void onSuccess() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(downloadCallback != null){
                            downloadCallback.success();

                        }
                    }
                });
            }

            @Override
            public void onProgress(String num, float progress) {
                loadRunnable.set(num, progress);
                handler.post(loadRunnable);
            }

            @Override
            public void onError(String error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(downloadCallback != null){
                            downloadCallback.error(error);
                        }
                    }
                });
            }

            @Override
            public void startZip() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(downloadCallback != null){
                            downloadCallback.onStart();
                        }
                    }
                });
            }

            @Override
            public void onStop() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(downloadCallback != null){
                            downloadCallback.onStop();
                        }
                    }
                });
            }
        });
    }

    /**
     * Receives zip-download events from downloadAllFile, each delivered on the main thread.
     */
    public interface DownloadCallbcak{
        void onStart();
        void onProgress(String num, float progress);
        void success();
        void error(String error);
        void onStop();
    }
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread the
     * downloader reports from.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    public interface LoadTestDataCallbcak{
        void onSuccess(PlayListEntity playListEntity);
        void onError();
    }


    /**
     * Shows a short toast through the stored context.
     */
    public void showLoading(){
        Toast.makeText(context,"loading...",Toast.LENGTH_SHORT).show();
    }



    public interface WeekSchemaCallback {
        void onSuccess(ArrayList<WeekSchemaEntity> weekSchemaEntitys, boolean isStartPlan, String adviceStr, String schemaTitleStr, String queryStartDate, boolean isCheckIn, boolean havePlan, String campMessage);

        void onError();
    }
    public interface getQuestionCallback{
        void onSuccess(TrainQuestionEntity trainQuestionEntity);
        void onError();
    }
    public interface ReTestCallback{
        void onSuccess(int i);
        void onError();
    }

    /**
     * Does nothing when the context is null. Otherwise it stops PlayService, the service loadData
     * starts.
     */
    public void stopService(){
        if(context != null){
            Intent intent = new Intent(context, PlayService.class);
            context.stopService(intent);
        }
    }
    /**
     * Counterpart of loadWeekPlanData. It does nothing when the context is null.
     */
    public void stopWeekPlanService(){
        if(context != null){
            Intent intent = new Intent(context, WeekPlanPlayService.class);
            context.stopService(intent);
        }
    }



    /**
     * Test videos (type 1) load their sounds through the player.sound SoundPoolFactory. Others use
     * the video.player.sound one. Both load the current day's actions, then the built media source
     * is stored on the entity itself.
     */
    public void loadMediaData(PlayListEntity playListEntity){
        if(playListEntity.videoType == 1){
            SoundPoolFactory.getSoundPool(context).loadListSound(context,playListEntity.getCurrentDayEntity().actionEntities);
        }else{
            com.elneria.video.player.sound.SoundPoolFactory.getSoundPool(context).loadListSound(context,playListEntity.getCurrentDayEntity().actionEntities);
        }
        playListEntity.currentMediaSource = new MediaBuilder(context).createMedia(playListEntity.getCurrentDayEntity().actionEntities);
    }

    public void uploadTestSportData(TestQuestionEntity entity, RemoteDataSource.IGetResultCallback iGetResultCallback){
        // Passes straight to RemoteDataSource, and the result arrives through the given callback.
        remoteDataSource.uploadTestSportData(entity,iGetResultCallback);
    }

    /**
     * 获取测试结果
     */
    public void getTestResult(VideoElneriaEntity.GetSportEntity nGetSportEntity, RemoteDataSource.IGetResultCallback iGetResultCallback){
        remoteDataSource.getTestResult(nGetSportEntity,iGetResultCallback);
    }

    /**
     * 上传微计划每天运动结束数据
     */
    public void uploadWeekResult(WeekResultEntity weekResultEntity, ReTestCallback retestCallback){
        remoteDataSource.uploadWeekResult(weekResultEntity,retestCallback);
    }
    /**
     * 打卡
     */
    public void checkIn(long camp_id, long schema_id,int camp_day,int sport_type,int source,int status, ReTestCallback retestCallback){
        // All arguments are passed unchanged and in the same order, and the outcome arrives
        // through retestCallback.
        remoteDataSource.checkIn(camp_id,schema_id,camp_day,sport_type,source,status,retestCallback);
    }
    /**
     * 获取微计划结果
     */
    public void getWeekResult(VideoElneriaEntity.GetTrainDetailEntity getTrainDetailEntity, RemoteDataSource.IGetWeekResultCallback iGetWeekResultCallback){
        remoteDataSource.getWeekResult(getTrainDetailEntity,iGetWeekResultCallback);
    }
    /**
     * 重新测试
     */
    public void reTest(long waist_width, String hips_width, ReTestCallback reTestCallback){
        remoteDataSource.reTest(waist_width,hips_width,reTestCallback);
    }
    /**
     * Holds the most recent progress values from downloadAllFile and passes them to the callback
     * on the main thread, skipping a null callback.
     */
    class LoadRunnable implements Runnable{
        String percent;
        float progress;
        DownloadCallbcak downloadCallbcak;
        public LoadRunnable(DownloadCallbcak downloadCallbcak){
            this.downloadCallbcak = downloadCallbcak;
        }
        @Override
        public void run() {
            if(downloadCallbcak != null){
                downloadCallbcak.onProgress(percent,progress);
            }
        }

        /**
         * Overwrites the values a pending run will report, so only the last set before run
         * executes is delivered.
         */
        public void set(String percent, float progress) {
            this.percent = percent;
            this.progress = progress;
        }
    }
    public Context getContext() {
        return context;
    }
    public interface DownloadListener{
        void success(String url);
        void onError(String url);
    }
    /**
     * Passes the entity to PlayService under the key intent_video_getdata. From Android 8.0 (API
     * 26) it is started as a foreground service, which must call startForeground shortly after
     * starting.
     */
    public void loadData(Serializable playListEntity){
        Intent intent = new Intent(context, PlayService.class);
        intent.putExtra("intent_video_getdata",playListEntity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
    /**
     * Uses the same extra key as loadData but always calls plain startService, whatever the
     * Android version.
     */
    public void loadWeekPlanData(Serializable playListEntity){
        Intent intent = new Intent(context, WeekPlanPlayService.class);
        intent.putExtra("intent_video_getdata",playListEntity);
        context.startService(intent);
    }
}
