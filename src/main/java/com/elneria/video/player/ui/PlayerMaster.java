/*
 * Coordinates playback of one training day by driving a video player, a sound pool, a timer and a
 * UI controller. play() builds the controller and the VideoPlayer, fills three sound arrays keyed
 * by window index, starts the timer and starts playback. Each window change comes back through
 * onPositionDiscontinuity, which, depending on the seek source, shows a question, counts a
 * completed action, starts a rest, or plays a preview or group sound. Sound pool callbacks feed
 * back into the player: a finished preview seeks back, and a counting sound may schedule a jump to
 * the next window. When the player reports the end of playback, a result entity is built from the
 * cached action data and handed to the finish callback. Most methods rely on controler, player and
 * currentDayEntity, which only play() sets.
 */
package com.elneria.video.player.ui;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.TextureView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.IllegalSeekPositionException;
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
import com.elneria.video.data.CacheEntity;
import com.elneria.video.data.source.CacheUtil;
import com.elneria.video.data.sportresult.ActionInfo;
import com.elneria.video.player.control.IPlayerControler;
import com.elneria.video.player.control.PlayerControler;
import com.elneria.video.player.sound.IElneriaSoundPool;
import com.elneria.video.player.sound.ISoundMaker;
import com.elneria.video.player.sound.OnSoundEndListener;
import com.elneria.video.player.sound.SoundMaker;
import com.elneria.video.player.sound.SoundMakerFactory;
import com.elneria.video.player.sound.SoundPoolFactory;
import com.elneria.video.player.timer.CountDownTimer;
import com.elneria.video.player.timer.ElneriaTimer;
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
 * Implements Master; the player calls back into this object, and the sound pool and timer
 * listeners set up in the constructor also route into it.
 */
public class PlayerMaster implements Master {
  /* 大总控 负责调度视频的播放 音频的播放 以及缓存的存储 */
  IPlayerControler    controler;
  /**
   * Created in play() and set to null by releaseData(); several methods check it for null before
   * use.
   */
  IElneriaPlayer player;
  /**
   * Built once in the constructor; its end listener is the only path by which sound events reach
   * the controller and the player.
   */
  IElneriaSoundPool soundPool;
  ISoundMaker         soundMaker;
  /**
   * Its per-second callback updates the controller and caches the elapsed seconds, which a
   * continued session later restores through initStartTime.
   */
  ElneriaTimer timer;
  IMediaBuilder mediaBuilder;

  /**
   * Preview sounds keyed by window index; the entry at key 0 takes precedence on a start seek.
   * Filled by the sound maker in play().
   */
  private SparseArray<SoundEntity> preSoundArray;
  /**
   * Group sounds keyed by window index, played when a window is entered outside preview and
   * outside tests.
   */
  private SparseArray<SoundEntity> soundArray;
  /**
   * Rest sounds keyed by window index, played when a rest begins after a window ends naturally.
   */
  private SparseArray<SoundEntity> relaxSoundArray;

  /**
   * Divisor in getCurrentPlayProgress; taken from the day's totalTime in play().
   */
  private float videoTotalTime;
  private IPlayCallback ifinishCallback;//完成播放一组视频之后需要做的回调
  /**
   * When true, completion counts come from the cache and start-type seeks are ignored in
   * onPositionDiscontinuity.
   */
  private boolean isContinue;
  private PlayListEntity.DayEntity currentDayEntity;//视频播放顺序
  /**
   * 1 marks a test run (see isTest), 0 normal training; the result type in onPlayerStateChanged
   * follows it.
   */
  private int videoType;
  private long startSportTime;//开始运动的时间
  /**
   * Overwritten on every discontinuity; its previous value becomes lastIndex there.
   */
  private int currentIndex;//当前播放到的videoindex
  private PlayListEntity listEntity;
  private int nextPreIndex;//一组的预览当中 下一个预览的位置
  private int currentPreIndex;//当前播放到第几个预览的视频
  private boolean isShowDialog;//是否展示了跳过有氧的窗口
  /**
   * True from gotoPre until a pre-end seek or a navigation call clears it; while true, window
   * changes are not reported to the controller and no group sound is started.
   */
  private boolean isPre = false;
  /**
   * Bound to the main looper so delayed pauses and seeks run on the main thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Set by the skip-aerobic dialog and reset to null in play(); an answerId of 0 counts as no
   * answer when results are built.
   */
  private UploadAnswerEntity answerEntity;
  /*存放出题+判断问题*/
  private final HashMap<Integer,TrainQuestionEntity> trainQuestionEntityHashMap = new HashMap<>();
  private Application app;

