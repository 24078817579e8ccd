/*
 * A started and bound Android service that loads a week's training play list and drives its
 * playback through a PlayerMaster in response to events on the shared VideoNotifyUtils bus.
 * onStartCommand builds a progress record, either fresh from a JumpWeekTrainEntity or restored
 * from the "currentBurn" cache, then loads the list locally or remotely; for videoType 0 it also
 * loads common sounds on a background thread. update reacts to PlayEvent and PlayWeekListEvent; a
 * state-1 request that arrives before the sounds finish is kept in currentEvent and replayed from
 * the main looper once loading completes. The binder's registerFinishCallback must run before any
 * play, because play calls playerMaster without creating it.
 */
package com.elneria.burncamp.display;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.elneria.burncamp.TestControlView;
import com.elneria.burncamp.data.source.RemoteDataSource;
import com.elneria.burncamp.data.source.VideoRepository;
import com.elneria.burncamp.sportplan.WeekPlanActivity;
import com.elneria.commonlibrary.entity.VideoElneriaEntity;
import com.elneria.model.DataEntity;
import com.elneria.model.PlayListEntity;
import com.elneria.video.data.CacheEntity;
import com.elneria.video.data.source.CacheUtil;
import com.elneria.video.data.source.LocalDataSource;
import com.elneria.video.player.metadata.MetadataMaker;
import com.elneria.video.player.sound.IElneriaSoundPool;
import com.elneria.video.player.sound.SoundMakerFactory;
import com.elneria.video.player.sound.SoundPoolFactory;
import com.elneria.video.player.ui.ControlView;
import com.elneria.video.player.ui.IPlayCallback;
import com.elneria.video.player.ui.PlayerMaster;
import com.elneria.video.player.ui.PlayerView;
import com.elneria.video.util.Constants;
import com.elneria.video.util.VideoNotifyEvent;
import com.elneria.video.util.VideoNotifyUtils;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

public class WeekPlanPlayService extends Service implements Observer {
    /**
     * False only while the videoType 0 sound load is running; play, pause (2) and close (5)
     * handling all wait on it.
     */
    private boolean loadingCommonMediaSuccess;
    /**
     * Last accepted PlayEvent, kept so the sound loader can replay a pending state-1 request;
     * cleared on state 3.
     */
    private VideoNotifyEvent.PlayEvent currentEvent;
    /**
     * Progress record saved under "currentBurn"; a new one replaces it on every start command.
     */
    private CacheEntity cacheEntity;

    private boolean isContinue;//是否是继续播放

    PlayBinder binder = new PlayBinder();
    private PlayerMaster playerMaster;
    /**
     * State of the last accepted PlayEvent; it starts at 0, so a sound load that finishes before
     * any request plays nothing.
     */
    private int play_state;
    /**
     * Remembers a pause that arrived while playback was pending; play applies it right after
     * playerMaster.play.
     */
    private boolean isPause;

    private PlayListEntity playListEntity;
    /**
     * Reset to an empty string on every start command and copied into each play list before its
     * metadata is calculated.
     */
    private String orderId;

    private String campId;
    private boolean campOver;

    /**
     * Set only after a player is started and cleared on state 3; state 5 is ignored while it is
     * false.
     */
    private boolean isPlaying;

    @Override
    public IBinder onBind(Intent intent) {
        // Without extras, campId and campOver keep their previous values (null and false at first)
        // and are later passed to ControlView.
        if (intent != null && intent.getExtras() != null) {
            campId = intent.getStringExtra("campId");
            campOver = intent.getBooleanExtra("campOver", false);
        }

        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets update receive bus events; onDestroy undoes it.
        VideoNotifyUtils.getDefault().register(this);

    }

