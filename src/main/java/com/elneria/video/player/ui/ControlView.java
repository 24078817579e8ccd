/*
 * Draws the on-screen controls of a workout video player over two alternative layouts, landscape
 * and portrait, and updates them from calls the player makes through the AbstractControlView
 * methods. The constructor inflates both layouts and binds the seek bar and countdown image once,
 * then calls initView on the landscape root. Each orientation switch calls initView again, so the
 * widget fields point at the visible layout. Texts and counters kept in fields (actionName,
 * groupPercent, percent, times, actionCount, canNext, canPre) refill the newly bound widgets. Taps
 * are forwarded to the ControlViewListener, which must be attached before any tap or close
 * request, and overlays for the pause, rest and question phases are opened and closed by paired
 * methods.
 */
package com.elneria.video.player.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.model.CurrentPlayEntity;
import com.elneria.model.QuestionEntity;
import com.elneria.video.R;
import com.elneria.video.data.source.CacheUtil;
import com.elneria.video.player.control.ControlHider;
import com.elneria.video.player.control.ElneriaSeekBar;
import com.elneria.video.util.TextUtils;
import com.elneria.video.util.Utils;
import com.elneria.video.util.VideoDialogFactory;
import com.elneria.video.util.VideoNotifyEvent;
import com.elneria.video.util.VideoNotifyUtils;
import com.elneria.video.view.CircleProgressBar;
import com.elneria.video.view.wheelView.CotrlWheelView;
import com.elneria.video.view.wheelView.adpSexAdapterHeight;

public class ControlView extends AbstractControlView implements View.OnClickListener {
    private ControlViewListener viewListener;

    private View rl_control;


    private ImageButton ibplay;
    private ImageView ibnext;
    private ImageView ibprev;
    private ImageView ibpause;
    private TextView tvtime;
    private ElneriaSeekBar sbprogress;


    private TextView tvprename;
    private TextView tvnextname;
    private String CONTROL_NEXT;
    /**
     * Default true, so both buttons start visible until showCanNext or showCanPre says otherwise.
     */
    private boolean canNext = true;
    private boolean canPre = true;
    private View v_pause_mask;

    private RelativeLayout rlpausemask;
    private View rl_controlview;
    private SimpleDraweeView pause_action_image;
    private TextView tv_current_name_play;
    private TextView close_video_txt;
    private TextView tvplaynum;
    private TextView change_plan;
    private View tv_c_tips;


    private RelativeLayout rlrelax;
    private SimpleDraweeView action_img;
    private TextView tvrelaxnextname;
    private TextView tvrelaxcountdown;


    private ViewGroup rl_question;
    private TextView tv_question_name;
    private TextView tv_question_countdown;
    private TextView tv_question_nextname;
    private CotrlWheelView wv_num;
    private adpSexAdapterHeight adpsex;

    /**
     * 动作百分比
     */
    private TextView action_percent_txt;
    /**
     * 组百分比
     */
    private TextView group_percent_txt;
    /**
     * 动作名称
     */
    private TextView action_name_txt;


    private View landscape_controlView;
    private CircleProgressBar video_circle_progress_bar;

    private View portrait_controlView;
    private ProgressBar video_level_progress_bar;
    /**
     * Last texts shown for the current action; showLandscapeView and showPortraitView copy them
     * into the freshly bound text views.
     */
    private String actionName = "";
    private String groupPercent = "";
    private String percent = "";
    /**
     * Starts true because the constructor shows the landscape layout; onClick flips it after each
     * switch, and setActionProperty, setTimesOfGroup and playNextGroupAction read it to pick which
     * progress bar to update.
     */
    private boolean isLandscape = true;
    /**
     * actionCount is the target per group and actionUnit selects its text format, 0 for a plain
     * count and 1 for a count with a trailing double-quote mark; both are set by
     * setActionProperty.
     */
    private int actionCount;
    private int actionUnit;
    /**
     * Counted up by one per setTimesOfGroup call and zeroed when an action or group starts; the
     * show methods use it to restore the progress bar after an orientation switch.
     */
    private int times = 0;