  /**
   * The listener callbacks use controler, which only exists after play(), so sound and timer
   * events are expected only once play() has run.
   */
  public PlayerMaster(Application app){
    this.app = app;
    soundPool = SoundPoolFactory.getSoundPool(app);
    soundPool.setOnEndListener(new OnSoundEndListener() {
      @Override
      public void playNextGroup(SoundEntity.VoiceEntity currentVoiceEntity) {
        // End of a group's sound hands control to the controller to move to the next group action.
        controler.playNextGroupAction();
      }

      @Override
      public void onPlay(SoundEntity.VoiceEntity currentVoiceEntity) {
        // countSeconds is the current count; playNextVideo uses it to decide whether to jump the
        // video ahead.
        controler.setTimesOfGroup(currentVoiceEntity.countSeconds);
        playNextVideo(currentVoiceEntity.countSeconds);
      }

      @Override
      public void onPreEnd(SoundEntity.VoiceEntity currentVoiceEntity) {
        // A preview sound's name holds the window index to seek back to; if it does not parse, the
        // index stays 0.
        int preIndex = 0;
        try{
          preIndex = Integer.parseInt(currentVoiceEntity.name);
        }catch (NumberFormatException e){
          e.printStackTrace();
        }
        // The pre-end type makes onPositionDiscontinuity clear preview mode and go on to the group
        // sound.
        SeekEntity seekEntity = new SeekEntity(SeekEntity.TYPE_FROM_PRE_END);
        if(player != null){
          Log.d("PlayerMaster","current index "+preIndex);
          player.seekTo(preIndex,seekEntity);
        }
      }

      @Override
      public void onCountDown() {
        controler.setCountDown();
      }
    });
    soundMaker = SoundMakerFactory.getInstance();
    timer = new CountDownTimer(new CountDownTimer.CountListener() {
      @Override
      public void onFinish() {

      }

      @Override
      public void count(int second) {
        // Each tick is shown in the UI and cached at once, so an interrupted session can resume
        // from the last second.
        controler.setTrainingTime(second);
        CacheUtil.saveTime(PlayerMaster.this.app,second);
      }
    });
    preSoundArray = new SparseArray<>();
    soundArray = new SparseArray<>();
    relaxSoundArray = new SparseArray<>();
  }

  /**
   * 数数过程中如果有第一下 第二下 跟视频时间不符需要暂停视频播放
   * */
  private void playNextVideo(int second){
    // actionNumIndex holds the first window of each action; the first entry greater than the
    // current window marks the next action, so the current one is one before it. Example: {0,3,7}
    // with window 4 stops at i=2 and picks action 1.
    int currentGroup = getCurrentWindowIndex();
    int currentIndex = 0;
    ActionEntity currentActionEntity;
    int[] groupIndex = currentDayEntity.actionNumIndex;
    int length = groupIndex.length;
    for(int i = 1;i<length;i++){
      if(groupIndex[i] > currentGroup){
        currentIndex = i;
        break;
      }
    }
    currentActionEntity = currentDayEntity.actionEntities.get(currentIndex - 1);
    // Time-based action: on the first count, if the clip length in seconds (videoTime times count
    // over 1000) exceeds the action's seconds, a jump to the next window is scheduled after 1000
    // ms. Example: videoTime 2000, count 3 gives 6 s, which exceeds 5 s, so the jump happens.
    if(currentActionEntity.actionUnit == 1){//按时间运动
      //每个时长动作的第一下 需要暂停一下视频
      if(second == currentActionEntity.seconds){
        if(currentActionEntity.videoTime * currentActionEntity.count / 1000 > currentActionEntity.seconds){
          pause(1000);
        }
      }
    }else if(currentActionEntity.actionUnit == 0){//按次数运动
      //每个次数会有一定的间隔时间 大概为300ms
      if(second == currentActionEntity.allCount){
        // Count-based action: singleTime is allCount over actionCount times videoTime. Example:
        // allCount 10, actionCount 5, videoTime 1000 gives 2000; if videoTime times count exceeds
        // 2300, the jump is scheduled after videoTime over actionCount, 200 ms here.
        double singleTime = Double.valueOf(currentActionEntity.allCount) / Double.valueOf(currentActionEntity.actionCount) * currentActionEntity.videoTime;//每次倒数需要花的时间
        if(currentActionEntity.videoTime * currentActionEntity.count > singleTime + 300){
          pause(currentActionEntity.videoTime / currentActionEntity.actionCount);
        }
      }
    }
  }