    private void getListSuccess() {
        Log.i("test", "加载完成，开始加载媒体数据");
        // Global video type is set before the metadata pass so code reading Constants sees the new
        // list's type.
        Constants.video_type = playListEntity.videoType;
        playListEntity.orderId = orderId;
        MetadataMaker.calculateMateData(playListEntity);
        // Listeners get the loaded list here; the remote error path posts the same event type with
        // null.
        VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.PlayListEvent(playListEntity));

    }

    private void loadSound(final Application application) {
        // Sound loading runs off the main thread, at maximum priority, so it does not block
        // start-up.
        Thread loadMediaThread = new Thread(new Runnable() {
            @Override
            public void run() {
                IElneriaSoundPool soundPool = SoundPoolFactory.getSoundPool(application);
                soundPool.loadCommonSound(application);
                soundPool.loadCommonNumSound(application);
                SoundMakerFactory.getInstance().addCommonTime(application);
                Log.i("test", "加载媒体完成");
                // The flag and the replay are posted to the main looper, so play runs there and
                // never on the loader thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingCommonMediaSuccess = true;
                        // a play request that arrived while sounds were loading is started now
                        if (play_state == 1 && currentEvent != null) {
                            play(currentEvent);
                        }
                    }
                });
            }
        });
        loadMediaThread.setPriority(Thread.MAX_PRIORITY);
        loadMediaThread.start();
    }

    /**
     * Value of the "flag" extra that resumes a saved session instead of starting a new one.
     */
    public static final int CONTINUE = 6;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent (for example a system restart) starts nothing and leaves earlier state in
        // place.
        if (intent == null) return super.onStartCommand(intent, flags, startId);
        int flag = intent.getIntExtra("flag", 0);
        if (flag == CONTINUE) {
            // Resuming restores the cached record and refreshes its time from CacheUtil.getTime.
            cacheEntity = (CacheEntity) CacheUtil.getCache(WeekPlanPlayService.this, "currentBurn");
            cacheEntity.time = CacheUtil.getTime(WeekPlanPlayService.this);
            isContinue = true;

        } else {
            cacheEntity = new CacheEntity();
            isContinue = false;

        }


        Serializable intent_video_getdata = intent.getSerializableExtra("intent_video_getdata");
        int week_index = 0;
        long role_id = 0;
        String camp_id = "";
        int videoType = 0;
        orderId = "";

        // A fresh start needs a JumpWeekTrainEntity; any other extra returns early, leaving the
        // new empty cacheEntity unsaved.
        if (!isContinue) {
            if (intent_video_getdata instanceof VideoElneriaEntity.JumpWeekTrainEntity) {
                VideoElneriaEntity.JumpWeekTrainEntity testJumpEntity = ((VideoElneriaEntity.JumpWeekTrainEntity) intent_video_getdata);
                role_id = testJumpEntity.roleId;
                camp_id = testJumpEntity.campId;
                week_index = testJumpEntity.weekIndex;

                cacheEntity.roleId = role_id;
                cacheEntity.weekIndex = week_index;
                cacheEntity.campId = camp_id;
                // videoType is still 0 on this path, so fresh starts always take the common-sound
                // load below.
                cacheEntity.videoType = videoType;

                Log.i("test", "开启服务");
            } else return super.onStartCommand(intent, flags, startId);
        } else {
            camp_id = cacheEntity.campId;
            week_index = cacheEntity.weekIndex;
            role_id = cacheEntity.roleId;
            videoType = cacheEntity.videoType;

        }


        final DataEntity dataEntity = new DataEntity();
        dataEntity.campId = camp_id;
        dataEntity.weekIndex = week_index;
        dataEntity.roleId = role_id;
        dataEntity.videoType = videoType;
        final Application application = getApplication();
        LocalDataSource localDataSource = new LocalDataSource(this);
        final RemoteDataSource remoteDataSource = new RemoteDataSource(this);
        Log.i("test", "加载数据");
        // Only videoType 0 needs the common sounds; for other types playback is allowed at once.
        if (videoType == 0) {
            loadingCommonMediaSuccess = false;
            loadSound(application);
        } else
            loadingCommonMediaSuccess = true;
        // The local source is tried first; the remote source is queried only when it returns null.
        playListEntity = localDataSource.loadData(dataEntity);
        if (playListEntity != null) {

            getListSuccess();
        } else {
            remoteDataSource.loadWeekPlanData(cacheEntity, dataEntity, new VideoRepository.LoadTestDataCallbcak() {
                @Override
                public void onSuccess(PlayListEntity data) {
                    // A resumed session restores the cached day index before the list is
                    // published.
                    if (isContinue)
                        data.setCurrentDayIndex(cacheEntity.currentDay);
                    playListEntity = data;
                    playListEntity.campId = dataEntity.campId;
                    playListEntity.weekIndex = dataEntity.weekIndex;
                    playListEntity.roleId = dataEntity.roleId;

                    getListSuccess();
                }

                @Override
                public void onError() {
                    VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.PlayListEvent(null));
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only the two event types below are handled; other bus traffic is ignored.
        if (arg instanceof VideoNotifyEvent.PlayEvent) {
            // while a play request waits for the common sounds, remember pause/resume; a stop (3) still applies
            if (play_state == 1 && !loadingCommonMediaSuccess) {
                VideoNotifyEvent.PlayEvent PlayEvent = (VideoNotifyEvent.PlayEvent) arg;
                if (PlayEvent.state == 2) {
                    isPause = true;
                } else if (PlayEvent.state == 4) {
                    isPause = false;
                }
                if (PlayEvent.state != 3)
                    return;
            }
            currentEvent = (VideoNotifyEvent.PlayEvent) arg;
            play_state = currentEvent.state;
            // States 1, 2, 3, 4, 5 and 7 each map to one player action; any other value is stored
            // in play_state but triggers nothing.
            switch (play_state) {
                case 1:
                    play(currentEvent);
                    break;
                case 4:
                    if (playerMaster != null) playerMaster.reStart();
                    break;
                case 3:
                    currentEvent = null;
                    isContinue = false;
                    isPause = false;
                    isPlaying = false;
                    if (playerMaster != null)
                        playerMaster.releaseData();

                    break;
                case 2:
                    // A pause sent before the sounds are ready does nothing here; it is handled by
                    // the isPause check above instead.
                    if (loadingCommonMediaSuccess)
                        if (playerMaster != null)
                            playerMaster.clickPause();
                    break;
                case 5:
                    if (loadingCommonMediaSuccess && isPlaying)
                        if (playerMaster != null)
                            playerMaster.clickClose();
                    break;
                case 7:
                    // State 7 refreshes the saved time and marks the session as resumed, so the
                    // next play reloads media and seeks to the cached index.
                    cacheEntity.time = CacheUtil.getTime(WeekPlanPlayService.this);
                    isContinue = true;
                    break;

            }
        } else if (arg instanceof VideoNotifyEvent.PlayWeekListEvent) {
            VideoNotifyEvent.PlayWeekListEvent playListEvent = (VideoNotifyEvent.PlayWeekListEvent) arg;
            // A pushed list replaces the current one and gets the same preparation as
            // getListSuccess, but no PlayListEvent is sent.
            playListEntity = (PlayListEntity) playListEvent.data;
            Constants.video_type = playListEntity.videoType;
            playListEntity.orderId = orderId;
            MetadataMaker.calculateMateData(playListEntity);
        }
    }

    private void play(VideoNotifyEvent.PlayEvent playEvent) {
        Log.i("test", "开始创建");

        // For a resumed session the media data is reloaded into the list before currentMediaSource
        // is checked.
        if (isContinue) {
            VideoRepository videoRepository = new VideoRepository(WeekPlanPlayService.this);
            videoRepository.loadMediaData(playListEntity);
        }
        Log.i("test", "loadingCommonMediaSuccess" + loadingCommonMediaSuccess);

        // If the list, its current media or the common sounds are missing, only a toast is shown;
        // the request stays in currentEvent for the loader to replay.
        if (playListEntity != null && playListEntity.currentMediaSource != null && loadingCommonMediaSuccess) {
            // A null texture view skips playback silently, with no toast.
            if (playEvent.textureView != null) {
                PlayerView playerView = new PlayerView(playEvent.textureView);
                SoundMakerFactory.getInstance().addListTime(playListEntity);

                // videoType 1 uses TestControlView; every other type uses ControlView bound to the
                // current day's uuid and the camp settings from onBind.
                if (playListEntity.videoType == 1) {
                    TestControlView controlView = new TestControlView(getApplication());
                    playerMaster.play(controlView, isContinue, cacheEntity, playerView, playListEntity, playListEntity.currentMediaSource, playEvent.textureView);

                } else {
                    ControlView controlView = new ControlView(getApplication(), playListEntity.getCurrentDayEntity().uuid, WeekPlanActivity.platformCode);
                    controlView.setCampId(campId);
                    controlView.setCampOver(campOver);
                    playerMaster.play(controlView, isContinue, cacheEntity, playerView, playListEntity, playListEntity.currentMediaSource, playEvent.textureView);
                }
                isPlaying = true;

                // Applies a pause recorded while playback was still waiting.
                if (isPause)
                    playerMaster.clickPause();
                // The current day is saved at each start, so a later CONTINUE resumes on the same
                // day.
                cacheEntity.currentDay = playListEntity.getCurrentDayIndex();
                CacheUtil.saveCache(cacheEntity, WeekPlanPlayService.this, "currentBurn");
                if (isContinue) {
                    // Posting with zero delay runs the seek after the current message, once play
                    // has returned; the position comes from CacheUtil.getIndex.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int index = CacheUtil.getIndex(getApplication());
                            playerMaster.seekTo(index);
                            Log.i("test", "index" + index);
                        }
                    }, 0);
                }

            }
        } else {
            Toast.makeText(WeekPlanPlayService.this, "loading...", Toast.LENGTH_LONG).show();

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus events from reaching a destroyed service.
        VideoNotifyUtils.getDefault().unregister(this);

    }

    public class PlayBinder extends Binder {
        public void registerFinishCallback(IPlayCallback finishCallback) {
            // Each registration releases any previous player and creates a new PlayerMaster, so
            // only the latest callback is attached.
            if (playerMaster != null) playerMaster.releaseData();
            playerMaster = new PlayerMaster(getApplication());
            if (playerMaster != null) playerMaster.registerFinishCallback(finishCallback);
        }

        public void removeCallback() {
            // Detaches the callback but keeps the player.
            if (playerMaster != null) playerMaster.removeCallback();
        }
    }

}