    private QuestionEntity question;
    /**
     * Text removed from the selected wheel item before endQuestionRelax parses it as a number.
     */
    private final String greaterText;
    private String campId;
    private boolean campOver;
    /**
     * Value 2 selects the blue color scheme and the blue countdown images, and hides change_plan.
     */
    private int type;
    private Context context;

    private ImageView screen_change_img;//横竖屏切换
    private ImageView count_down_img;//倒计时
    /**
     * Lets setCountDown start the countdown animation only on its first call.
     */
    private boolean isFirstLoad = true;
    private TextView tvctips;
    private TextView tvtouchgo;
    private ControlHider controlHider;

    /**
     * 当前播放状态实体
     */
    private CurrentPlayEntity mCurrentPlayEntity;

    public String getCampId() {
        return campId;
    }

    public void setCampId(String campId) {
        this.campId = campId;
    }

    public boolean isCampOver() {
        return campOver;
    }

    public void setCampOver(boolean campOver) {
        this.campOver = campOver;
        // Only hides; passing false does not show change_plan again.
        if (campOver && null != change_plan) {
            change_plan.setVisibility(GONE);
        }
    }

    private void changeView() {
        // Recolors the seek bar, circle bar, rest panel and pause mask of the currently bound
        // layout, so initView calls it after every rebind.
        if (type == 2) {
            sbprogress.changeUI(Color.parseColor("#508CF0"));
            video_circle_progress_bar.changeColor(Color.parseColor("#508CF0"));
            rlrelax.setBackgroundColor(Color.parseColor("#508CF0"));
            rlpausemask.setBackgroundColor(Color.parseColor("#508CF0"));
            change_plan.setVisibility(GONE);
        }
    }