  public void play(AbstractControlView controlView, boolean isContinue,
                   CacheEntity cacheEntity, AbstractPlayerView view,
                   PlayListEntity playListEntity, MediaSource mediaSource,
                   TextureView textureView) {
    // A new controller is built on every call and gets its view added to the player view further
    // down.
    controler = new PlayerControler(app,this,controlView);
    this.isContinue = isContinue;
    videoType = playListEntity.videoType;
    listEntity = playListEntity;
    answerEntity = null;
    Log.i("test","开始播放-产生view");
    isPre = false;
    // Without a current day nothing else is set up, so player and timer keep whatever state they
    // had.
    currentDayEntity = listEntity.getCurrentDayEntity();
    if(currentDayEntity == null){
      return;
    }
    // Continuing restores each action's completion count from the cache; a fresh start zeroes
    // them.
    if(isContinue){
      CacheUtil.getActionInfo(app,currentDayEntity.getActionInfoArray());
    }else{
      CacheUtil.clearInfo(currentDayEntity.getActionInfoArray());
    }
    //初始化视频并设置播放完成后的回调
    player = new VideoPlayer(app, this,textureView);
    player.setPlayerView(view);
    view.addControlView(controler.getControlView());
    Log.i("test","开始播放-加载声音");
    videoTotalTime = currentDayEntity.totalTime;
    /* 产生音频*/
    Log.i("test","开始播放-产生声音");
    // Test videos (type 1) use the test sound set; both variants fill all three sound arrays.
    if(listEntity.videoType != 1){
      soundMaker.makeSound(listEntity,preSoundArray,soundArray,relaxSoundArray);
    }else{
      soundMaker.makeTestSound(listEntity,preSoundArray,soundArray,relaxSoundArray);
    }
    Log.i("test","开始播放-产生视频");
    //加载视频资源
    if(isContinue){
      // Both branches start the timer the same way; a continued session then moves its start back
      // to the cached time.
      timer.start(-1,0);
      timer.initStartTime(cacheEntity.time);
    }else{
      timer.start(-1,0);
    }
    // Reported as startTime in both kinds of result.
    startSportTime = System.currentTimeMillis();
    player.play(mediaSource);
    player.startPlay();
    Log.i("test","播放");
    controler.reset(view);
    controler.setHideSwitchScreenButton(listEntity.version == 1);//version为1时不显示切换到全屏/小窗口按钮
  }

