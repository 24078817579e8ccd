/*
 * Runs one day's exercise video session by tying together a video player, a sound pool, a timer
 * and a controller. play() creates the controller and player for the current day, fills three
 * window-keyed sound tables and starts the timer and playback. The player then reports each window
 * change to onPositionDiscontinuity, which branches on the SeekEntity origin and the isPre flag to
 * count completions, open a question or a rest, or play that window's sound. The sound pool's end
 * listener feeds back by seeking or advancing the video. When playback ends with playWhenReady, a
 * test or weekly result entity is built from the day's ActionInfo data and passed to the
 * registered IPlayCallback.
 */
package com.elneria.player.ui;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.TextureView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.IllegalSeekPositionException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.elneria.model.ActionEntity;
import com.elneria.model.PlayListEntity;
import com.elneria.model.QuestionEntity;
import com.elneria.model.ResultEntity;
import com.elneria.model.SeekEntity;
import com.elneria.model.SoundEntity;
import com.elneria.model.TestQuestionEntity;
import com.elneria.model.TrainQuestionEntity;
import com.elneria.model.UploadAnswerEntity;
import com.elneria.model.WeekResultEntity;
import com.elneria.player.sound.IElneriaSoundPool;
import com.elneria.player.sound.ISoundMaker;
import com.elneria.player.sound.OnSoundEndListener;
import com.elneria.player.sound.SoundMaker;
import com.elneria.player.sound.SoundMakerFactory;
import com.elneria.player.sound.SoundPoolFactory;
import com.elneria.video.data.CacheEntity;
import com.elneria.video.data.source.CacheUtil;
import com.elneria.video.data.sportresult.ActionInfo;
import com.elneria.video.player.control.IPlayerControler;
import com.elneria.video.player.control.PlayerControler;
import com.elneria.video.player.timer.CountDownTimer;
import com.elneria.video.player.timer.ElneriaTimer;
import com.elneria.video.player.ui.AbstractControlView;
import com.elneria.video.player.ui.AbstractPlayerView;
import com.elneria.video.player.ui.IPlayCallback;
import com.elneria.video.player.ui.Master;
import com.elneria.video.player.video.IMediaBuilder;
import com.elneria.video.player.video.IElneriaPlayer;
import com.elneria.video.player.video.VideoPlayer;
import com.elneria.video.util.PopUpUtil;
import com.elneria.video.util.Utils;
import com.elneria.video.util.VideoDialogFactory;
import com.elneria.video.util.VideoNotifyEvent;
import com.elneria.video.util.VideoNotifyUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

/**
 * Master implementation whose fields are shared by the sound listener, the timer callback, delayed
 * handler tasks and the player callbacks; most of them read currentDayEntity and the player's
 * window index, both set in play().
 */
public class PlayerMaster implements Master {

    /**
     * Filled by setTrainQuestion under each entity's weekDay and read by showJumpYouYangDialog
     * under currentDayEntity.days.
     */
    private final HashMap<Integer, TrainQuestionEntity> trainQuestionEntityHashMap;
    /**
     * Null until play() and set back to null by releaseData, so every delayed task and getter
     * checks it before use.
     */
    IElneriaPlayer player;
    IMediaBuilder mediaBuilder;
    /**
     * Replaced on every play(); the sound listener and timer callbacks call it without a null
     * check, so they depend on play() having run first.
     */
    IPlayerControler controler;
    ElneriaTimer timer;
    ISoundMaker soundMaker;
    IElneriaSoundPool soundPool;
    private Application app;
    private int videoType;//0 正常训练 1测试
    /**
     * The three tables are keyed by window index, created once in the constructor and refilled by
     * the sound maker on each play(); key 0 of the pre table is also read on a from-start seek.
     */
    private SparseArray<SoundEntity> preSoundArray;
    private SparseArray<SoundEntity> soundArray;
    private SparseArray<SoundEntity> relaxSoundArray;
    /**
     * Taken from the day's totalTime and used as the denominator in getCurrentPlayProgress; being
     * a float, that division is not truncated.
     */
    private float videoTotalTime;
    private IPlayCallback ifinishCallback;
    private PlayListEntity listEntity;
    /**
     * When true, the first from-start window change only records the index, because the session
     * resumes from cached counts and time.
     */
    private boolean isContinue;
    /**
     * True from gotoPre until a pre-end seek arrives; while set, window changes only loop the
     * video between currentPreIndex and nextPreIndex.
     */
    private boolean isPre = false;
    /**
     * Blocks clickPlayNext and clickPlayPre while the train question dialog is open.
     */
    private boolean isShowDialog;
    private PlayListEntity.DayEntity currentDayEntity;
    /**
     * Bound to the main looper so the delayed pause and seek tasks run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cleared in play() and set from the train question dialog; a non-zero answerId changes the
     * stretch check and the weekly percent calculation.
     */
    private UploadAnswerEntity answerEntity;
    /**
     * End and start windows of the range looped while a pre sound plays, set by gotoPre.
     */
    private int nextPreIndex;
    private int currentPreIndex;
    /**
     * Window index from the last discontinuity, kept so the next call can pass the previous window
     * to statistics.
     */
    private int currentIndex;
    /**
     * Wall-clock milliseconds at the start of play(), reported as startTime in both result types.
     */
    private long startSportTime;

