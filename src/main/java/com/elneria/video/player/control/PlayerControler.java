/*
 * Joins a Master, which plays the video windows, to an AbstractControlView overlay. Playback
 * events arrive through IPlayerControler, and overlay clicks arrive through ControlViewListener.
 * One CountDownTimer serves three flows: the rest break, the question break and the short
 * countdown before resuming from a pause. Each flow sets its own listener before starting the
 * timer. playerState is STATE_PAUSE during any of these flows, which makes next and previous
 * clicks do nothing, and it returns to STATE_PLAYING when a flow finishes. After reset, a static
 * main-thread handler refreshes progress every 800 ms until releaseData.
 */
package com.elneria.video.player.control;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.util.Log;
import com.elneria.model.ActionEntity;
import com.elneria.model.PlayListEntity;
import com.elneria.model.QuestionEntity;
import com.elneria.model.core.ContainerHelpers;
import com.elneria.video.data.source.CacheUtil;
import com.elneria.video.player.timer.CountDownTimer;
import com.elneria.video.player.ui.AbstractControlView;
import com.elneria.video.player.ui.AbstractPlayerView;
import com.elneria.video.player.ui.ControlView;
import com.elneria.video.player.ui.ControlViewListener;
import com.elneria.video.player.ui.Master;

import java.lang.ref.WeakReference;

public class PlayerControler implements IPlayerControler, ControlViewListener {
    /**
     * The code of the one message the refresh loop posts to itself.
     */
    private static final int MSG_REFRESH_TIME = 0x38C;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;

    /**
     * Length in seconds of the countdown shown with a question.
     */
    private static final int TIME_QUESTION_RELAX = 30;
    private AbstractPlayerView playerView;
    Master master;
    AbstractControlView controlView;
    private Application app;
    private final CountDownTimer countDownTimer;

    private String currentGroupName = "";

    private String currentActionImageUrl = "";

    //已暂停次数
    private int pauseCount;

    private boolean isSeeking;

    //视频一个组的时间
    private int currentActionSeconds;

    private String mode_of_count;

    private int plan_to_play;//预计播放。

    /**
     * The field is static, so each new controller's constructor replaces the handler of the
     * previous one.
     */
    static UpdateHandler handler;

    /**
     * Milliseconds spent paused, summed over every user pause.
     */
    private long pauseCountTime;

    private long pauseTime;

    private int playerState = STATE_PLAYING;

    private final int DELAYMILLIS = 800;
    /**
     * Seconds counted down after a resume click before playback really resumes.
     */
    private final int WAIT_TIME = 3;

    private boolean isCountSeconds;


    /**
     * The timer starts with no listener; each countdown flow installs its own listener just before
     * start().
     */
    public PlayerControler(Application app, Master master, AbstractControlView controlView) {
        this.app = app;
        this.master = master;
        this.controlView = controlView;
        this.controlView.addControlViewListener(this);
        countDownTimer = new CountDownTimer(null);
        handler = new UpdateHandler(this);
    }


    @Override
    public void reset(AbstractPlayerView playerView) {
        this.playerView = playerView;
        updataProgress();
        if (controlView != null) {
            controlView.reset();
        }
        playerState = STATE_PLAYING;
    }

    @Override
    public void changeScreenView(boolean isFull) {
        if (controlView != null) {
            playerView.removeControlView(controlView);
        }
    }

    @Override
    public void endSeeking() {
        isSeeking = false;
    }

    @Override
    public void setIsSeeking(boolean isSeeking) {
        this.isSeeking = isSeeking;
    }

    @Override
    public View getControlView() {
        return controlView;
    }

    @Override
    public void clickPause() {
        if (controlView != null) {
            controlView.showBlackMask();
        }
        // If a countdown is running, it is paused; otherwise a normal pause starts, with its mask
        // and a paused playback.
        if (playerState == STATE_PAUSE){
            countDownTimer.pause();
        }else {
            onClickPause();
        }

    }

    @Override
    public void reStart() {
        if(controlView instanceof ControlView){
            // Only the concrete ControlView overlay resumes the timer; other overlays ignore this
            // call.
            countDownTimer.resume(false);
        }
    }

    @Override
    public void onClickResume() {
        if (controlView != null) {
            controlView.resume(WAIT_TIME);
        }
        countDownTimer.setListener(palybackListener);
        countDownTimer.start(WAIT_TIME);
    }

    @Override
    public void onClickPause() {
        playerState = STATE_PAUSE;
        String percent = master.getCurrentPercent(master.getCurrentWindowIndex());
        controlView.showPauseMask(currentGroupName,currentActionImageUrl,percent);
        master.pauseAll();
        pauseCount++;
        // The timestamp is read in palybackListener.onFinish to add this pause to pauseCountTime.
        pauseTime = System.currentTimeMillis();

    }

    @Override
    public void onClickNext() {
        // This state is also set during rest and question breaks, so skipping is blocked then too.
        if (playerState == STATE_PAUSE)
            return;
        master.clickPlayNext();

    }