  /**
   * videoplayer的回调函数
   * 用来告知开始运动的时间点
   * 以及播放的范围
   * */
  @Override
  public void onPositionDiscontinuity(int currentWindowIndex,SeekEntity seekEntity) {
    // Central dispatcher for every window change; the branches below run in priority order and
    // most of them return early.
    Log.i("PlayerMaster","onPositionDiscontinuity currentWindowIndex = "+currentWindowIndex);
    // Kept so statistics and the stretch check can refer to the window that was just left.
    int lastIndex = currentIndex;
    currentIndex = currentWindowIndex;
    //继续播放时 从头开始的seek不做处理
    if(isContinue && seekEntity.isFromStart()){
      return;
    }
    if(!isPre){
      controler.onWindowChanged(currentIndex);
    }
    /*测试时点击切换 如有题目则先出题*/
    if(isTest() && seekEntity.isFromClick()){
      QuestionEntity questionEntity = currentDayEntity.getQuestion(currentWindowIndex);
      if(questionEntity != null){
        controler.startQuestion(questionEntity);
        return;
      }
    }
    //上一个视频播放到最后了 那么本次对应的actionInfo需要加1
    if (seekEntity.isFromLastEnd() && !isPre){
      ActionInfo actionInfo = currentDayEntity.getActionInfo(currentWindowIndex);
      if(actionInfo != null){
        actionInfo.completeNum++;
        CacheUtil.saveActionInfo(app,currentWindowIndex,actionInfo.completeNum);
      }
    }
    // After a natural end, a question takes priority; otherwise statistics are recorded for the
    // old window and, if a rest is due, the rest and its sound start and the method returns. The
    // group sound then waits until endRelax dispatches again.
    if(seekEntity.isFromLastEnd() && !isPre){
      /* 这个位置判断一下是不是到了下一个位置 看下是不是需要暂停视频进行测试*/
      QuestionEntity questionEntity = currentDayEntity.getQuestion(currentWindowIndex);
      if(questionEntity != null){
        controler.startQuestion(questionEntity);
        return;
      }else{
        controler.statistics(lastIndex);
        int relaxTime = currentDayEntity.getRelaxTime(currentWindowIndex);
        if(relaxTime > 0){
          Log.i("lihua","relaxTime="+relaxTime);
          controler.startRelax(relaxTime);
          SoundEntity relaxSound = relaxSoundArray.get(currentWindowIndex);
          if(relaxSound != null){
            soundPool.play(app,relaxSound);
          }
          return;
        }
      }
    }
    // The end of a preview clears preview mode and falls through to play the window's group sound.
    if(seekEntity.isFromPreEnd() && isPre){
      //预览结束
      isPre = false;
    }else{
      if(isPre){
        // While a preview runs, reaching nextPreIndex means the preview clip ran past its group,
        // so it is sent back to currentPreIndex and loops until the preview sound ends.
        if(currentWindowIndex == nextPreIndex){//预览seek的时候才会出现windowIndex和nextPreIndex相等
          if(player!= null){
            int startIndex = currentPreIndex;
            player.seekTo(startIndex,new SeekEntity());
          }
        }
        return;
      }
    }
    // On a start seek, a preview at key 0 is used first, passed the current window; otherwise this
    // window's own preview or group sound is chosen as below.
    if(seekEntity.isFromStart()){//一种是进入到的时候需要播放the start（可能有预览）
      SoundEntity relaxSound = preSoundArray.get(0);
      if(relaxSound != null && !isPre){
        gotoPre(relaxSound,currentWindowIndex);
      }else{
        SoundEntity preEntity = preSoundArray.get(currentWindowIndex);
        if(preEntity != null && !isPre && !seekEntity.isFromPreEnd()){
          gotoPre(preEntity,currentWindowIndex);
        }else{
          SoundEntity entity = soundArray.get(currentWindowIndex);
          if(entity != null && videoType != 1){
            soundPool.play(app,entity);
          }
        }
      }
    }else{
      // For other sources, the window's preview plays when one exists and no preview is running;
      // otherwise the group sound plays, except in tests.
      SoundEntity preEntity = preSoundArray.get(currentWindowIndex);
      if(preEntity != null && !isPre && !seekEntity.isFromPreEnd()){
        gotoPre(preEntity,currentWindowIndex);
      }else{
        SoundEntity entity = soundArray.get(currentWindowIndex);
        if(entity != null && videoType != 1){//测试的时候不发出音乐
          soundPool.play(app,entity);
        }
      }
    }
    // The stretch check only runs when a click moves forward onto the first stretch window.
    if(currentDayEntity.firstLaShenIndex == currentIndex){
      if(!seekEntity.isFromClick() || lastIndex >= currentIndex){
        return;
      }
      Log.i("test","第一个拉伸运动");
      boolean hasYouYang = false;
      boolean hasStartSport = false;
      // Entries are scanned in key order: keys up to firstYouYangIndex set hasYouYang when any is
      // completed, keys up to firstLaShenIndex set hasStartSport, and the first larger key stops
      // the scan.
      SparseArray<ActionInfo> actionInfoArray = currentDayEntity.sportResultArray;
      int length = actionInfoArray.size();
      for(int i = 0;i<length;i++){
        if(actionInfoArray.keyAt(i) <= currentDayEntity.firstYouYangIndex){
          if(actionInfoArray.valueAt(i).completeNum > 0){
            hasYouYang = true;
          }
        }else if(actionInfoArray.keyAt(i) <= currentDayEntity.firstLaShenIndex){
          if(actionInfoArray.valueAt(i).completeNum > 0){
            hasStartSport = true;
            break;
          }
        }else{
          break;
        }
      }
      if(hasYouYang && !hasStartSport){
        if(answerEntity == null || answerEntity.answerId == 0){//之前没有对有氧操作
          Log.i("test","之前没有运动完成");
        }
      }
    }
  }