    public PlayerMaster(Application app) {
        this.app = app;
        this.soundPool = SoundPoolFactory.getSoundPool(app);
        // Sound-end events drive the video: pre sounds seek, count sounds may skip ahead, and
        // group sounds start the next group.
        soundPool.setOnEndListener(new OnSoundEndListener() {
            @Override
            public void onCountDown() {
                controler.setCountDown();
            }

            @Override
            public void onPreEnd(SoundEntity.VoiceEntity voiceName) {
                // The voice name holds the target window index; if it does not parse, the index
                // stays 0 and the seek goes to window 0. Example: name "5" seeks to window 5.
                int currentIndex = 0;
                try {
                    currentIndex = Integer.parseInt(voiceName.name);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The pre-end origin makes onPositionDiscontinuity clear isPre and play the
                // window's ordinary sound instead of starting the pre sound again.
                SeekEntity seekEntity = new SeekEntity(SeekEntity.TYPE_FROM_PRE_END);
                if (player != null) {
                    Log.d("PlayerMaster", "current index " + currentIndex);
                    player.seekTo(currentIndex, seekEntity);
                }
            }

            @Override
            public void onPlay(SoundEntity.VoiceEntity voiceName) {
                // countSeconds is both shown on the controller and checked by playNextVideo
                // against the action's target.
                controler.setTimesOfGroup(voiceName.countSeconds);
                playNextVideo(voiceName.countSeconds);
            }

            @Override
            public void playNextGroup(SoundEntity.VoiceEntity groupNumName) {
                //start new group
                controler.playNextGroupAction();
            }
        });
        this.soundMaker = SoundMakerFactory.getInstance();
        // Each tick updates the training time display and persists the second through CacheUtil.
        timer = new CountDownTimer(new CountDownTimer.CountListener() {
            @Override
            public void count(int second) {
                controler.setTrainingTime(second);
                CacheUtil.saveTime(PlayerMaster.this.app, second);
            }

            @Override
            public void onFinish() {

            }
        });
        // These collections are created here only and reused across sessions; releaseData clears
        // two of the sound tables.
        preSoundArray = new SparseArray<SoundEntity>();
        soundArray = new SparseArray<SoundEntity>();
        relaxSoundArray = new SparseArray<SoundEntity>();
        trainQuestionEntityHashMap = new HashMap<>();
    }

    /**
     * 计数到达动作目标时，延迟后切换到下一个视频
     */
    private void playNextVideo(int second) {
        // actionNumIndex holds the first window of each action, so the first entry greater than
        // the current window marks the following action and i - 1 is the current one. Example: {0,
        // 3, 7} with window 4 stops at i = 2, giving action 1.
        int index = -1;
        for (int i = 1; i < currentDayEntity.actionNumIndex.length; i++) {
            if (currentDayEntity.actionNumIndex[i] > getCurrentWindowIndex()) {
                index = i - 1;
                break;
            }
        }
        ActionEntity actionEntity = currentDayEntity.actionEntities.get(index);
        // Unit 1 compares the count with the action's seconds, unit 0 with its allCount; the check
        // only acts when the count equals the target exactly.
        if (actionEntity.actionUnit == 1) {
            if (second == actionEntity.seconds) {
                // Skips ahead one second after the target when the action's video runs longer than
                // the target time. Example: videoTime 4000 and count 5 give 20 s, more than 15
                // target seconds, so pause(1000) seeks to the next window.
                if ((actionEntity.videoTime * actionEntity.count / 1000L) > actionEntity.seconds) {
                    pause(1000L);
                }
            }
        } else if (actionEntity.actionUnit == 0) {
            if (second == actionEntity.allCount) {
                // Double.valueOf keeps allCount / actionCount from truncating. Example: allCount
                // 10, actionCount 2, videoTime 3000 give 15000; with count 6 the video runs 18000,
                // above 15300, so the skip waits videoTime / actionCount = 1500.
                double actionTime = (Double.valueOf(actionEntity.allCount) / Double.valueOf(actionEntity
                        .actionCount)) * actionEntity.videoTime;
                if (actionEntity.videoTime * actionEntity.count > actionTime + 300) {
                    pause(actionEntity.videoTime / actionEntity.actionCount);
                }
            }
        }
    }

    public void play(AbstractControlView controlView, boolean isContinue,
                     CacheEntity cacheEntity, AbstractPlayerView playerView, PlayListEntity
                             listEntity, MediaSource mediaSource, TextureView textureView) {
        // A new controller is bound to the given control view on each call, before the day is
        // checked.
        this.controler = new PlayerControler(app, this, controlView);
        this.isContinue = isContinue;
        this.videoType = listEntity.videoType;
        this.listEntity = listEntity;
        this.answerEntity = null;
        Log.i("test", "开始播放-产生view");
        this.isPre = false;
        // With no current day the method returns after only the controller and fields have
        // changed, leaving the player and timer untouched.
        currentDayEntity = listEntity.getCurrentDayEntity();
        if (currentDayEntity == null) return;
        // A continued session loads saved completion counts into the day's ActionInfo entries; a
        // fresh one resets them.
        if (isContinue) {
            CacheUtil.getActionInfo(app, currentDayEntity.getActionInfoArray());
        } else {
            CacheUtil.clearInfo(currentDayEntity.getActionInfoArray());
        }
        player = new VideoPlayer(app, this, textureView);
        player.setPlayerView(playerView);
        playerView.addControlView(controler.getControlView());
        Log.i("test", "开始播放-加载声音");
        this.videoTotalTime = currentDayEntity.totalTime;
        //产生声音
        Log.i("test", "开始播放-产生声音");
        // Test sessions (videoType 1) fill the same three tables through makeTestSound.
        if (listEntity.videoType != 1) {
            soundMaker.makeSound(listEntity, preSoundArray, soundArray, relaxSoundArray);
        } else {
            soundMaker.makeTestSound(listEntity, preSoundArray, soundArray, relaxSoundArray);
        }
        Log.i("test", "开始播放-产生视频");
        // Both branches start the timer the same way; a continued session also seeds it with the
        // cached time so elapsed time carries on.
        if (isContinue) {
            timer.start(-1, 0);
            timer.initStartTime(cacheEntity.time);
        } else {
            timer.start(-1, 0);
        }
        startSportTime = System.currentTimeMillis();
        //产生视频
        player.play(mediaSource);
        player.startPlay();
        Log.i("test", "播放");
        // The controller is reset only after playback has started; the switch-screen button is
        // hidden for version 1 lists.
        this.controler.reset(playerView);
        this.controler.setHideSwitchScreenButton(listEntity.version == 1);
    }

    @Override
    public void onPositionDiscontinuity(int currentWindowIndex, SeekEntity seekEntity) {
        Log.i("PlayerMaster", "onPositionDiscontinuity currentWindowIndex = " + currentWindowIndex);
        // The previous window is saved before overwriting currentIndex; statistics and the stretch
        // check use it.
        int lastDayIndex = currentIndex;
        currentIndex = currentWindowIndex;
        if (isContinue && seekEntity.isFromStart()) {
            return;
        }
        // While a pre sound loops the preview, the controller does not see the repeated window
        // changes.
        if (!isPre) {
            controler.onWindowChanged(currentWindowIndex);
        }
        //问题休息
        if (isTest() && seekEntity.isFromClick()) {
            QuestionEntity questionEntity = currentDayEntity.getQuestion(currentWindowIndex);
            if (questionEntity != null) {
                controler.startQuestion(questionEntity);
                return;
            }
        }
        //记录完成次数
        if (seekEntity.isFromLastEnd() && !isPre) {
            ActionInfo actionInfo = currentDayEntity.getActionInfo(currentWindowIndex);
            if (actionInfo != null) {
                actionInfo.completeNum++;
                CacheUtil.saveActionInfo(app, currentWindowIndex, actionInfo.completeNum);
            }
        }

        //是否有休息
        if (seekEntity.isFromLastEnd() && !isPre) {
            QuestionEntity questionEntity = currentDayEntity.getQuestion(currentWindowIndex);
            if (questionEntity != null) {
                controler.startQuestion(questionEntity);
                return;
            }
            int restTime = currentDayEntity.getRelaxTime(currentWindowIndex);
            if (restTime > 0) {
                controler.statistics(lastDayIndex);
                controler.startRelax(restTime);
                SoundEntity sound = relaxSoundArray.get(currentWindowIndex);
                if (sound != null) {
                    soundPool.play(app, sound);
                }
                return;
            }
            controler.statistics(lastDayIndex);
        }

        // A pre-end seek ends pre mode and falls through to the normal sound choice; any other
        // change during pre mode returns, and reaching nextPreIndex seeks back to currentPreIndex
        // so the preview repeats until the pre sound ends.
        if (seekEntity.isFromPreEnd() && isPre) {
            isPre = false;
        } else if (isPre) {
            if (currentWindowIndex == nextPreIndex) {
                if (player != null) {
                    player.seekTo(currentPreIndex, new SeekEntity());
                }
            }
            return;
        }
        SoundEntity preSoundEntity;
        // A from-start seek uses the pre sound at key 0 whatever the window; otherwise the
        // window's own pre sound starts pre mode, and failing both the window's short sound plays
        // in non-test sessions only.
        if ((seekEntity.isFromStart() && (preSoundEntity = preSoundArray.get(0)) != null && !isPre)) {
            gotoPre(preSoundEntity, currentWindowIndex);
        } else if ((preSoundEntity = preSoundArray.get(currentWindowIndex)) != null && !isPre && !seekEntity.isFromPreEnd()) {
            gotoPre(preSoundEntity, currentWindowIndex);
        } else {
            SoundEntity shortSoundEntity = soundArray.get(currentWindowIndex);
            if (shortSoundEntity != null) {
                if (videoType != 1)
                    soundPool.play(app, shortSoundEntity);
            }
        }
        // Applies only on a forward click onto the first stretch window. SparseArray keys are
        // ascending, so the scan checks aerobic windows up to firstYouYangIndex, stops past
        // firstLaShenIndex and stops at the first completed stretch window.
        if (currentDayEntity.firstLaShenIndex == currentWindowIndex && seekEntity.isFromClick() && lastDayIndex < currentWindowIndex) {
            Log.i("test", "第一个拉伸运动");
            SparseArray<ActionInfo> sportResultArray = currentDayEntity.sportResultArray;
            int len = sportResultArray.size();
            boolean hasYouYang = false;
            boolean hasLaShen = false;
            for (int i = 0; i < len; i++) {
                if (sportResultArray.keyAt(i) <= currentDayEntity.firstYouYangIndex) {
                    ActionInfo actionInfo = sportResultArray.valueAt(i);
                    if (actionInfo.completeNum > 0) {
                        hasYouYang = true;
                    }
                } else if (sportResultArray.keyAt(i) > currentDayEntity.firstLaShenIndex) {
                    break;
                } else {
                    ActionInfo actionInfo = sportResultArray.valueAt(i);
                    if (actionInfo.completeNum > 0) {
                        hasLaShen = true;
                        break;
                    }
                }
            }
            // Non-short-circuit & gives the same result as && here; a recorded answer with
            // non-zero id suppresses the result.
            boolean isShowDialog = hasYouYang & !hasLaShen;
            if (answerEntity != null && answerEntity.answerId != 0) {
                isShowDialog = false;
            }
            if (isShowDialog) {
                Log.i("test", "之前没有运动完成");
                return;
            }
        }
    }

    private void showJumpYouYangDialog() {
        // Opens only with an activity and a non-empty question list for the day; isShowDialog then
        // blocks next and previous clicks until dismissal.
        TrainQuestionEntity trainQuestionEntity = trainQuestionEntityHashMap.get(currentDayEntity.days);
        if (getActivity() != null && trainQuestionEntity != null && trainQuestionEntity.getList().size() > 0) {
            isShowDialog = true;
            // Timer and sounds pause at once and the video 200 ms later through the handler.
            pauseAll(200);
            VideoDialogFactory factory = new VideoDialogFactory(getActivity(), -1);
            // The + 1 is added after the division. Example: 3 aerobic actions over 10 ActionInfo
            // entries give 30 + 1 = 31.
            int youyangPercent = (int) (currentDayEntity.totalYouYangCount * 100f /
                    currentDayEntity.getActionInfoArray().size() + 1);
            factory.createTrainQuestionDialog(trainQuestionEntity, currentDayEntity.days - 1,
                    new VideoDialogFactory.OnSelectHaveYouYangListener() {
                        @Override
                        public void OnSelectHaveYouYang(UploadAnswerEntity entity) {
                            answerEntity = entity;
                        }
                    }, youyangPercent);
            // Dismissal resumes timer, sounds and video and clears the dialog flag.
            factory.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    resumeAll();
                    isShowDialog = false;
                }
            });
        }
    }

    @Override
    public PlayListEntity.DayEntity getCurrentDayEntity() {
        return currentDayEntity;
    }

    @Override
    public void pausePlay(int delay) {
        // The player is checked when the task runs, since releaseData may have cleared it during
        // the delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.pause();
                }
            }
        }, delay);
    }

    @Override
    public void pause(long delay) {
        // After the delay this seeks to the next window rather than pausing, with the default
        // origin so no completion is counted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    SeekEntity seekEntity = new SeekEntity(SeekEntity.TYPE_FROM_DEFAULT);
                    try {
                        player.seekTo(getCurrentWindowIndex() + 1, seekEntity);
                    } catch (IllegalSeekPositionException e) {
                        e.printStackTrace();
                        onPlayerStateChanged(true, Player.STATE_ENDED);
                        pauseAll();
                        interrupt();
                    }
                }
            }
        }, delay);

    }

    @Override
    public void endRelax() {
        // Re-enters window handling with the end-relax origin so the current window's pre or short
        // sound starts once the rest is over.
        player.resume();
        onPositionDiscontinuity(player.getCurrentWindowIndex(), new SeekEntity(SeekEntity.TYPE_FROM_ENDRELAX));
    }

    @Override
    public float getCurrentPlayProgress() {
        // Adds the position inside the current window to getWindowTime for that window and divides
        // by the day's total. Example: 5000 + 60000 over 130000 gives 0.5.
        long currentTime = player == null ? 0 : player.getCurrentPosition();
        long moreTime = currentDayEntity != null ? currentDayEntity.getWindowTime(getCurrentWindowIndex()) : 0;
        return (currentTime + moreTime) / videoTotalTime;
    }

    @Override
    public int getCurrentWindowIndex() {
        // Returns 0 when no player exists.
        return player != null ? player.getCurrentWindowIndex() : 0;
    }

    @Override
    public String getCurrentPercent(int currentWindowIndex) {
        // Returns "n/total" where n is the 1-based action containing the window. Example: {0, 3,
        // 7, 10} with window 4 gives "2/3"; a window at or past the last entry gives "0/0".
        if (currentDayEntity == null) {
            return "";
        }
        int count = 0;
        int all = 0;
        for (int i = 1; i < currentDayEntity.actionNumIndex.length; i++) {
            if (currentDayEntity.actionNumIndex[i] > currentWindowIndex) {
                count = i;
                all = currentDayEntity.actionNumIndex.length - 1;
                break;
            }
        }
        return count + "/" + all;
    }

    @Override
    public boolean getIsPre() {
        return isPre;
    }

    @Override
    public long[] getGroupTime() {
        // One entry per group boundary after the first. Example: groupIndex {0, 4, 9} gives
        // getWindowTime(4) and getWindowTime(9); with no day or groups the result is {0}.
        if (currentDayEntity == null || currentDayEntity.groupIndex == null)
            return new long[]{0};
        long[] times = new long[currentDayEntity.groupIndex.length - 1];
        int[] indexs = currentDayEntity.groupIndex;
        for (int i = 0; i < indexs.length - 1; i++) {
            times[i] = currentDayEntity.getWindowTime(indexs[i + 1]);
        }
        return times;
    }

    @Override
    public void resumeAll() {
        // Resumes all three parts together; unlike the pause methods, nothing here is
        // null-checked.
        timer.resume(false);
        soundPool.resume();
        player.resume();
    }

    @Override
    public void pauseAll() {
        // Any exception from pausing is caught and printed, so callers continue regardless.
        try {
            if (timer != null) {
                timer.pause();
            }
            pausePlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pausePlay() {
        if (soundPool != null) {
            soundPool.pause();
        }
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Timer and sound pause immediately; only the video pause is delayed.
     */
    public void pauseAll(int delay) {
        try {
            if (timer != null) {
                timer.pause();
            }
            if (soundPool != null) {
                soundPool.pause();
            }
            pausePlay(delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickPlayNext() {
        // Test sessions ask for confirmation first: a warm-up popup on window 0, a skip-action
        // popup elsewhere; other sessions advance at once.
        if (isShowDialog) return;
        if (isTest()) {
            int currentIndex = getCurrentWindowIndex();
            if (canNext(currentIndex)) {
                if (currentIndex == 0) {
                    PopUpUtil.showSkipWarmUp(ifinishCallback.getActivity(), this);
                } else {
                    PopUpUtil.showSkipAction(ifinishCallback.getActivity(), this);
                }
            }
        } else {
            playNext();
        }
    }

    @Override
    public void playNext() {
        // Seeks to the first group start above the current window with the click origin. Example:
        // groupIndex {0, 4, 9, 15} and window 5 seek to 9. canNext guarantees such a start exists;
        // the seeking flag is cleared in onClickSeekEnd.
        if (player != null && currentDayEntity != null) {
            int currentIndex = player.getCurrentWindowIndex();
            if (canNext(currentIndex)) {
                controler.setIsSeeking(true);
                isPre = false;
                int[] nextIndexs = currentDayEntity.groupIndex;
                for (int i = 1; i < nextIndexs.length; i++) {
                    if (currentIndex < nextIndexs[i]) {
                        player.seekTo(nextIndexs[i], new SeekEntity(SeekEntity.TYPE_FROM_CLICK));
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void clickPlayPre() {
        // Finds the last group start at or below the current window and seeks to the start before
        // it. Example: {0, 4, 9, 15} and window 10 seek to 4; canPre guarantees the loop finds an
        // index of at least 1.
        if (isShowDialog) return;
        if (player != null && currentDayEntity != null) {
            int currentIndex = player.getCurrentWindowIndex();
            if (canPre(currentIndex)) {
                isPre = false;
                controler.setIsSeeking(true);
                int[] preIndexs = currentDayEntity.groupIndex;
                for (int i = preIndexs.length - 1; i > 0; --i) {
                    if (preIndexs[i] <= currentIndex) {
                        player.seekTo(preIndexs[i - 1], new SeekEntity(SeekEntity.TYPE_FROM_CLICK));
                        break;
                    }
                }
            }

        }
    }

    @Override
    public void clickPause() {
        if (controler != null) {
            controler.clickPause();
        }
    }

    @Override
    public void reStart() {
        if (player != null) {
            controler.reStart();
        }
    }

    @Override
    public void registerFinishCallback(IPlayCallback callback) {
        this.ifinishCallback = callback;
    }

    @Override
    public void removeCallback() {
        this.ifinishCallback = null;
    }

    @Override
    public void interrupt() {
        if (this.ifinishCallback != null) {
            this.ifinishCallback.onInterrupt();
        } else {
            VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.PlayEvent(null, 6));
        }
    }

    @Override
    public Activity getActivity() {
        return ifinishCallback.getActivity();
    }

    @Override
    public boolean isTest() {
        return videoType == 1;
    }

    @Override
    public boolean canPre(int index) {
        // Test sessions cannot go back; otherwise at least two group starts are needed and the
        // window must be at or past the second.
        if (isTest()) {
            return false;
        }
        return currentDayEntity != null && currentDayEntity.groupIndex.length > 1 && index >= currentDayEntity
                .groupIndex[1];
    }

    @Override
    public boolean canNext(int index) {
        // Allowed only while the window is before the last group start, which keeps playNext's
        // loop from running out.
        return currentDayEntity != null && currentDayEntity.groupIndex.length > 1 && index < currentDayEntity
                .groupIndex[currentDayEntity.groupIndex.length - 1];
    }

    /**
     * Clearing player to null makes delayed tasks and getters skip it; the controller is released
     * last.
     */
    public void releaseData() {
        soundArray.clear();
        preSoundArray.clear();
        timer.releaseData();
        if (player != null) {
            player.releaseData();
            player = null;
        }
        soundPool.releaseAllSound();
        if (controler != null) {
            controler.releaseData();
        }
    }

    /**
     * 视频播放完成后的回调
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the ended state with playWhenReady produces a result, and only when a callback is
        // registered; the timer is cancelled either way.
        if (playbackState == Player.STATE_ENDED && playWhenReady) {
            timer.cancel();
            if (ifinishCallback != null) {
                ResultEntity entity = null;
                //测试训练
                if (videoType == 1) {
                    // Questions are copied in ascending window-key order of the day's question
                    // array.
                    TestQuestionEntity testQuestionEntity = new TestQuestionEntity();
                    SparseArray<QuestionEntity> sparseArray = currentDayEntity.getQuestionArray();
                    int size = sparseArray.size();
                    testQuestionEntity.questionEntityList = new QuestionEntity[size];
                    for (int i = 0; i < size; i++) {
                        QuestionEntity questionEntity = sparseArray.valueAt(i);
                        testQuestionEntity.questionEntityList[i] = questionEntity;
                    }
                    testQuestionEntity.campId = listEntity.campId;
                    testQuestionEntity.roleId = listEntity.roleId;
                    testQuestionEntity.startTime = startSportTime;
                    testQuestionEntity.endTime = System.currentTimeMillis();
                    testQuestionEntity.orderId = listEntity.orderId;
                    entity = testQuestionEntity;
                } else if (videoType == 0) {//普通训练
                    WeekResultEntity weekResultEntity = new WeekResultEntity();
                    // Counts one completion on the totalIndex entry, as a last-end window change
                    // does for the earlier windows.
                    currentDayEntity.getActionInfo(currentDayEntity.totalIndex).completeNum += 1;
                    // Duplicate ActionInfo objects are removed so each action counts once in
                    // totalGroup.
                    SparseArray<ActionInfo> sparseArray = removeDoubleData(currentDayEntity
                            .getActionInfoArray());
                    int completeGroupCount = 0;
                    weekResultEntity.campId = listEntity.campId;
                    weekResultEntity.roleId = listEntity.roleId;
                    weekResultEntity.weekNum = listEntity.weekIndex; // 周数
                    weekResultEntity.dayNum = currentDayEntity.days;// 天数
                    weekResultEntity.endCampDay = listEntity.endCampDay; // 总天数
                    weekResultEntity.level = currentDayEntity
                            .actionEntities.get(0).level; // 风险级别
                    weekResultEntity.currentTime = System.currentTimeMillis();
                    weekResultEntity.totalGroup = sparseArray.size(); // 总分组
                    weekResultEntity.videoTime = currentDayEntity.totalTime; // 视频时长
                    weekResultEntity.sportTime = timer.getSeconds(); // 运动时长
                    weekResultEntity.setcardUrl = listEntity.setcardUrl; // 奖章图片
                    weekResultEntity.startDate = listEntity.startDay; // 开始日期
                    weekResultEntity.endDate = listEntity.endDay; // 结束日期
                    weekResultEntity.version = listEntity.version; // 无氧运动数据类型
                    weekResultEntity.startTime = startSportTime;
                    weekResultEntity.endTime = System.currentTimeMillis();
                    // The answer is attached even when its id is 0, but only a non-zero id changes
                    // the counts below.
                    boolean hasAnswer = answerEntity != null;
                    if (hasAnswer) {
                        weekResultEntity.answerEntity = answerEntity;
                        // 统计答案id不为0 记录，为0 不记录
                        hasAnswer = answerEntity.answerId != 0;
                    }
                    // A group counts as complete with at least one completion; with an answer,
                    // completed aerobic groups (sportType 3) are taken back out.
                    for (int i = 0; i < sparseArray.size(); i++) {
                        ActionInfo actionInfo = sparseArray.valueAt(i);
                        if (actionInfo.completeNum >= 1) {
                            completeGroupCount++;
                        }
                        WeekResultEntity.SportResult sportResult = new WeekResultEntity.SportResult();
                        sportResult.actionId = actionInfo.actionId;
                        sportResult.sportType = actionInfo.sportType; //有氧无氧
                        sportResult.unit = actionInfo.unit; //计次 计时
                        sportResult.groupTime = actionInfo.groupTime; //间隔时长
                        sportResult.completeNum = actionInfo.completeNum;
                        sportResult.isFinish = actionInfo.completeNum > 0 ? 1 : 0;
                        sportResult.actionName = actionInfo.actionName;
                        switch (actionInfo.sportType) {
                            case 1:
                                weekResultEntity.warmupList.add(sportResult);
                                break;
                            case 2:
                                weekResultEntity.anaerobicList.add(sportResult);
                                break;
                            case 3:
                                weekResultEntity.aerobicList.add(sportResult);
                                if (hasAnswer && actionInfo.completeNum >= 1) {
                                    completeGroupCount -= 1;
                                }
                                break;
                            case 4:
                                weekResultEntity.stretchList.add(sportResult);
                                break;
                        }
                    }
                    weekResultEntity.completeGroup = completeGroupCount; // 完成个数
                    weekResultEntity.percent = (Utils.roundFloatToInt(weekResultEntity
                            .completeGroup * 100f / weekResultEntity.totalGroup)); // 完成百分比
                    // Example: totalGroup 10 and 6 complete, 2 of them aerobic, with
                    // totalYouYangCount 3 gives 4 complete, percent round(700 / 10) = 70,
                    // completeGroup 5 and totalGroup 8; without an answer the percent is 60.
                    if (hasAnswer) {
                        weekResultEntity.percent = (Utils.roundFloatToInt((weekResultEntity
                                .completeGroup + currentDayEntity.totalYouYangCount) * 100f / weekResultEntity.totalGroup));

                        // 完成百分比
                        weekResultEntity.percentAddYouYang = 0;
                        // 完成百分比(包含有氧)
                        answerEntity.aerobicPercent = 0;
                        // 有氧解锁组数
                        weekResultEntity.completeGroup += 1; // 完成个数
                        weekResultEntity.totalGroup = (weekResultEntity.totalGroup -
                                currentDayEntity.totalYouYangCount + 1); // 总分组
                    }
                    // Clamps the percent to 1..100, so a day with no completions still reports 1.
                    if (weekResultEntity.percent == 0) {
                        weekResultEntity.percent = 1;
                    }
                    if (weekResultEntity.percent > 100) {
                        weekResultEntity.percent = 100;
                    }
                    entity = weekResultEntity;
                }
                // For a videoType other than 0 or 1 the callback receives null.
                if (entity != null) {
                    entity.type = videoType;
                }
                ifinishCallback.onFinish(entity);
            }
        }
    }

    /**
     * SparseArray.indexOfValue compares by reference, so only the first occurrence of each object
     * is kept, keyed by its source position. Example: values A, B, A become keys 0 to A and 1 to
     * B.
     */
    private SparseArray<ActionInfo> removeDoubleData(SparseArray<ActionInfo> sparseArray) {
        SparseArray<ActionInfo> newSparse = new SparseArray<>();
        int length = sparseArray.size();
        for (int i = 0; i < length; i++) {
            if (newSparse.indexOfValue(sparseArray.valueAt(i)) < 0) {
                newSparse.put(i, sparseArray.valueAt(i));
            }
        }
        return newSparse;
    }


    @Override
    public void onPlayerError(ExoPlaybackException error) {
        try {
            // A non-null message without "FileNotFoundException" marks the last ActionInfo done
            // and finishes as if playback ended; a file-not-found or null message pauses
            // everything and interrupts.
            String message = error.getCause().getMessage();
            Log.i("test", "播放错误" + message);
            if (message != null) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                error.printStackTrace(pw);
                pw.flush();
                sw.flush();
                try {
                    sw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                pw.close();
                String errorStr = sw.toString();
                if (!message.contains("FileNotFoundException")) {
                    ActionInfo actionInfo = currentDayEntity.getActionInfoArray().valueAt
                            (currentDayEntity.getActionInfoArray().size() - 1);
                    actionInfo.completeNum = 1;
                    onPlayerStateChanged(true, Player.STATE_ENDED);
                    return;
                }
                message = message.substring(message.indexOf(":"));
            }
            pauseAll();
            interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void gotoPre(SoundEntity preSoundEntity, int index) {
        // The loop's end window is the next entry of perGroupIndex after the one equal to index;
        // onPositionDiscontinuity seeks back whenever playback reaches it.
        currentPreIndex = index;
        for (int i = 0, len = currentDayEntity.perGroupIndex.length; i < len; i++) {
            if (currentDayEntity.perGroupIndex[i] == index) {
                nextPreIndex = currentDayEntity.perGroupIndex[i + 1];
                break;
            }
        }
        isPre = true;
        soundPool.play(app, preSoundEntity);
        controler.updateContent();
    }

    @Override
    public void onClickSeekEnd(SeekEntity seekEntity) {
        if (controler != null) {
            controler.endSeeking();
        }
    }

    @Override
    public void showSkipWarmUp() {
        // Opens the mask and pauses; skipWarmUp and resumeWarmup close it and resume.
        controler.showPopUpMask();
        pauseAll();
    }

    @Override
    public void skipWarmUp() {
        controler.hidePopUpMask();
        resumeAll();
        playNext();
    }

    @Override
    public void resumeWarmup() {
        controler.hidePopUpMask();
        resumeAll();
    }

    @Override
    public void skipAction() {
        playNext();
        controler.hidePopUpMask();
    }

    @Override
    public void playRelaxEndSound() {
        // Builds a single-file sound entity from the bundled asset on each call.
        SoundEntity sound = SoundMaker.makeSound(new String[]{"mp3/g_11_rest_end.mp3"});
        soundPool.play(app, sound);
    }

    @Override
    public int getVideoType() {
        // Reads listEntity instead of videoType, returning -1 before the first play().
        return listEntity != null ? listEntity.videoType : -1;
    }

    @Override
    public void seekTo(int windowIndex) {
        // Leaves pre mode and uses the end-relax origin, so no completion is counted for the
        // target window.
        isPre = false;
        player.seekTo(windowIndex, new SeekEntity(SeekEntity.TYPE_FROM_ENDRELAX));
    }

    public void clickClose() {
        if (controler != null) {
            controler.clickClose();
        }
    }

    public void setTrainQuestion(TrainQuestionEntity trainQuestion) {
        // A null entity is ignored; a later one with the same weekDay replaces the earlier.
        if (trainQuestion == null) {
            return;
        }
        trainQuestionEntityHashMap.put(trainQuestion.weekDay, trainQuestion);
    }
}