    @Override
    public void onClickPrevious() {
        if (playerState == STATE_PAUSE)
            return;
        master.clickPlayPre();
    }

    @Override
    public void onClickEndRelax() {
        endRelax();
    }

    @Override
    public long[] getGroupTime() {
        if (master != null)
            return master.getGroupTime();
        else
            return new long[]{0};
    }

    @Override
    public long getTotalTime() {
        return master != null && master.getCurrentDayEntity() != null ? master.getCurrentDayEntity().totalTime : 0;
    }

    @Override
    public void interrupt() {
        master.interrupt();
    }

    @Override
    public Activity getActivity() {
        return master.getActivity();
    }

    @Override
    public int getPlayState() {
        return playerState;
    }

    @Override
    public int getVideoType() {
        return master.getVideoType();
    }

    @Override
    public void clickClose() {
        if (controlView != null) {
            controlView.clickClose();
        } else {
            master.interrupt();
        }

    }

    @Override
    public void onWindowChanged(int newWindow) {
        if (newWindow < 0 || newWindow > Integer.MAX_VALUE) {
            return;
        }
        PlayListEntity.DayEntity dayEntity = master.getCurrentDayEntity();
        if (dayEntity == null)
            return;
        int[] indexs = dayEntity.groupIndex;
        //是否是某个组的第一个动作，是就更换成该组的明细
        int index = -1;
        if (indexs != null) {
            // The same index serves groupIndex and actionEntities. Group details are refreshed
            // only when newWindow starts a group. With groupIndex {0, 4, 9}, window 4 gives index
            // 1, with window 0's group as previous and window 9's as next. Window 5 is not found,
            // so only the next and previous buttons below are updated.
            index = ContainerHelpers.binarySearch(indexs, indexs.length, newWindow);
        }
        if (index >= 0) {
            int groupIndex = indexs[index];
            //组名和图片
            ActionEntity actionEntity = dayEntity.actionEntities.get(index);
            currentGroupName = dayEntity.getGroupName(groupIndex);
            currentActionImageUrl = dayEntity.getActionImageUrl(groupIndex);
            currentActionSeconds = dayEntity.actionEntities.get(index).seconds;//每组总共的录制时间。
            // Unit 0 counts repetitions and plans from count, and unit 1 counts seconds and plans
            // from seconds. Any other unit keeps the values left from the previous group.
            switch (actionEntity.actionUnit) {
                case 0:
                    mode_of_count = "次";
                    plan_to_play = actionEntity.count;
                    break;
                case 1:
                    mode_of_count = "秒";
                    plan_to_play = actionEntity.seconds;
                    break;
            }
            // The first group has no previous name and the last has no next, so the overlay gets
            // an empty string.
            String preGroupName = "";
            String nextGroupName = "";
            if (index > 0) {
                preGroupName = dayEntity.getGroupName(indexs[index - 1]);
            }
            if (index < indexs.length - 1) {
                nextGroupName = dayEntity.getGroupName(indexs[index + 1]);
            }
            if (controlView != null) {
                //存储当前播放进度
                CacheUtil.saveIndex(newWindow, app);
                //上一组下一组
                controlView.setPreAndNextGroupName(preGroupName, nextGroupName);
                //当前组名和图片
                String percent = master.getCurrentPercent(master.getCurrentWindowIndex());
                // For repetition units the overlay shows allCount rather than the per-set count
                // used for plan_to_play above.
                int data = 0;
                if(actionEntity.actionUnit == 0){
                    data = actionEntity.allCount;
                }else{
                    data = actionEntity.seconds;
                }
                controlView.setActionProperty(actionEntity.actionUnit,data, percent, currentActionImageUrl, currentGroupName);
            }
        }
        // The next and previous buttons are updated on every window change, not only at group
        // starts.
        if (controlView != null) {
            if (master.canNext(newWindow)) {
                controlView.showCanNext(true);
            } else {
                controlView.showCanNext(false);
            }
            if (master.canPre(newWindow)) {
                controlView.showCanPre(true);
            } else {
                controlView.showCanPre(false);
            }
        }
    }

    @Override
    public void startRelax(int relaxTime) {
        playerState = STATE_PAUSE;
        Log.i("videoplayer", "开始休息 relaxTime=" + relaxTime);
        if (controlView != null) {
            controlView.showRelax(currentGroupName,currentActionImageUrl,relaxTime);
        }
        master.pausePlay(0);
        countDownTimer.setListener(relaxbackListener);
        countDownTimer.start(relaxTime);
    }

    private QuestionEntity questionEntity;

    @Override
    public void startQuestion(QuestionEntity questionEntity) {
        this.questionEntity = questionEntity;
        playerState = STATE_PAUSE;
        if (controlView != null) {
            controlView.showQuestionRelax(currentGroupName, questionEntity,TIME_QUESTION_RELAX);
        }
        master.pausePlay(0);
        countDownTimer.setListener(questionBackListener);
        countDownTimer.start(TIME_QUESTION_RELAX);
    }

