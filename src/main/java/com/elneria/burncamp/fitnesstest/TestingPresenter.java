/*
 * Drives a fitness-test or week-plan screen: it decides whether a day's workout can play at once
 * or must be downloaded first, shows download progress on the start button and bar, then hands the
 * day to VideoRepository to play. The constructor registers it with VideoNotifyUtils, and update
 * receives PlayListEvent data to fill the view and set the list flags that gotoPlay checks.
 * setParams and setSource values are forwarded to the repository just before each play. gotoPlay
 * downloads the whole package through downLoad, while gotoWeekPlanPlay downloads only the missing
 * files through downloadNeedFile. destory undoes the registration and stops the service matching
 * the view type.
 */
package com.elneria.burncamp.fitnesstest;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.source.MediaSource;
import com.elneria.R;
import com.elneria.burncamp.BaseBurnActivity;
import com.elneria.burncamp.data.source.VideoRepository;
import com.elneria.burncamp.sportplan.WeekPlanActivity;
import com.elneria.commonlibrary.entity.VideoElneriaEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.BaseDialogFactory;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.PhoneUtil;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.model.PlayListEntity;
import com.elneria.model.TestListEntity;
import com.elneria.player.util.StatisticsUtils;
import com.elneria.video.data.demonstrate.VideoDemonstrateEntity;
import com.elneria.video.data.demonstrate.VideoDemonstratePacket;
import com.elneria.video.util.VideoNotifyEvent;
import com.elneria.video.util.VideoNotifyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

public class TestingPresenter implements TestingContract.Presenter, Observer {

    private final TestingContract.View view;

    private final VideoRepository videoRepository;

    public VideoRepository getVideoRepository() {
        return videoRepository;
    }

    private VideoElneriaEntity.JumpTestEntity testEntity;

    public VideoElneriaEntity.JumpTestEntity getTestEntity() {
        return testEntity;
    }

    public void setTestEntity(VideoElneriaEntity.JumpTestEntity testEntity) {
        this.testEntity = testEntity;
    }

    /**
     * Set to true only in update, once a PlayListEntity arrives; until then gotoPlay only shows
     * the repository's loading state.
     */
    boolean haveTestList;

    public boolean isHaveTestList() {
        return haveTestList;
    }


    /**
     * Forwarded to the repository in downLoad, and when it equals 1, a stopped download opens the
     * test preview screen.
     */
    private int isFrom;

    public int getIsFrom() {
        return isFrom;
    }

    public void setIsFrom(int isFrom) {
        this.isFrom = isFrom;
    }

    /**
     * Forwarded to videoRepository.setSource right before each gotoPlay call.
     */
    public int source;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public TestingPresenter(TestingContract.View view, VideoRepository videoRepository) {
        this.view = view;
        this.videoRepository = videoRepository;
        urlSet = new HashSet<>();
        // Registration lets update receive list events; destory removes it, so a presenter that is
        // never destroyed stays registered.
        VideoNotifyUtils.getDefault().register(this);
    }


    private MediaSource currentMediaSource;
    private Set<String> urlSet;

    boolean isTest;
    long camp_purchase_time;
    long camp_start_time;
    long downloadStartTime;
    /**
     * Records whether the most recent list passed videoRepository.isComplete, and is reset on each
     * new list.
     */
    boolean haveAllData;

    /**
     * Values are stored here and passed to videoRepository.setParams when play starts;
     * downloadStartTime is used to measure download time in downLoad.
     */
    public void setParams(boolean isTest, long camp_purchase_time, long camp_start_time, long downloadStartTime) {
        this.isTest = isTest;
        this.camp_purchase_time = camp_purchase_time;
        this.camp_start_time = camp_start_time;
        this.downloadStartTime = downloadStartTime;

    }