  /**
   * Shows the skip-aerobic question for the current day only when an activity exists and that
   * day's question list is not empty.
   */
  private void showJumpYouYangDialog(){
    TrainQuestionEntity trainQuestionEntity = trainQuestionEntityHashMap.get(currentDayEntity.days);
    if(getActivity() != null && trainQuestionEntity != null && trainQuestionEntity.getList().size()>0){
      isShowDialog = true;
      // Timer and sounds stop at once; the player is paused 200 ms later through the handler.
      pauseAll(200);
      VideoDialogFactory factory = new VideoDialogFactory(getActivity(), -1);
      // Aerobic share plus one, truncated. Example: 3 aerobic out of 12 actions gives 25 + 1 = 26.
      int percent = (int) (currentDayEntity.totalYouYangCount * 100.0f / currentDayEntity.getActionInfoArray().size() + 1);
      factory.createTrainQuestionDialog(trainQuestionEntity, currentDayEntity.days - 1,
          new VideoDialogFactory.OnSelectHaveYouYangListener() {
            @Override
            public void OnSelectHaveYouYang(UploadAnswerEntity entity) {
              answerEntity = entity;
            }
          }, percent);
      // Dismissing resumes everything and clears the flag that blocks clickPlayNext and
      // clickPlayPre.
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
    // Only the player is paused, after the given delay on the main thread.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if(player != null){
          player.pause();
        }
      }
    },delay);
  }
  @Override
  public void pause(long delay) {
    // After the delay this seeks to the next window with a default-type SeekEntity, so no
    // completion is counted for it.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if(player != null){
          SeekEntity seekEntity = new SeekEntity(SeekEntity.TYPE_FROM_DEFAULT);
          try {
            player.seekTo(getCurrentWindowIndex()+1,seekEntity);
          } catch (IllegalSeekPositionException e) {
            // No next window means the last clip was reached, so playback is finished as if it
            // ended, then paused and reported as interrupted.
            e.printStackTrace();
            onPlayerStateChanged( true, ExoPlayer.STATE_ENDED);
            pauseAll();
            interrupt();
          }
        }
      }
    },delay);
  }

  @Override
  public void endRelax() {
    // Re-dispatching with the end-relax type lets the preview or group sound for the current
    // window start after the rest.
    player.resume();
    onPositionDiscontinuity(player.getCurrentWindowIndex(),new SeekEntity(SeekEntity.TYPE_FROM_ENDRELAX));
  }

  @Override
  public float getCurrentPlayProgress() {
    // Start time of the current window plus the position inside it, over the day's total. Example:
    // 30000 + 5000 over 70000 gives 0.5; a total of 0 gives Infinity or NaN under float division.
    long currentPosition = player == null ? 0 : player.getCurrentPosition();
    long startPosition = currentDayEntity == null ? 0 : currentDayEntity.getWindowTime(getCurrentWindowIndex());
    return (startPosition + currentPosition ) / videoTotalTime;
  }

  @Override
  public int getCurrentWindowIndex() {
    if(player != null){
      return player.getCurrentWindowIndex();
    }else{
      return 0;
    }
  }

  @Override
  public String getCurrentPercent(int currentIndex) {
    if(currentDayEntity == null){
      return "";
    }
    // Builds "action/total" with a 1-based action number. Example: actionNumIndex {0,3,7} and
    // index 5 give "2/2"; an index past the last start gives "0/0".
    int currentCompleteGroup = 0;
    int totalGroup = 0;
    int[] groupIndex = currentDayEntity.actionNumIndex;
    for(int i = 1;i<groupIndex.length;i++){
      if(groupIndex[i] > currentIndex){
        currentCompleteGroup = i;
        totalGroup = groupIndex.length - 1;
        break;
      }
    }
    return currentCompleteGroup + "/" + totalGroup;
  }

  @Override
  public boolean getIsPre() {
    return isPre;
  }

  @Override
  public long[] getGroupTime() {
    // Returns the start times of groups 1 to n-1, for seek bar marks. Example: groupIndex {0,4,9}
    // gives the times of windows 4 and 9; a missing day or groupIndex gives {0}.
    if(currentDayEntity == null || currentDayEntity.groupIndex == null){
      return new long[]{0};
    }
    int[] groupIndex = currentDayEntity.groupIndex;
    int length = groupIndex.length - 1;
    long[] seekBarCache = new long[length];
    for(int i = 0;i<length;i++){
      seekBarCache[i] = currentDayEntity.getWindowTime(groupIndex[i+1]);
    }
    return seekBarCache;
  }

  @Override
  public void resumeAll() {
    // Resumes timer, sounds and player together; a null player here would throw, so callers use it
    // only after play().
    timer.resume(false);
    soundPool.resume();
    player.resume();
  }

  @Override
  public void pauseAll() {
    // Any exception while pausing is printed and swallowed.
    try {
      if(timer != null){
        timer.pause();
      }
      pausePlay();
    }catch (Exception e){
      e.printStackTrace();
    }
  }
  private void pausePlay(){
    if(soundPool != null){
      soundPool.pause();
    }
    if(player != null){
      player.pause();
    }
  }
  /**
   * Same as pauseAll() but the player stops only after pauseTime ms.
   */
  public void pauseAll(int pauseTime) {
    try {
      if(timer != null){
        timer.pause();
      }
      if(soundPool != null){
        soundPool.pause();
      }
      pausePlay(pauseTime);
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * 点击切换到下一组
   * 测试时先弹出确认跳过的窗口
   * */
  @Override
  public void clickPlayNext() {
    // Ignored while the skip-aerobic dialog is up.
    if(isShowDialog) return;
    if(isTest()){
      int currentIndex = getCurrentWindowIndex();
      if(canNext(currentIndex)){
        // Window 0 is treated as warm-up; the popup answers come back through skipWarmUp,
        // resumeWarmup or skipAction.
        if(currentIndex == 0){
          PopUpUtil.showSkipWarmUp(ifinishCallback.getActivity(),this);
        }else{
          PopUpUtil.showSkipAction(ifinishCallback.getActivity(),this);
        }
      }
    }else{
      playNext();
    }
  }

  @Override
  public void playNext() {
    if(player == null || currentDayEntity == null){
      return;
    }
    // Seeks to the first group start after the current window. Example: groupIndex {0,4,9} and
    // window 5 go to 9; canNext ensures such a start exists.
    int currentIndex = player.getCurrentWindowIndex();
    if(canNext(currentIndex)){
      // The controller stays in seeking mode until onClickSeekEnd calls endSeeking.
      controler.setIsSeeking(true);
      isPre = false;
      int[] groupIndex = currentDayEntity.groupIndex;
      for(int i = 1;i<groupIndex.length;i++){
        if(currentIndex < groupIndex[i]){
          player.seekTo(groupIndex[i],new SeekEntity(SeekEntity.TYPE_FROM_CLICK));
          break;
        }
      }
    }
  }

  @Override
  public void clickPlayPre() {
    if(isShowDialog) return;
    if(player == null || currentDayEntity == null){
      return;
    }
    int currentIndex = player.getCurrentWindowIndex();
    if(canPre(currentIndex)){
      isPre = false;
      controler.setIsSeeking(true);
      int[] groupIndex = currentDayEntity.groupIndex;
      int length = groupIndex.length;
      // Finds the last group start not after the current window and seeks to the one before it.
      // Example: {0,4,9} and window 5 go to 0; window 9 goes to 4. canPre ensures i stops at 1 or
      // above.
      for(int i = length - 1;i>0;i--){
        if(groupIndex[i] <= currentIndex){
          player.seekTo(groupIndex[i-1],new SeekEntity(SeekEntity.TYPE_FROM_CLICK));
          break;
        }
      }
    }
  }
  @Override
  public void clickPause() {
    if(controler != null){
      controler.clickPause();
    }
  }

  @Override
  public void reStart() {
    if(player != null){
      controler.reStart();
    }
  }

  @Override
  public void registerFinishCallback(IPlayCallback finishCallback) {
    this.ifinishCallback = finishCallback;
  }

  @Override
  public void removeCallback() {
    ifinishCallback = null;
  }

  @Override
  public void interrupt() {
    // Without a registered callback, a PlayEvent with code 6 is broadcast instead.
    if(ifinishCallback != null){
      ifinishCallback.onInterrupt();
    }else{
      VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.PlayEvent(null, 6));
    }
  }

  @Override
  public Activity getActivity() {
    // Requires a registered finish callback.
    return ifinishCallback.getActivity();
  }

  @Override
  public boolean isTest() {
    return videoType == 1;
  }

  @Override
  public boolean canPre(int currentIndex) {
    // Going back is never allowed in tests, and only from the second group onward.
    if(isTest()) return  false;
    if(currentDayEntity != null){
      int[] groupIndex = currentDayEntity.groupIndex;
      if(groupIndex.length > 1 && currentIndex >= groupIndex[1]){
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean canNext(int currentIndex) {
    // Allowed only while the current window is before the last group start.
    if(currentDayEntity != null){
      int[] groupIndex = currentDayEntity.groupIndex;
      if(groupIndex.length > 1 && currentIndex < groupIndex[groupIndex.length -1]){
        return true;
      }
    }
    return false;
  }

  /**
  * 释放声音 计时器 播放器和控制器的数据
  * */
  public void releaseData(){
    // The player is nulled after release, so later null checks skip it.
    soundArray.clear();
    preSoundArray.clear();
    timer.releaseData();
    if(player != null){
      player.releaseData();
      player = null;
    }
    soundPool.releaseAllSound();
    if(controler != null){
      controler.releaseData();
    }
  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    // Only a natural end while playWhenReady is set finishes the session; the timer is cancelled
    // even when no callback is registered.
    if(playbackState == ExoPlayer.STATE_ENDED && playWhenReady){//结束播放 需要回调ui播放完成
      timer.cancel();
      if(ifinishCallback != null){
        ResultEntity resultEntity = null;
        if(videoType == 1){//试训练
          TestQuestionEntity result = new TestQuestionEntity();
          resultEntity = result;
          // Test result: every question from the day's question array, in array order.
          SparseArray<QuestionEntity> array = currentDayEntity.getQuestionArray();
          int questionNum = array.size();
          result.questionEntityList = new QuestionEntity[questionNum];
          for(int i = 0;i<questionNum;i++){
            result.questionEntityList[i] = array.valueAt(i);
          }
          result.campId = listEntity.campId;
          result.roleId = listEntity.roleId;
          result.startTime = startSportTime;
          result.endTime = System.currentTimeMillis();
          result.orderId = listEntity.orderId;
        }else if(videoType == 0){//正常训练
          WeekResultEntity result = new WeekResultEntity();
          resultEntity = result;
          // The last clip has no following discontinuity to count it, so the totalIndex action is
          // incremented here.
          ActionInfo actionInfo = currentDayEntity.getActionInfo(currentDayEntity.totalIndex);
          actionInfo.completeNum++;
          // Several windows may share one ActionInfo; duplicates are dropped so each action counts
          // once.
          SparseArray<ActionInfo> array = removeDoubleData(currentDayEntity.getActionInfoArray());
          result.campId = listEntity.campId;
          result.roleId = listEntity.roleId;
          result.weekNum = listEntity.weekIndex;
          result.dayNum = currentDayEntity.days;
          result.endCampDay = listEntity.endCampDay;
          result.level = currentDayEntity.actionEntities.get(0).level;
          result.currentTime = System.currentTimeMillis();
          result.totalGroup = array.size();
          result.videoTime = currentDayEntity.totalTime;
          result.sportTime = timer.getSeconds();
          result.setcardUrl = listEntity.setcardUrl;
          result.startDate = listEntity.startDay;
          result.endDate = listEntity.endDay;
          result.version = listEntity.version;
          result.startTime = startSportTime;
          result.endTime = System.currentTimeMillis();
          // hasAnswer ends true only for a non-null answer with a non-zero answerId.
          boolean hasAnswer = answerEntity != null;
          if(hasAnswer){
            result.answerEntity = answerEntity;
            hasAnswer = result.answerEntity.answerId != 0;
          }
          // Counts actions completed at least once; sportType 2, 4, 3 and 1 go to their lists, and
          // any other type is still counted.
          int completeGroup = 0;
          for(int i = 0;i<array.size();i++){
            ActionInfo sportResult = array.valueAt(i);
            completeGroup += sportResult.completeNum >= 1 ? 1 : 0;
            WeekResultEntity.SportResult currentResult = new WeekResultEntity.SportResult();
            currentResult.actionId = sportResult.actionId;
            currentResult.sportType = sportResult.sportType;
            currentResult.unit = sportResult.unit;
            currentResult.groupTime = sportResult.groupTime;
            currentResult.completeNum = sportResult.completeNum;
            currentResult.isFinish = sportResult.completeNum > 0 ? 1 : 0;
            currentResult.actionName = sportResult.actionName;
            switch (sportResult.sportType){
              case 2:
                result.anaerobicList.add(currentResult);//无氧
                break;
              case 4:
                result.stretchList.add(currentResult);//拉伸
                break;
              case 3:
                result.aerobicList.add(currentResult);//有氧
                if(hasAnswer && sportResult.completeNum >= 1){
                  // With an answer recorded, completed aerobic groups are taken out here and the
                  // whole aerobic block is added back below as a single group.
                  completeGroup -= 1;
                }
                break;
              case 1:
                result.warmupList.add(currentResult);//热身
                break;
            }
          }
          result.completeGroup = completeGroup;
          // Example: 9 of 12 groups gives 75.
          result.percent = Utils.roundFloatToInt((float) result.completeGroup * 100.0f / (float)result.totalGroup);//更新完成百分比
          // With an answer, completed aerobic groups were removed above and the whole aerobic
          // block counts as one group. Example: 6 left, 3 aerobic, 12 total gives 75, then
          // completeGroup becomes 7 and totalGroup 12 - 3 + 1 = 10.
          if(hasAnswer) {
            result.percent = Utils.roundFloatToInt(
                ((float) result.completeGroup + currentDayEntity.totalYouYangCount) * 100.0f / (float)result.totalGroup);
            result.percentAddYouYang = 0;
            answerEntity.aerobicPercent = 0;
            result.completeGroup += 1;
            result.totalGroup = result.totalGroup - ((int)currentDayEntity.totalYouYangCount) + 1;
          }
          // The percent is kept between 1 and 100.
          if(result.percent == 0){
            result.percent = 1;
          }
          if(result.percent > 100){
            result.percent = 100;
          }
        }
        // For a videoType other than 0 or 1 no result is built and onFinish receives null.
        if(resultEntity != null){
          resultEntity.type = videoType;
        }
        ifinishCallback.onFinish(resultEntity);
      }
    }
  }

  /**
   * 去除重复的数据
   * */
  private SparseArray<ActionInfo> removeDoubleData(SparseArray<ActionInfo> actionInfoArray) {
    // Keeps the first occurrence of each value found by indexOfValue; keys are the source
    // positions, so gaps remain where duplicates were dropped.
    SparseArray<ActionInfo> array = new SparseArray<>();
    for(int i = 0;i<actionInfoArray.size();i++){
      if(array.indexOfValue(actionInfoArray.valueAt(i)) < 0){
        array.put(i,actionInfoArray.valueAt(i));
      }
    }
    return array;
  }

  @Override
  public void onPlayerError(ExoPlaybackException error) {
    try {
      // A null cause throws here and is caught below; a null message leads straight to pause and
      // interrupt.
      String msg = error.getCause().getMessage();
      Log.i("test","播放错误" + msg);
      if (msg != null) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter pw = new PrintWriter(stringWriter);
        error.printStackTrace(pw);
        pw.flush();
        stringWriter.flush();
        try {
          stringWriter.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
        pw.close();
        String result = stringWriter.toString();
        // A missing-file error trims the message and ends in pause and interrupt.
        if (msg.contains("FileNotFoundException")) {
          int subIndex = msg.indexOf(":");
          result = msg.substring(subIndex);
        } else {
          // Any other error marks the last action complete and finishes the session as a normal
          // end.
          ActionInfo actionInfo = currentDayEntity.getActionInfoArray().valueAt(currentDayEntity.getActionInfoArray().size() - 1);
          actionInfo.completeNum = 1;
          onPlayerStateChanged(true, ExoPlayer.STATE_ENDED);
          return;
        }
      }
      pauseAll();
      interrupt();
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  private void gotoPre(SoundEntity preSoundEntity,int currentLookIndex){
    // The window that started the preview is where a preview clip is sent back to.
    currentPreIndex = currentLookIndex;
    int length = currentDayEntity.perGroupIndex.length;
    for(int i = 0;i<length;i++){
      int index = currentDayEntity.perGroupIndex[i];
      if(index == currentLookIndex){
        // The next entry in perGroupIndex marks where this preview ends; if the window is not
        // found, nextPreIndex keeps its old value.
        nextPreIndex = currentDayEntity.perGroupIndex[i + 1];
        break;
      }
    }
    // Set before the sound starts, so discontinuities raised meanwhile are handled as preview.
    isPre = true;
    soundPool.play(app,preSoundEntity);
    controler.updateContent();
  }

  @Override
  public void onClickSeekEnd(SeekEntity seekEntity) {
    if(controler != null){
      controler.endSeeking();
    }
  }

  @Override
  public void showSkipWarmUp() {
    controler.showPopUpMask();
    pauseAll();
  }

  @Override
  public void skipWarmUp() {
    // Resumes before seeking so the new group starts playing.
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
    // Moves to the next group, then removes the popup mask.
    playNext();
    controler.hidePopUpMask();
  }

  @Override
  public void playRelaxEndSound() {
    // Built from a single asset path on each call.
    SoundEntity preEntity = SoundMaker.makeSound(new String[]{"mp3/g_11_rest_end.mp3"});
    soundPool.play(app,preEntity);
  }

  @Override
  public int getVideoType() {
    if(listEntity != null){
      return listEntity.videoType;
    }
    // -1 before any play() call.
    return -1;
  }

  @Override
  public void seekTo(int currentIndex) {
    // Clears preview mode; the end-relax type makes the dispatcher play sounds for the target
    // window without counting a completion.
    isPre = false;
    player.seekTo(currentIndex,new SeekEntity(SeekEntity.TYPE_FROM_ENDRELAX));
  }

  public void clickClose() {
    if(controler != null){
      controler.clickClose();
    }
  }

  public void setTrainQuestion(TrainQuestionEntity trainQuestionEntity) {
    if(trainQuestionEntity != null){
      // A null entity is ignored; another entity with the same weekDay replaces the earlier one.
      trainQuestionEntityHashMap.put(trainQuestionEntity.weekDay,trainQuestionEntity);
    }
  }
}