    @Override
    public void showPopUpMask(){
        controlView.showPopUpMask();
    }

    @Override
    public void hidePopUpMask(){
        controlView.hidePopUpMask();
    }

    private void endRelax() {
        Log.i("videoplayer", "休息结束");
        master.endRelax();
        controlView.endRelax();
        // The timer is cancelled because endRelax can run on a user click before the countdown is
        // over, and a later onFinish would end the rest a second time.
        countDownTimer.cancel();
        playerState = STATE_PLAYING;
        controlView.hideBlackMask();
    }

    private void endQuestionRelax() {
        master.endRelax();
        controlView.endQuestionRelax();
        countDownTimer.cancel();
        playerState = STATE_PLAYING;
        controlView.hideBlackMask();
    }

    private CountDownTimer.CountListener relaxbackListener = new CountDownTimer.CountListener() {
        @Override
        public void count(int tim) {
            controlView.showRelaxCountdown(tim);
            //剩余2秒时播放休息结束提示音
            if (tim==2){
                master.playRelaxEndSound();
            }
        }

        @Override
        public void onFinish() {
            endRelax();
        }

    };

    private CountDownTimer.CountListener questionBackListener = new CountDownTimer.CountListener() {
        @Override
        public void count(int tim) {
            controlView.showQuestionRelaxTime(tim);
        }

        @Override
        public void onFinish() {
            endQuestionRelax();
        }

    };

    //暂停结束时触发
    private CountDownTimer.CountListener palybackListener = new CountDownTimer.CountListener() {

        @Override
        public void count(int tim) {
            if (controlView!=null){
                controlView.setPlayDownNum(tim);
            }
        }

        @Override
        public void onFinish() {
            // pauseTime was taken at the pause click, so the total includes the resume countdown.
            // A resume clicked 10 s after pausing adds about 13000 ms.
            pauseCountTime += System.currentTimeMillis() - pauseTime;
            master.resumeAll();
            if (controlView != null) {
                //去掉灰色
                controlView.hidePauseMask();
                controlView.hideBlackMask();
            }
            playerState = STATE_PLAYING;
        }

    };

    @Override
    public void updateContent() {
        // Reads the current progress from master and passes it to the overlay's seek bar.
        float playProgress = master.getCurrentPlayProgress();
        //给seekbar设定进度
        if (controlView != null) {
            controlView.setProgress(playProgress);
        }
    }

    @Override
    public void setTrainingTime(int time) {
        if (controlView != null){
            controlView.setTrainingTime(time);
        }
    }

    @Override
    public void setTimesOfGroup(int times) {
        if (controlView != null){
            controlView.setTimesOfGroup(times);
        }
    }

    @Override
    public void playNextGroupAction() {
        if (controlView != null){
            controlView.playNextGroupAction();
        }
    }

    @Override
    public void setCountDown() {
        if (controlView != null){
            controlView.setCountDown();
        }
    }

    @Override
    public void setHideSwitchScreenButton(boolean isHide) {
        if (controlView != null){
            controlView.hideSwitchScreenButton(isHide);
        }
    }

    @Override
    public void statistics(int windowIndex) {

    }

    private void updataProgress() {
        // While master.getIsPre() is true, progress is not pushed, but the loop keeps scheduling
        // itself.
        if (!master.getIsPre()){
            updateContent();
        }
        // Clearing first keeps at most one refresh pending, so the loop ticks every DELAYMILLIS
        // whoever calls it.
        handler.removeMessages(MSG_REFRESH_TIME);
        handler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, DELAYMILLIS);
    }

    @Override
    public void releaseData() {
        // Because the handler is static, it may belong to a newer controller; the messages are
        // removed only when it still points to this one, so the newer refresh loop keeps running.
        if (handler != null && handler.weakReference.get() == this) {
            handler.removeMessages(MSG_REFRESH_TIME);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (controlView != null) {
            controlView.releaseData();
            // An attached overlay is detached from its parent and the field is kept; an unattached
            // one is dropped by clearing the field.
            if (controlView.getParent() instanceof ViewGroup) {
                ((ViewGroup) controlView.getParent()).removeView(controlView);
            } else {
                controlView = null;
            }
        }
    }

    /**
     * Runs on the main looper so the progress refresh updates views on the UI thread. The weak
     * reference keeps queued messages from holding a released controller in memory.
     */
    static class UpdateHandler extends Handler {
        WeakReference<PlayerControler> weakReference;

        public UpdateHandler(PlayerControler controler) {
            super(Looper.getMainLooper());
            weakReference = new WeakReference<PlayerControler>(controler);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayerControler controler = weakReference.get();
            if (weakReference != null && controler != null) {
                controler.updataProgress();
            }
        }
    }
}
