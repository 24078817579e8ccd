/*
 * Shows one recommended exercise at a time, with a video player, its name, its purpose and a
 * bulleted explanation, and steps through a list of actions passed in the Intent. onCreate wires
 * the views, the player and a SportRecommendController around one MyHandler. The action-list JSON
 * from the Intent is parsed in the background and returns through MyHandler to parseListSuccess,
 * which picks the current action and asks the player to prepare it. The player's callbacks then
 * drive the buttons: onPrepare reveals play and next, onDownloadFail shows refresh, onPlayFinish
 * offers replay and onPlayError closes the screen. Viewing and playback durations are timed from
 * two timestamps and sent to StatisticsUtils.
 */
package com.elneria.burncamp.sportrecommend;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.commonlibrary.router.DataGetter;
import com.elneria.commonlibrary.util.BaseModUtils;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.model.ActionEntity;
import com.elneria.player.util.StatisticsUtils;
import com.elneria.video.player.video.PlayerBuilder;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.lang.ref.WeakReference;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SportRecommendDetailAct extends ElneriaActivity implements View.OnClickListener, PlayerBuilder.PlayCallback {
    /**
     * Describes onClick for the click-analytics aspect; it is built once in the static initializer
     * and passed to the aspect on every click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    private TextView    titleLeft;
    private TextView    title;
    private MyHandler   handler;
    private TextView    videoName;
    private TextView    videoPurpose;
    private TextView    videoNext;
    private LinearLayout videoPlay;
    private LinearLayout videoStop;
    private LinearLayout videoReplay;
    private TextView     videoReplayText;
    private LinearLayout explainLayout;
    /**
     * Covers the video whenever it is not playing: shown on stop, next and finish, and hidden on
     * play and replay.
     */
    private View         maskingOutView;
    private ImageView    loadingView;
    private TextView     refreshBtn;
    private AnimationDrawable loadingAnimation;

    /**
     * Null until parseListSuccess runs; its keys are 0..n-1 from the controller, so currentIndex
     * indexes it directly.
     */
    private SparseArray<ActionEntity> data;
    private SportRecommendController controller;
    private PlayerBuilder            player;
    private ActionEntity             currentAction;
    /**
     * Starts from the Intent extra and is reset to 0 in parseListSuccess when it lies past the end
     * of the list.
     */
    private int                      currentIndex;
    private long startPreviewTime;//预览动作启动时间
    private long startVideoPlayTime;//开始播放视频时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is visible, so the display timeout does not
        // interrupt a video.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sport_recommend_detail);
        // The handler must exist before initController runs, because initController hands it to
        // the controller.
        handler = new MyHandler(SportRecommendDetailAct.this);
        setTitle();
        initViews();
        initEvents();
        initController();
        initData();
        // The preview and play timers start only after setup, so the reported durations exclude
        // layout time.
        startPreviewTime = System.currentTimeMillis();
        startVideoPlayTime = startPreviewTime;
    }

    @Override
    protected void setTitle() {
        ((RelativeLayout) findViewById(R.id.title_layout)).setBackgroundResource(R.color.sport_recommend_bg);
        titleLeft = findViewById(R.id.title_left);
        titleLeft.setBackgroundResource(R.drawable.icon_back_white);
        titleLeft.setOnClickListener(this);
        title = findViewById(R.id.title_middle);
        com.elneria.commonlibrary.util.TextUtils.setTypeface(this, title, "medium.otf");
        // The title bar's right-hand control is not used on this screen.
        findViewById(R.id.title_right).setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        videoName = findViewById(R.id.video_name);//动作名称
        videoPurpose = findViewById(R.id.video_purpose);//动作目的
        videoPlay = findViewById(R.id.video_play);//播放按钮
        videoReplay = findViewById(R.id.video_replay);//重播按钮
        videoStop = findViewById(R.id.video_stop);//停止按钮
        videoNext = findViewById(R.id.video_next);//下一个动作按钮
        TextView videoPlayText = findViewById(R.id.video_play_text);//播放按钮文字说明
        videoReplayText = findViewById(R.id.video_replay_text);//重播文字说明
        TextView videoStopText = findViewById(R.id.video_stop_text);//停止文字说明
        com.elneria.commonlibrary.util.TextUtils.setTypeface(this, videoName, "medium.otf");
        com.elneria.commonlibrary.util.TextUtils.setTypeface(this, videoPurpose, "medium.otf");
        com.elneria.commonlibrary.util.TextUtils.setTypeface(this, videoPlayText, "medium.otf");
        com.elneria.commonlibrary.util.TextUtils.setTypeface(this, videoReplayText, "medium.otf");
        com.elneria.commonlibrary.util.TextUtils.setTypeface(this, videoStopText, "medium.otf");
        com.elneria.commonlibrary.util.TextUtils.setTypeface(this, videoNext, "medium.otf");
        explainLayout = findViewById(R.id.explain);
        maskingOutView = findViewById(R.id.masking_out_view);
        loadingView = findViewById(R.id.loading);
        refreshBtn = findViewById(R.id.refresh);
        // The spinner runs from creation until onPrepare or onDownloadFail stops it.
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();
        loadingAnimation.start();
        initVideo();
    }

    private void initVideo() {
        TextureView textureView = findViewById(R.id.video);
        player = new PlayerBuilder(getApplication());
        player.setTextureView(textureView);
        // Registers this activity for onPrepare, onDownloadFail, onPlayFinish and onPlayError from
        // the player.
        player.setPlayCallback(this);
    }

    @Override
    protected void initEvents() {
        videoPlay.setOnClickListener(this);
        videoReplay.setOnClickListener(this);
        videoStop.setOnClickListener(this);
        videoNext.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
    }

    @Override
    protected void initController() {
        controller = new SportRecommendController(handler, getApplicationContext());
    }

    @Override
    protected void initData() {
        currentIndex = getIntent().getIntExtra("currentIndex", 0);
        // The header is filled from the Intent's description at once, so the screen has text
        // before parsing finishes; refreshView later overwrites it with the chosen action.
        ActionDescriptionModel description = getIntent().getParcelableExtra("description");
        title.setText(description.getActionName());
        videoName.setText(description.getActionName());
        videoPurpose.setText(description.getPurpose());
        refreshExplainLayout(description.getRemark(), description.getPoints());
        final String jsonStr = getIntent().getStringExtra("actionList");
        // Sound-pool setup and the call into parserList run off the main thread, and parserList
        // starts a second thread of its own for the JSON work.
        new Thread(new Runnable() {
            @Override
            public void run() {
                player.initSoundPool(getApplication());
                controller.parserList(jsonStr);
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        try {
            // Built before any branch runs, so the finally block can report the click to the
            // analytics aspect even when a branch returns early or throws.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            try {
                // Clicks flagged by the 500 ms double-click check are dropped here, but they still
                // pass through the finally block.
                if (BaseModUtils.isFastDoubleClick(500)) {
                    return;
                }
                // The title-bar back button reports seconds spent previewing under code 1 before
                // closing; the hardware back key in onKeyDown reports under the same code.
                if (view == titleLeft) {
                    //sa出现
                    StatisticsUtils.statisticsPreviewActionOnTodayTraining((System.currentTimeMillis() - startPreviewTime) / 1000,
                            title.getText().toString(), 1);
                    finish();
                }else if (view == videoPlay) {//播放按钮
                    // Playing hides the mask and swaps play for stop; the play timer restarts
                    // here, so a later stop report measures only this run.
                    maskingOutView.setVisibility(View.GONE);
                    videoPlay.setVisibility(View.GONE);
                    videoStop.setVisibility(View.VISIBLE);
                    player.play(currentAction);
                    startVideoPlayTime = System.currentTimeMillis();
                    DataGetter.getInstance().statistics(290000,290009,1,String.valueOf(currentAction.id));
                } else if (view == videoStop) {//停止播放
                    // Stopping shows the mask and a replay button with the plain replay label,
                    // then reports play time under code 3.
                    maskingOutView.setVisibility(View.VISIBLE);
                    videoStop.setVisibility(View.GONE);
                    videoReplay.setVisibility(View.VISIBLE);
                    videoReplayText.setText(R.string.sport_recommend_detail_replay);
                    player.stop();
                    StatisticsUtils.statisticsStartTodayTraining((System.currentTimeMillis() - startVideoPlayTime) / 1000,
                            title.getText().toString(), 3);
                } else if (view == videoReplay) {//重新播放
                    // Replay restarts the timer and the video without preparing the source again.
                    startVideoPlayTime = System.currentTimeMillis();
                    maskingOutView.setVisibility(View.GONE);
                    videoReplay.setVisibility(View.GONE);
                    videoStop.setVisibility(View.VISIBLE);
                    player.restart();
                } else if (view == videoNext) {//下一个动作
                    // Moving on resets the play timer but not the preview timer, so preview
                    // reports always measure the time since onCreate.
                    startVideoPlayTime = System.currentTimeMillis();
                    StatisticsUtils.statisticsPreviewActionOnTodayTraining((System.currentTimeMillis() - startPreviewTime) / 1000,
                            title.getText().toString(), 2);
                    maskingOutView.setVisibility(View.VISIBLE);
                    videoReplayText.setText(R.string.sport_recommend_detail_replay);
                    // onPrepare leaves next clickable only while currentIndex < data.size() - 1;
                    // with 3 actions it is disabled at index 2, so increments made through this
                    // button stay in range.
                    currentIndex++;
                    currentAction = data.get(currentIndex);
                    // All controls hide and the spinner shows until the player calls onPrepare or
                    // onDownloadFail for the new action.
                    loadingView.setVisibility(View.VISIBLE);
                    loadingAnimation.start();
                    videoNext.setVisibility(View.GONE);
                    videoPlay.setVisibility(View.GONE);
                    videoStop.setVisibility(View.GONE);
                    videoReplay.setVisibility(View.GONE);
                    refreshView();
                } else if (view == refreshBtn) {
                    // Refresh is shown only after onDownloadFail, and it retries preparing the
                    // same action.
                    refreshBtn.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingAnimation.start();
                    player.prepareSource(currentAction);
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            // rethrow lets any Throwable from the block escape unchanged without being declared.
            throw rethrow(throwable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released once and the field is cleared, so a second release cannot happen
        // through this path.
        if (player != null) {
            player.release();
            player = null;
        }
        // Clearing the weak reference makes MyHandler drop any message that still arrives from the
        // parse threads or network callbacks after destruction.
        handler.reference = null;
        handler = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player pauses when the activity leaves view, and onRestart resumes the same source.
        player.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        player.resume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports both the preview and play timers under code 1; the default handling
        // then continues.
        if(KeyEvent.KEYCODE_BACK==keyCode){
            StatisticsUtils.statisticsPreviewActionOnTodayTraining((System.currentTimeMillis() - startPreviewTime) / 1000,
                    title.getText().toString(), 1);
            StatisticsUtils.statisticsStartTodayTraining((System.currentTimeMillis() - startVideoPlayTime) / 1000,
                    title.getText().toString(), 1);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void parseListSuccess(SparseArray<ActionEntity> data) {
        this.data = data;
        // Example: with 5 actions an incoming index of 7 becomes 0, while an index of 3 is kept.
        currentIndex = currentIndex >= data.size() ? 0 : currentIndex;
        currentAction = data.get(currentIndex);
        refreshView();
    }

    private void refreshView() {
        title.setText(currentAction.name);
        videoName.setText(currentAction.name);
        videoPurpose.setText(currentAction.purpose);
        refreshExplainLayout(currentAction.remark, currentAction.points);
        // Preparation finishes through a player callback, either onPrepare or onDownloadFail.
        player.prepareSource(currentAction);
    }

    private void refreshExplainLayout(String remark, String points) {
        // Rebuilt from scratch for each action, with points first and remark second; an empty
        // section is left out together with its heading.
        explainLayout.removeAllViews();
        if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(points)) {
            TextView title = createContentTitleView(getResources().getString(R.string.sport_recommend_detail_points));
            explainLayout.addView(title);
            // Each line becomes one bullet: "a\nb" gives the heading followed by "• a" and "• b".
            String[] pointArray = points.split("\n");
            if (null != pointArray && pointArray.length > 0) {
                for (int i = 0; i < pointArray.length; i++) {
                    explainLayout.addView(createContentView(pointArray[i]));
                }
            }
        }
        if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(remark)) {
            TextView remarkTitle = createContentTitleView(getResources().getString(R.string.sport_recommend_detail_remark));
            explainLayout.addView(remarkTitle);
            String[] remarkArray = remark.split("\n");
            if (null != remarkArray && remarkArray.length > 0) {
                for (int i = 0; i < remarkArray.length; i++) {
                    explainLayout.addView(createContentView(remarkArray[i]));
                }
            }
        }
    }

    /**
     * 创建说明title
     */
    private TextView createContentTitleView(String content) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.sport_recommend_detail_explain_title_margin_top), 0, 0);
        TextView textView = new TextView(this);
        textView.setLayoutParams(layoutParams);
        textView.setText(content);
        textView.setTextColor(getResources().getColor(R.color.sport_recommend_item_point_content_color));
        textView.setTextSize(14);
        TextPaint tp = textView.getPaint();
        // Headings get fake bold on top of the custom typeface; content views skip the bold and
        // use a different top-margin resource.
        tp.setFakeBoldText(true);
        com.elneria.commonlibrary.util.TextUtils.setTypeface(this, textView, "medium.otf");
        return textView;
    }

    /**
     * 创建说明内容
     */
    private TextView createContentView(String content) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.sport_recommend_detail_explain_content_margin_top), 0, 0);
        TextView textView = new TextView(this);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(getResources().getColor(R.color.sport_recommend_item_point_content_color));
        textView.setTextSize(14);
        // Prefixes each line with a bullet character and a space.
        textView.setText("\u2022 " + content);
        com.elneria.commonlibrary.util.TextUtils.setTypeface(this, textView, "medium.otf");
        return textView;
    }


    @Override
    public void onDownloadFail(String str) {
        // The spinner stops and refresh takes its place; a toast appears only when the message is
        // non-empty.
        loadingView.setVisibility(View.GONE);
        loadingAnimation.stop();
        refreshBtn.setVisibility(View.VISIBLE);
        if (!com.elneria.commonlibrary.util.TextUtils.isEmpty(str)){
            ElneriaToast.showBlackToast(this,str);
        }
    }

    @Override
    public void onPrepare() {
        loadingAnimation.stop();
        loadingView.setVisibility(View.GONE);
        videoNext.setVisibility(View.VISIBLE);
        // Example: with 4 actions, indexes 0 to 2 leave next clickable, while index 3 disables it
        // and greys its text.
        if (currentIndex < data.size() - 1) {
            videoNext.setClickable(true);
        } else {
            videoNext.setClickable(false);
            videoNext.setTextColor(getResources().getColor(R.color.sport_recommend_detail_next_not_click));
        }
        videoPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayFinish() {
        // Reports play time under code 4, then offers replay with the "again" label instead of the
        // plain label used after stop.
        StatisticsUtils.statisticsStartTodayTraining((System.currentTimeMillis() - startVideoPlayTime) / 1000,
                title.getText().toString(), 4);
        maskingOutView.setVisibility(View.VISIBLE);
        videoStop.setVisibility(View.GONE);
        videoReplayText.setText(R.string.sport_recommend_detail_replay_again);
        videoReplay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayError(String message) {
        // With a message, the toast shows and the activity finishes 300 ms later through the
        // handler; a parse failure passes null and finishes at once.
        if (!android.text.TextUtils.isEmpty(message)) {
            ElneriaToast.showBlackToast(this, message);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 300);
        } else {
            finish();
        }
    }

    // 不声明受检异常地重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * Static with a weak reference, so queued messages do not keep a destroyed activity reachable.
     */
    public static class MyHandler extends Handler {
        public static final int               WHAT_PARSER_SUCCESS = 1;
        public static final int               WHAT_PARSER_FAIL    = 2;
        private WeakReference<SportRecommendDetailAct> reference;

        public MyHandler(SportRecommendDetailAct t) {
            reference = new WeakReference<>(t);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference == null || reference.get() == null) {
                return;
            }
            // A parse success shows the list. A parse failure finishes the activity. Other message
            // codes fall through.
            switch (msg.what) {
                case WHAT_PARSER_SUCCESS://解析json成功
                    // msg.obj is the SparseArray built by parserList, and the cast is unchecked.
                    reference.get().parseListSuccess((SparseArray<ActionEntity>) msg.obj);
                    break;
                case WHAT_PARSER_FAIL:
                    // A parse failure goes through onPlayError with no message, so the activity
                    // finishes immediately without a toast.
                    reference.get().onPlayError(null);
                    break;
            }
        }
    }

    static {
        // Runs at class load, so the join point exists before any click can arrive.
        initJoinPoints();
    }

    /**
     * Builds the static join point for onClick from its declaring class and method signature.
     */
    private static final void initJoinPoints() {
        Factory factory = new Factory("SportRecommendDetailAct.java", SportRecommendDetailAct.class);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.elneria.burncamp.sportrecommend.SportRecommendDetailAct", "android.view.View", "view", "", "void"), 160);
    }

}