    @Override
    public void gotoPlay(final BaseBurnActivity instance, final PlayListEntity listEntity, final View view, final ProgressBar pb_download, final View ll_start, final int position, final HashMap<Integer, String> clickStartMap) {
        // The bar uses a 0–100 scale because downLoad's onProgress reports progress as a
        // percentage.
        pb_download.setMax(100);
        pb_download.setVisibility(View.GONE);
        if (haveTestList) {
            final TextView tv_start = (TextView) view;

            listEntity.setCurrentDayIndex(position);
            // Integer division gives whole megabytes for the prompt, e.g. zipSize 5,500,000 → 5371
            // KB → 5 MB; packages under 1 MB show as 0.
            long size = listEntity.getWorkoutMap().get(position).zipSize / 1024 / 1024;
            // Everything is local, so play starts right away with a download time of 0, and the
            // click map is cleared so the next click counts as a first click again.
            if (videoRepository.isComplete(listEntity)) {
                videoRepository.loadMediaData(listEntity);
                videoRepository.setParams(isTest, camp_purchase_time, camp_start_time, 0, listEntity.getWorkoutMap().get(position).zipSize);
                statiscStartSport(instance, listEntity, position, 0);
                videoRepository.setSource(source);
                videoRepository.gotoPlay(instance, listEntity);
                clickStartMap.clear();
            } else {
                if (!PhoneUtil.isConnectNetWork(instance)) {
                    ElneriaToast.showBlackToast(instance, instance.getString(R.string.v_p_net));
                    return;
                }
                // On Wi-Fi the download starts without asking; on other networks a dialog shows
                // the size and the download starts only when the confirm button is pressed.
                if (PhoneUtil.isWifi(instance)) {
                    downLoad(instance, listEntity, view, pb_download, ll_start, position, clickStartMap, tv_start, size);
                } else {
                    String content = instance.getString(R.string.v_p_down_content, size + "");
                    String confrim = instance.getString(R.string.v_a_confirm);
                    String cancel = instance.getString(R.string.v_a_cancel);
                    final BaseDialogFactory factory = new BaseDialogFactory(instance);
                    factory.createDialogTemplateOne(content, cancel, confrim, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            downLoad(instance, listEntity, view, pb_download, ll_start, position, clickStartMap, tv_start, size);

                            factory.dismiss();
                        }
                    });

                }
            }
        } else {
            videoRepository.showLoading();
        }
    }

    @Override
    public void gotoWeekPlanPlay(final BaseBurnActivity instance, final PlayListEntity listEntity, final View view, final ProgressBar pb_download, final View ll_start, final int position, final HashMap<Integer, String> clickStartMap) {
        pb_download.setMax(100);
        pb_download.setVisibility(View.GONE);
        final TextView tv_start = (TextView) view;
        listEntity.setCurrentDayIndex(position);
        // Uses isComplete2 and per-file downloads, unlike gotoPlay's whole-package check;
        // isDownloading makes a second tap during a running download only show a toast.
        if (videoRepository.isComplete2(listEntity)) {
            Log.i("test", "gotoWeekPlanPlay isComplete2");
            videoRepository.loadMediaData(listEntity);
            videoRepository.setParams(isTest, camp_purchase_time, camp_start_time, 0, listEntity.getWorkoutMap().get(position).zipSize);
            statiscStartSport(instance, listEntity, position, 0);
            videoRepository.setSource(source);
            videoRepository.gotoPlay(instance, listEntity);
        } else {
            if (isDownloading) {
                //正在下载
                ElneriaToast.showBlackToast(instance, instance.getString(R.string.v_downloading));
                return;
            }
            if (!PhoneUtil.isConnectNetWork(instance)) {
                ElneriaToast.showBlackToast(instance, instance.getString(R.string.v_p_net));
                return;
            }
            if (PhoneUtil.isWifi(instance)) {
                downloadNeedFile(instance, listEntity, pb_download, ll_start, position, tv_start);
            } else {
                // The prompt size comes from the repository for the current day's action entities,
                // not from zipSize.
                String content = instance.getString(R.string.v_p_down_content, videoRepository.getDownloadFileSize(listEntity.getCurrentDayEntity().actionEntities) + "");
                String confrim = instance.getString(R.string.v_a_confirm);
                String cancel = instance.getString(R.string.v_a_cancel);
                final BaseDialogFactory factory = new BaseDialogFactory(instance);
                factory.createDialogTemplateOne(content, cancel, confrim, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadNeedFile(instance, listEntity, pb_download, ll_start, position, tv_start);
                        factory.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Reports a workout start unless in test mode. The day number counts across weeks, e.g. week
     * 3, day 2 → (3-1)*7+2 = 16, and the last flag is true when both timestamps give the same
     * result from getFormatDateL.
     */
    private void statiscStartSport(BaseBurnActivity mContext, PlayListEntity listEntity, int position, long time) {
        PlayListEntity.DayEntity dayEntity = listEntity.getWorkoutMap().get(position);
        //判断是否是今天
        long current = DateUtils.getFormatDateL(System.currentTimeMillis());
        long nextDay = DateUtils.getFormatDateL(dayEntity.time);
        if (!isTest) {
            StatisticsUtils.statisticsStartSport(dayEntity.zipSize, time, (mContext.getWeekIndex() - 1) * 7 + dayEntity.days, nextDay == current);
        }
    }

    /**
     * Set when downloadNeedFile starts and cleared on completion or error; it blocks repeat taps
     * in gotoWeekPlanPlay.
     */
    boolean isDownloading;
    /**
     * Set when downLoad starts; both success paths subtract it from the current time to report the
     * wait in seconds.
     */
    long startTime;

    //周计划加载方法
    private void downloadNeedFile(final BaseBurnActivity mContext, final PlayListEntity listEntity, final ProgressBar pb_download, final View ll_start, final int position, final TextView tv_start) {
        //点击开始前显示的文字
        final String start = mContext.getString(R.string.v_begin_sport);
        //下载错误里显示的文字
        final String error = mContext.getString(R.string.v_begin_error);

        listEntity.setCurrentDayIndex(position);
        this.isDownloading = true;
        if (listEntity.getCurrentDayEntity() != null) {
            // This local set of missing URLs hides the field of the same name. Progress is counted
            // in files: with 3 URLs the label reads 0/3, then 1/3 after the first success.
            final HashSet<String> urlSet = videoRepository.getNeedDownloadUrl(listEntity.getCurrentDayEntity().actionEntities);
            final Set<String> downloadSet = new HashSet<>();
            if (tv_start != null) {
                tv_start.setText(downloadSet.size() + "/" + urlSet.size());
            }
            if (pb_download.getVisibility() != View.VISIBLE) {
                pb_download.setVisibility(View.VISIBLE);
            }
            if (tv_start != null) {
                tv_start.setTextSize(14);
            }
            // The start view cannot be clicked during the download; success or error makes it
            // clickable again.
            if (ll_start.isClickable()) {
                ll_start.setClickable(false);
            }
            pb_download.setProgress(downloadSet.size());
            pb_download.setMax(urlSet.size());
            videoRepository.downloadNeedFiles(mContext, new ArrayList<String>(urlSet), new VideoRepository.DownloadListener() {
                @Override
                public void success(String url) {
                    // Success callbacks for URLs outside the set are ignored, and because
                    // downloadSet is a Set, a repeated success for one URL is counted only once.
                    if (urlSet.contains(url)) {
                        downloadSet.add(url);
                        if (urlSet.size() == downloadSet.size()) {
                            //下载完成
                            isDownloading = false;
                            if (tv_start != null) {
                                tv_start.setText(start);
                            }
                            pb_download.setVisibility(View.GONE);
                            ll_start.setClickable(true);
                            // Play starts by itself only if the activity is still shown; otherwise
                            // the button just goes back to its start text.
                            if (mContext.isShow()) {
                                statiscStartSport(mContext, listEntity, position, (System.currentTimeMillis() - startTime) / 1000);
                                listEntity.setCurrentDayIndex(position);
                                videoRepository.loadMediaData(listEntity);
                                videoRepository.gotoPlay(mContext, listEntity);
                            }

                        } else {
                            if (tv_start != null) {
                                tv_start.setText(downloadSet.size() + "/" + urlSet.size());
                            }
                            pb_download.setProgress(downloadSet.size());
                            pb_download.setMax(urlSet.size());

                        }
                    }
                }

                @Override
                public void onError(String msg) {
                    isDownloading = false;
                    tv_start.setText(error);
                    ll_start.setClickable(true);
                    // Any single failure stops all remaining tasks; tapping again asks the
                    // repository for the missing URLs, so files already saved are not fetched
                    // again.
                    videoRepository.stopAllDownloadTask();
                    Log.i("test", "连接错误" + msg);
                }
            });
        }

    }

    private void downLoad(final BaseBurnActivity mContext, final PlayListEntity listEntity, final View v, final ProgressBar pb_download, final View ll_start, final int position, final HashMap<Integer, String> clickStartMap, final TextView tv_start, final long size) {
        //点击开始前显示的文字
        final String start = mContext.getString(R.string.v_begin_sport);
        //下载错误里显示的文字
        final String error = mContext.getString(R.string.v_begin_error);

        listEntity.setCurrentDayIndex(position);

        startTime = System.currentTimeMillis();
        // Downloads the whole package for the day; the callback passes a ready-made size string
        // for the label and a percentage for the bar.
        videoRepository.downloadAllFile(listEntity, new VideoRepository.DownloadCallbcak() {
            @Override
            public void success() {
                //下载完成
                if (tv_start != null) {
                    ((TextView) v).setText(start);
                }
                ll_start.setClickable(true);
                // After a jump the map is cleared, so a later success with more than one entry
                // only restores the start text.
                if (clickStartMap.size() == 1) {
                    //第一次点击，没有切换天数，直接跳转
                    if (mContext.isShow()) {
                        statiscStartSport(mContext, listEntity, position, (System.currentTimeMillis() - startTime) / 1000);
                        listEntity.setCurrentDayIndex(position);
                        videoRepository.loadMediaData(listEntity);
                        // Download time is passed in whole seconds, e.g. 90,500 ms since
                        // downloadStartTime → 90.
                        videoRepository.setParams(isTest, camp_purchase_time, camp_start_time,
                                (System.currentTimeMillis() - downloadStartTime) / 1000, listEntity.getWorkoutMap().get(position).zipSize);
                        videoRepository.setSource(source);
                        videoRepository.setIsFrom(isFrom);
                        videoRepository.gotoPlay(mContext, listEntity);
                        clickStartMap.clear();
                    }

                } else {
                    if (tv_start != null) {
                        ((TextView) v).setText(start);
                    }
                }
            }

            @Override
            public void error(String msg) {
                // The error text and click state are restored only when the given view is a
                // TextView.
                if (v instanceof TextView) {
                    ((TextView) v).setText(error);
                    ll_start.setClickable(true);
                    Log.i("test", "连接错误" + msg);

                }
            }

            @Override
            public void onProgress(String size, float progress) {
                ElneriaLog.i("download", size);
                if (tv_start != null) {
                    tv_start.setText(size);
                }
                //-1时隐藏进度条
                if (progress == -1) {
                    if (pb_download.getVisibility() != View.GONE) {
                        pb_download.setVisibility(View.GONE);
                    }
                    if (tv_start != null) {
                        tv_start.setTextSize(17);
                    }
                } else {
                    // A real progress value shows the bar, shrinks the label to 14 and locks the
                    // start view, which success or error unlocks again.
                    if (pb_download.getVisibility() != View.VISIBLE) {
                        pb_download.setVisibility(View.VISIBLE);
                    }
                    if (tv_start != null) {
                        tv_start.setTextSize(14);
                    }
                    if (ll_start.isClickable()) {
                        ll_start.setClickable(false);
                    }
                    // The float is cut to an int on the 0–100 scale, e.g. 42.7 → 42.
                    pb_download.setProgress((int) progress);
                }
            }

            @Override
            public void onStop() {
                // Only when isFrom is 1 does a stop reset the button and open
                // TestingYuLanActivity. The test actions go in a Parcelable packet inside a bundle
                // under "data", and testEntity goes under "intent_video_jumptest"; other values do
                // nothing.
                if (isFrom == 1) {
                    if (tv_start != null) {
                        tv_start.setText(mContext.getString(R.string.sport_test_info3));
                        tv_start.setTextSize(17);
                    }
                    if (pb_download != null) pb_download.setVisibility(View.GONE);
                    Intent intent = new Intent(mContext, TestingYuLanActivity.class);
                    ArrayList<TestListEntity.TestAction> testListEntity = listEntity.getTestListEntity().testActions;
                    List<VideoDemonstrateEntity> list = new ArrayList<VideoDemonstrateEntity>();
                    // One demonstration entry is built for each test action, in list order.
                    for (int i = 0; i < testListEntity.size(); i++) {
                        TestListEntity.TestAction action = testListEntity.get(i);
                        list.add(new VideoDemonstrateEntity(action.videoUrl, action.actionName, action.description, action.remark, action.points));
                    }
                    VideoDemonstratePacket testListData = new VideoDemonstratePacket();
                    testListData.setData(list);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", testListData);
                    intent.putExtra("data", bundle);
                    intent.putExtra("intent_video_jumptest", testEntity);
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void previewVideo() {

    }


    @Override
    public void destory() {
        // Unregistering first stops further update calls. Views that are neither WeekPlanActivity
        // nor TestingActivity stop no service.
        VideoNotifyUtils.getDefault().unregister(this);
        if (view instanceof WeekPlanActivity) {
            videoRepository.stopWeekPlanService();
        } else if (view instanceof TestingActivity) {
            videoRepository.stopService();
        }
    }

    @Override
    public void loadData(Serializable data) {
        // Which loader runs depends on the view's concrete type; views of any other type load
        // nothing.
        if (view instanceof WeekPlanActivity) {
            videoRepository.loadWeekPlanData(data);
        } else if (view instanceof TestingActivity) {
            videoRepository.loadData(data);
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // Other event types are ignored. Missing or non-PlayListEntity data clears the view's list
        // but leaves both flags unchanged.
        if (o instanceof VideoNotifyEvent.PlayListEvent) {
            Object data = ((VideoNotifyEvent.PlayListEvent) o).data;
            if (data != null && data instanceof PlayListEntity) {
                PlayListEntity listEntity = (PlayListEntity) data;
                view.showListData(listEntity);
                haveTestList = true;
                if (videoRepository.isComplete(listEntity)) {
                    haveAllData = true;
                } else {
                    haveAllData = false;
                }
            } else {
                view.showListData(null);
            }

        }
    }
}