    @Override
    public void addControlViewListener(ControlViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * 显示横屏
     */
    private void showLandscapeView() {
        landscape_controlView.setVisibility(VISIBLE);
        portrait_controlView.setVisibility(GONE);
        // Looked up again on each call because the landscape bar lives inside
        // landscape_controlView.
        video_circle_progress_bar = (CircleProgressBar) landscape_controlView.findViewById(R.id.video_circle_progress_bar);
        initView(landscape_controlView);
        // Float division gives the completed fraction, e.g. 3 of 12 gives 0.25; before
        // setActionProperty both values are 0, and float 0/0 does not throw.
        video_circle_progress_bar.setProgress((float) times / actionCount);
        action_name_txt.setText(actionName);
        group_percent_txt.setText(groupPercent);
        action_percent_txt.setText(percent);
    }

    /**
     * 显示竖屏
     */
    private void showPortraitView() {
        landscape_controlView.setVisibility(GONE);
        portrait_controlView.setVisibility(VISIBLE);
        // Same id as the landscape circle bar, but here it is cast to a linear ProgressBar, so max
        // and progress are whole counts instead of a fraction.
        video_level_progress_bar = (ProgressBar) portrait_controlView.findViewById(R.id.video_circle_progress_bar);
        initView(portrait_controlView);
        action_name_txt.setText(actionName);
        group_percent_txt.setText(groupPercent);
        video_level_progress_bar.setMax(actionCount);
        video_level_progress_bar.setProgress(times);
        if (type == 2) {
            video_level_progress_bar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_new));
        }
        action_percent_txt.setText(percent);
        // No listener is attached while the constructor runs, so the seek bar scale is only set
        // here once one exists.
        if (null != viewListener) {
            sbprogress.setMax(1000, viewListener.getGroupTime(), viewListener.getTotalTime());
        }
    }

    /**
     * Rebinds every per-layout widget field to the children of rootview and registers this view as
     * their click handler; the seek bar and countdown image are bound once in the constructor
     * instead.
     */
    private void initView(View rootview) {
        v_pause_mask = rootview.findViewById(R.id.v_pause_mask);
        rl_controlview = rootview.findViewById(R.id.rl_controlview);
        screen_change_img = (ImageView) rootview.findViewById(R.id.screen_change_img);
        ibnext = (ImageView) rootview.findViewById(R.id.ib_next);
        ibpause = (ImageView) rootview.findViewById(R.id.ib_pause);
        ibplay = (ImageButton) rootview.findViewById(R.id.ib_play);
        ibprev = (ImageView) rootview.findViewById(R.id.ib_prev);
        rl_control = rootview.findViewById(R.id.rl_control);
        tvtime = (TextView) rootview.findViewById(R.id.tv_time);
        group_percent_txt = (TextView) rootview.findViewById(R.id.group_percent_txt);
        action_percent_txt = (TextView) rootview.findViewById(R.id.action_percent_txt);
        action_name_txt = (TextView) rootview.findViewById(R.id.action_name_txt);
        TextUtils.setTypeface(context, tvtime, "bold.otf");
        TextUtils.setTypeface(context, group_percent_txt, "bold.otf");
        TextUtils.setTypeface(context, action_percent_txt, "bold.otf");
        TextUtils.setTypeface(context, action_name_txt, "bold.otf");
        tvprename = (TextView) rootview.findViewById(R.id.tv_prename);
        tvnextname = (TextView) rootview.findViewById(R.id.tv_nextname);
        rlpausemask = (RelativeLayout) rootview.findViewById(R.id.rl_pause_mask);
        pause_action_image = (SimpleDraweeView) rootview.findViewById(R.id.pause_action_image);
        close_video_txt = (TextView) rootview.findViewById(R.id.close_video_txt);
        tv_current_name_play = (TextView) rootview.findViewById(R.id.tv_relax_pausename);
        tvplaynum = (TextView) rootview.findViewById(R.id.tv_playnum);
        tv_c_tips = rootview.findViewById(R.id.tv_c_tips);
        change_plan = (TextView) rootview.findViewById(R.id.change_plan);


        rlrelax = (RelativeLayout) rootview.findViewById(R.id.rl_relax);
        tvrelaxnextname = (TextView) rootview.findViewById(R.id.tv_relax_nextname);
        action_img = (SimpleDraweeView) rootview.findViewById(R.id.action_image);
        tvrelaxcountdown = (TextView) rootview.findViewById(R.id.tv_relax_countdown);

        rl_question = (ViewGroup) rootview.findViewById(R.id.rl_question);
        tv_question_name = (TextView) rootview.findViewById(R.id.tv_question_name);
        tv_question_countdown = (TextView) rootview.findViewById(R.id.tv_question_countdown);
        tv_question_nextname = (TextView) rootview.findViewById(R.id.tv_question_nextname);
        wv_num = (CotrlWheelView) rootview.findViewById(R.id.wv_num);
        // Registers the ControlView itself, so a tap that no child consumes reaches onClick as
        // view == this and brings the controls back.
        setOnClickListener(this);
        close_video_txt.setOnClickListener(this);
        screen_change_img.setOnClickListener(this);
        ibnext.setOnClickListener(this);
        ibpause.setOnClickListener(this);
        ibplay.setOnClickListener(this);
        ibprev.setOnClickListener(this);
        rlpausemask.setOnClickListener(this);
        rlrelax.setOnClickListener(this);
        change_plan.setOnClickListener(this);
        // A new hider is made over the newly bound control row, so later show and release calls
        // act on the visible layout.
        controlHider = new ControlHider(rl_control);


        CONTROL_NEXT = context.getString(R.string.control_next);

        // Both flags are reapplied to the newly bound buttons on every rebind.
        showCanNext(canNext);
        showCanPre(canPre);
        changeView();
        // Hides change_plan again in the new layout if the camp is already over.
        setCampOver(campOver);
    }


    /**
     * type and context must be set before showLandscapeView, because initView reads context for
     * strings and fonts and changeView reads type.
     */
    public ControlView(Context context, String uuid, int type) {
        super(context);
        this.type = type;
        this.context = context;
        greaterText = context.getString(R.string.v_b_10);
        // The play-state record gets only the uuid here; setActionProperty fills in the rest and
        // caches it.
        mCurrentPlayEntity = new CurrentPlayEntity();
        mCurrentPlayEntity.setUuid(uuid);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.video_control_view, this);

        count_down_img = (ImageView) v.findViewById(R.id.count_down_img);
        landscape_controlView = (View) v.findViewById(R.id.landscape_layout);
        portrait_controlView = (View) v.findViewById(R.id.portrait_layout);
        // The seek bar must be bound before showLandscapeView, since changeView calls changeUI on
        // it when type is 2.
        sbprogress = (ElneriaSeekBar) v.findViewById(R.id.sb_progress);

        showLandscapeView();

    }

    @Override
    public void reset() {

        // Returns to the plain playing state: all three overlays closed, controls visible, seek
        // bar back at zero.
        rlpausemask.setVisibility(View.GONE);
        rlrelax.setVisibility(View.GONE);
        rl_question.setVisibility(View.GONE);

        v_pause_mask.setVisibility(GONE);
        rl_controlview.setVisibility(VISIBLE);
        controlHider.show();
        resetProgress();
    }

    @Override
    public void resetProgress() {
        sbprogress.setProgress(0);
        if (null != viewListener) {
            sbprogress.setMax(1000, viewListener.getGroupTime(), viewListener.getTotalTime());
        }
    }

    @Override
    public void resume(int restTime) {
        // Switches the pause mask from its paused look (play button, tips) to a countdown look
        // (action name, remaining seconds); the mask stays visible until hidePauseMask.
        ibplay.setVisibility(INVISIBLE);
        tv_c_tips.setVisibility(INVISIBLE);
        tv_current_name_play.setVisibility(VISIBLE);
        tvplaynum.setVisibility(VISIBLE);
        tvplaynum.setText(Integer.toString(restTime));
    }

    @Override
    public void setPlayDownNum(int num) {
        // Updates only the number; its visibility is set by resume and showPauseMask.
        tvplaynum.setText(Integer.toString(num));
    }

    @Override
    public void hidePauseMask() {
        rlpausemask.setVisibility(View.GONE);
        rl_controlview.setVisibility(VISIBLE);
        sbprogress.setVisibility(VISIBLE);
    }

    @Override
    public void showPauseMask(String name, String imgurl, String distance) {
        // An empty name or image URL leaves the previous content in place; the seek bar and rest
        // panel are hidden while the mask is up.
        count_down_img.setVisibility(GONE);
        ibplay.setVisibility(VISIBLE);
        tv_c_tips.setVisibility(VISIBLE);
        tvplaynum.setVisibility(INVISIBLE);
        if (!TextUtils.isEmpty(name)) {
            tv_current_name_play.setText(name);
        }
        if (!TextUtils.isEmpty(imgurl)) {
            pause_action_image.setImageURI(imgurl);
        }
        rlpausemask.setVisibility(View.VISIBLE);
        sbprogress.setVisibility(GONE);
        rlrelax.setVisibility(GONE);
    }

    @Override
    public void releaseData() {
        // Like reset, but the seek bar is left untouched and the hider is released instead of
        // shown.
        rlpausemask.setVisibility(View.GONE);
        rlrelax.setVisibility(View.GONE);
        rl_question.setVisibility(View.GONE);
        rl_controlview.setVisibility(VISIBLE);
        controlHider.release();
    }

    @Override
    public void showQuestionRelaxTime(int time) {
        tv_question_countdown.setText(String.valueOf(time));
    }

    @Override
    public void showQuestionRelax(String nextGroup, QuestionEntity question, int time) {
        // The question is kept so endQuestionRelax can write the chosen answer back into it.
        this.question = question;
        rl_question.setVisibility(View.VISIBLE);

        tv_question_name.setText(question.description);
        tv_question_countdown.setText(String.valueOf(time));
        tv_question_nextname.setText(nextGroup);
        wv_num.setRightText("");
        wv_num.setViewBgID(0);
        wv_num.setLineFill();
        wv_num.setBackgroundColor(Color.WHITE);
        wv_num.setRightTextColor(Color.parseColor("#00C3B5"));
        wv_num.setRightTextMaging(Utils.dip2px(getContext(), 40f));
        wv_num.setLine_color(Color.parseColor("#CBCBCF"));
        wv_num.setBgColor("#FFFFFF");
        wv_num.setItemScale(true);

        // A non-empty answerEntities list gives a wheel of the answerList strings; otherwise the
        // adapter is built from question.min and question.max.
        if (question.answerEntities.size() > 0) {
            String[] strings = new String[question.answerList.size()];
            question.answerList.toArray(strings);
            adpsex = new adpSexAdapterHeight(getContext(), strings);
        } else {
            adpsex = new adpSexAdapterHeight(getContext(), 1, question.min, question.max,
                    question.max);

        }

        adpsex.setItemHeight(Utils.dip2px(context, 35));
        wv_num.setViewAdapter(adpsex);
        // defaultIndex is an item position in the adapter, not a value.
        wv_num.setCurrentItem(question.defaultIndex);
        int left = Utils
                .dip2px(context, 146f);
        // Equal 146dp left and right margins around the wheel's current-item area.
        wv_num.setCurrentMargin(left, 0, left, 0);
    }

    @Override
    public void setPreAndNextGroupName(String groupName, String afterGroupName) {
        tvprename.setText(groupName);
        tvnextname.setText(afterGroupName);
    }


    @Override
    public void showRelaxCountdown(int second) {
        tvrelaxcountdown.setText(Integer.toString(second));
    }

    @Override
    public void showRelax(String nextGroup, String imgurl, int rest) {
        // The next group name also goes into the main action name text, so that text shows the
        // upcoming group during the rest.
        action_name_txt.setText(nextGroup);
        tvrelaxnextname.setText(nextGroup);
        action_img.setImageURI(imgurl);
        tvrelaxcountdown.setText(Integer.toString(rest));
        rlrelax.setVisibility(View.VISIBLE);
        sbprogress.setVisibility(GONE);
    }

    @Override
    public void endRelax() {
        rlrelax.setVisibility(GONE);
        sbprogress.setVisibility(VISIBLE);
    }


    @Override
    public void endQuestionRelax() {
        rl_question.setVisibility(View.GONE);

        // Reads the selected item text, strips greaterText and parses the rest, e.g. an item
        // reading 15 stores 15 in question.times. When the text is not a number, or anything else
        // throws, the item index is stored instead, e.g. the third item gives 2.
        try {
            Integer value = Integer.parseInt(adpsex.getItemText(wv_num.getCurrentItem())
                    .toString().replace(greaterText, ""));
            question.times = value;
        } catch (Exception e) {
            question.times = wv_num.getCurrentItem();
            e.printStackTrace();
        }
    }

    @Override
    public void showCanNext(boolean show) {
        canNext = show;
        // Uses GONE rather than INVISIBLE, so a hidden button gives up its space.
        if (show) {
            ibnext.setVisibility(View.VISIBLE);
        } else {
            ibnext.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCanPre(boolean show) {
        canPre = show;
        if (show) {
            ibprev.setVisibility(View.VISIBLE);
        } else {
            ibprev.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBlackMask() {

    }


    @Override
    public void showPopUpMask() {
        // Opens the pause mask with the play button, tips and countdown number all hidden.
        rlpausemask.setVisibility(View.VISIBLE);
        ibplay.setVisibility(INVISIBLE);
        tv_c_tips.setVisibility(INVISIBLE);
        tvplaynum.setVisibility(INVISIBLE);
    }

    public boolean videoPause() {
        // Reports paused whenever the pause mask is visible, which also holds while showPopUpMask
        // has opened it.
        if (null != rlpausemask && rlpausemask.getVisibility() == VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void hidePopUpMask() {
        rlpausemask.setVisibility(View.GONE);
    }

    @Override
    public void hideBlackMask() {
        if (null != v_pause_mask) {
            if (v_pause_mask.getVisibility() != View.GONE) {
                v_pause_mask.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setLineProgress(int progress) {
        sbprogress.setProgress(progress);
    }

    @Override
    public void setActionProperty(int unit, int count, String txt, String url, String name) {
        // Starts a new action. It saves the start time, percent text, name and image URL to the
        // cache under current_play_video and zeroes the bar of the current orientation. It then
        // formats the group target: unit 0 with count 12 gives 12, and unit 1 with count 30 gives
        // 30 with a trailing double-quote. Any other unit keeps the previous groupPercent.
        percent = txt;
        actionName = name;

        mCurrentPlayEntity.setStartTime(System.currentTimeMillis());
        mCurrentPlayEntity.setPercent(txt);
        mCurrentPlayEntity.setActionName(name);
        mCurrentPlayEntity.setImageUrl(url);
        CacheUtil.saveCache(mCurrentPlayEntity, context, "current_play_video");
        if (isLandscape) {
            video_circle_progress_bar.setProgress(0);
        } else {
            video_level_progress_bar.setProgress(0);
        }
        times = 0;
        actionUnit = unit;
        actionCount = count;
        switch (actionUnit) {
            case 0:
                groupPercent = actionCount + "";
                break;
            case 1:
                groupPercent = actionCount + "\"";
                break;
        }
        group_percent_txt.setText(groupPercent);
        action_percent_txt.setText(txt);
        action_name_txt.setText(name);
    }

    @Override
    public void setTimesOfGroup(int times) {
        // The text and bar use the times argument, while the field is counted up by one per call.
        // With unit 0, times 4 and count 12 the text is 4/12; the landscape bar gets 0.333, and
        // the portrait bar gets max 12 and progress 4.
        group_percent_txt.setVisibility(VISIBLE);
        this.times++;
        switch (actionUnit) {
            case 0:
                groupPercent = times + "/" + actionCount;
                break;
            case 1:
                groupPercent = times + "\"";
                break;
        }
        group_percent_txt.setText(groupPercent);
        if (isLandscape) {
            video_circle_progress_bar.setProgress((float) times / actionCount);
        } else {
            video_level_progress_bar.setMax(actionCount);
            video_level_progress_bar.setProgress(times);
        }
    }

    @Override
    public void playNextGroupAction() {
        // Restores the full-count text and empties the bar for the next group; the times field is
        // reset as well.
        times = 0;
        switch (actionUnit) {
            case 0:
                groupPercent = actionCount + "";
                break;
            case 1:
                groupPercent = actionCount + "\"";
                break;
        }
        group_percent_txt.setText(groupPercent);
        // Only the bar of the current orientation is cleared; the other is refilled from times
        // when the layout is switched.
        if (isLandscape) {
            video_circle_progress_bar.setProgress(0);
        } else {
            video_level_progress_bar.setMax(actionCount);
            video_level_progress_bar.setProgress(0);
        }
    }

    @Override
    public void setCountDown() {
        // Runs once: one second after the first call the countdown starts at 3, and
        // setCountDownText steps it down to 0.
        int delay = 1000;
        if (isFirstLoad) {
            count_down_img.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setCountDownText(3);
                }
            }, delay);
            isFirstLoad = false;
        }
    }

    @Override
    public void hideSwitchScreenButton(boolean isVisibility) {
        // Only hides the button; false leaves its visibility as it is.
        if (isVisibility) {
            screen_change_img.setVisibility(GONE);
        }
    }

    @Override
    public void setTrainingTime(String trainingTime) {
        tvtime.setText(trainingTime);
    }

    @Override
    public void onClick(View view) {

        // viewListener is used without a null check, so it must be attached before any control can
        // be tapped.
        if (view == ibplay) {
            viewListener.onClickResume();
        } else if (view == ibpause) {
            viewListener.onClickPause();
            controlHider.show();
        } else if (view == ibnext) {
            viewListener.onClickNext();
            // Skipping ahead hides any countdown image still on screen.
            count_down_img.setVisibility(GONE);
            controlHider.show();
        } else if (view == ibprev) {
            viewListener.onClickPrevious();
            controlHider.show();
        } else if (view == rlrelax) {
            viewListener.onClickEndRelax();
        } else if (view == this) {
            controlHider.show();
        } else if (view == close_video_txt) {
            confirmQuit();
        } else if (view == screen_change_img) {
            // The event carries 2 for portrait and 1 for landscape; the layout is rebound before
            // isLandscape flips, which works because the show methods do not read the flag.
            if (isLandscape) {
                VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.PlayScreenChange(2));
                showPortraitView();
            } else {
                VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.PlayScreenChange(1));
                showLandscapeView();
            }
            isLandscape = !isLandscape;
        } else if (view == change_plan) {
            // Posts a plan change request for the stored campId with value 2.
            VideoNotifyUtils.getDefault().notifyDataChange(new VideoNotifyEvent.ChangeWeekPlan(campId, 2));
        }
    }

    @Override
    public void clickClose() {
        // A close request is ignored while the question or rest overlay is open, and it only
        // pauses when the listener reports play state 1; any other state leaves things unchanged.
        if (rl_question.getVisibility() == View.VISIBLE) {
            return;
        }
        if (rlrelax.getVisibility() == View.VISIBLE) {
            return;
        }
        int state = viewListener.getPlayState();
        if (state == 1) {
            viewListener.onClickPause();
            controlHider.show();
        }
    }

    private void confirmQuit() {
        String title;
        String positiveText;
        String negativeText;
        // Video type 1 gets its own title and button texts; every other type gets the close-action
        // texts.
        if (viewListener.getVideoType() == 1) {
            title = context.getString(R.string.v_p_interrupt);
            positiveText = context.getString(R.string.v_w_think);
            negativeText = context.getString(R.string.v_p_content);
        } else {
            title = context.getString(R.string.close_action);
            positiveText = context.getString(R.string.v_a_cancel);
            negativeText = context.getString(R.string.confirm_close_current_video);
        }

        final VideoDialogFactory dialogFactory = new VideoDialogFactory(viewListener.getActivity(), -1);
        // The first listener dismisses the dialog and then calls interrupt on the listener; the
        // second only dismisses.
        dialogFactory.createDialogTemplateOne(negativeText
                , title, positiveText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFactory.dismiss();
                        viewListener.interrupt();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFactory.dismiss();
                    }
                });
    }

    /**
     * Shows the image for i (3, 2, 1, or 0 for go, in blue when type is 2) and fades and scales it
     * in over 300ms. After a further 700ms it calls itself with i - 1, so each step takes about
     * one second. Values outside 0 to 3 keep the current image but still animate.
     */
    private void setCountDownText(final int i) {
        switch (i) {
            case 0:
                if (type == 2) {
                    count_down_img.setImageResource(R.mipmap.video_count_down_go_blue);
                } else {
                    count_down_img.setImageResource(R.mipmap.video_count_down_go);
                }
                break;
            case 1:
                if (type == 2) {
                    count_down_img.setImageResource(R.mipmap.video_count_down_one_blue);
                } else {
                    count_down_img.setImageResource(R.mipmap.video_count_down_one);
                }
                break;
            case 2:
                if (type == 2) {
                    count_down_img.setImageResource(R.mipmap.video_count_down_two_blue);
                } else {
                    count_down_img.setImageResource(R.mipmap.video_count_down_two);
                }
                break;
            case 3:
                if (type == 2) {
                    count_down_img.setImageResource(R.mipmap.video_count_down_three_blue);
                } else {
                    count_down_img.setImageResource(R.mipmap.video_count_down_three);
                }
                break;
            default:
                break;
        }

        // Alpha rising from 0.1 and both scales rising from 0.2 to 1 make the image grow into
        // view.
        ObjectAnimator alPV = ObjectAnimator.ofFloat(count_down_img, "alpha", 0.1f, 1f);
        ObjectAnimator alX = ObjectAnimator.ofFloat(count_down_img, "scaleX", 0.2f, 1f);
        ObjectAnimator alY = ObjectAnimator.ofFloat(count_down_img, "scaleY", 0.2f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alPV, alX, alY);
        set.setDuration(300);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                final int delay = 700;
                count_down_img.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the go image (i = 0) the image is hidden; starting from 3 the
                        // sequence is 3, 2, 1, go, then gone.
                        if (i - 1 >= 0) {
                            setCountDownText(i - 1);
                        } else {
                            count_down_img.setVisibility(GONE);
                        }
                    }
                }, delay);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
