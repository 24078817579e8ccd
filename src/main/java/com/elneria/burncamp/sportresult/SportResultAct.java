/*
 * Shows the result of a training session: a title with week, day and time, a progress ring, the
 * completed-group count, the total sport time and a list of actions for each category. When the
 * intent carries a GetTrainDetailEntity, the result is fetched through VideoRepository and mapped
 * into a WeekResultEntity. Otherwise a WeekResultEntity is read from the intent and uploaded, and
 * the returned id is kept for a later check-in. The screen builds two view trees from the same
 * data: detailLayout for the screen and share_details_layout for a summary image. The bottom
 * button's visibility and action depend on the static WeekPlanActivity.platformCode and status, on
 * fromType, on campOver and on the upload outcome.
 */
package com.elneria.burncamp.sportresult;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.burncamp.data.source.RemoteDataSource;
import com.elneria.burncamp.data.source.VideoRepository;
import com.elneria.burncamp.sportplan.WeekPlanActivity;
import com.elneria.commonlibrary.callback.SetCardCallback;
import com.elneria.commonlibrary.entity.VideoElneriaEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.router.DataGetter;
import com.elneria.commonlibrary.util.BaseModUtils;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.PhoneUtil;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.commonlibrary.view.CircleProgressBar;
import com.elneria.model.UploadAnswerEntity;
import com.elneria.model.WeekResultEntity;
import com.elneria.video.data.sportresult.GetWeekResultEntity;
import com.elneria.video.util.VideoNotifyEvent;
import com.elneria.video.util.VideoNotifyUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 训练的结果
 */
public class SportResultAct extends ElneriaActivity implements View.OnClickListener {

    private ScrollView s_scroll;
    private RelativeLayout rl_head;
    private LinearLayout detailLayout;
    private LinearLayout share_details_layout;
    private CircleProgressBar circleProgressBar;
    private TextView completeStatus, sportTime, textLeft, titleMiddle;
    /**
     * The result being shown. It comes from the fetched response or from the intent, and
     * refreshView, upload and the click handlers all read it.
     */
    private WeekResultEntity entity;
    /**
     * Pattern "HH:mm" both parses the response's day time into currentTime and prints it in the
     * title. Parsing keeps only the hour and minute, so formatting the value again gives back the
     * same "HH:mm" text.
     */
    private SimpleDateFormat format;
    private View bottom_button,bottom_button_refresh;
    /**
     * Id returned by a successful upload and later passed to checkIn. It stays at its default 0 on
     * the fetch path and when the upload fails.
     */
    private int sportDataId;
    private VideoRepository videoRepository;
    /**
     * From the "campOver" extra, default false. When true, a successful upload hides the bottom
     * button instead of applying the usual visibility rule.
     */
    private boolean campOver;
    private String cardUrl;
    /**
     * From the "source" extra, default 0. It is passed to jumpHomePage when the check-in request
     * returns.
     */
    private int source;
    /**
     * Request codes that onActivityResult matches to choose between the change-plan and check-in
     * handling.
     */
    public static final int REQUEST_CODE_CHANGE_PLAN = 1;
    private static final int REQUEST_CODE_CHECK_IN = 2;
    private TextView changePlanBtn;
    private int fromType = 0;//1-不播放完成音效并隐藏底部按钮
    private int version;//2-显示切换计划入口

    /**
     * fromType is read before initViews and openAssetMusics because both check it. format is
     * created before initData because the intent path calls refreshView synchronously, and
     * refreshView formats the time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_result);
        // The translucent status bar flag is applied only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        format = new SimpleDateFormat("HH:mm");
        if (getIntent() != null) {
            fromType = getIntent().getIntExtra("fromType", 0);
        }
        setTitle();
        initViews();
        initData();
        openAssetMusics();
    }

    /**
     * Plays the bundled completion sound once. It returns at once when fromType is 1, and any
     * IOException is only printed, so the screen still opens without sound.
     */
    private void openAssetMusics() {
        if (fromType == 1) return;
        try {
            AssetManager assetManager = getAssets();
            AssetFileDescriptor fileDescriptor = assetManager.openFd("mp3/g_complete.mp3");
            MediaPlayer player = new MediaPlayer();
            try {
                // openFd gives a descriptor for the whole package file, so the start offset and
                // length are needed to play just this asset.
                player.setDataSource(fileDescriptor.getFileDescriptor(),
                        fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.prepare();
            } catch (IOException e) {
                player.release();
                throw e;
            } finally {
                fileDescriptor.close();
            }
            // No field keeps the player, so it is released in this listener once playback ends.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // Both left and right channels are set to 70% volume.
            player.setVolume(0.7f, 0.7f);
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the shared title bar. The left view becomes a close button that onClick handles with
     * finish. The right view is made INVISIBLE, so it still takes its layout space.
     */
    @Override
    public void setTitle() {
        RelativeLayout title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        title_layout.setBackgroundResource(R.color.sport_result_bg);
        textLeft = (TextView) title_layout.findViewById(R.id.title_left);
        textLeft.setBackgroundResource(R.drawable.icon_close_white);
        textLeft.setOnClickListener(this);
        titleMiddle = (TextView) title_layout.findViewById(R.id.title_middle);
        TextUtils.setTypeface(this,titleMiddle,"medium.otf");
        View title_right=title_layout.findViewById(R.id.title_right);
        title_right.setVisibility(View.INVISIBLE);
    }

    /**
     * Finds the views, registers this activity as click listener for the bottom, retry and
     * change-plan buttons, and sets their default visibility. Later callbacks may change that
     * visibility again.
     */
    @Override
    public void initViews() {
        circleProgressBar = (CircleProgressBar) findViewById(R.id.circle_progress);
        completeStatus = (TextView) findViewById(R.id.complete_status);
        sportTime = (TextView) findViewById(R.id.sport_time);
        TextView detailsNotify = (TextView) findViewById(R.id.details_notify);
        TextUtils.setTypeface(this,completeStatus,"medium.otf");
        TextUtils.setTypeface(this,sportTime,"medium.otf");
        TextUtils.setTypeface(this,detailsNotify,"medium.otf");
        bottom_button = findViewById(R.id.bottom_button);
        s_scroll = (ScrollView) findViewById(R.id.s_scroll);
        bottom_button.setOnClickListener(this);
        detailLayout = (LinearLayout) findViewById(R.id.details_layout);
        share_details_layout = (LinearLayout) findViewById(R.id.share_details_layout);
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        bottom_button_refresh = findViewById(R.id.bottom_button_refresh);
        bottom_button_refresh.setOnClickListener(this);
        changePlanBtn = (TextView) findViewById(R.id.change_plan);
        changePlanBtn.setOnClickListener(this);
        // Platform 2 uses a different button shape and ring colors. When status is also 2, the
        // bottom button starts hidden.
        if (WeekPlanActivity.platformCode == 2) {
            bottom_button.setBackgroundResource(R.drawable.button_shape_solid_normal_new);
            bottom_button_refresh.setBackgroundResource(R.drawable.button_shape_solid_normal_new);
            // The second color is the same hue as the first with alpha 0x50, so it is a
            // translucent version of it.
            circleProgressBar.changeColor(Color.parseColor("#508CF0"), Color.parseColor("#50508CF0"));
            if (WeekPlanActivity.status == 2) {
                bottom_button.setVisibility(View.GONE);
            }
        }
        // fromType 1 hides the bottom button whatever the platform settings are.
        if (fromType == 1) {
            bottom_button.setVisibility(View.GONE);
        }
        ElneriaLog.i("devtag45544", "fromType=" + fromType + "---status=" + WeekPlanActivity.status);
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initEvents() {

    }

    /**
     * Chooses between two paths. On the fetch path, rendering waits for the repository callback.
     * On the intent path, the entity is rendered right away and uploaded.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        // Defaults when the extras are absent: campOver false, source 0 and version 1. With
        // version 1, refreshView never shows the change-plan button.
        if (intent != null) {
            campOver = intent.getBooleanExtra("campOver", false);
            source = intent.getIntExtra("source", 0);
            version = intent.getIntExtra("version", 1);
        }
        videoRepository = new VideoRepository(this);
        VideoElneriaEntity.GetTrainDetailEntity getTrainDetailEntity = (VideoElneriaEntity.GetTrainDetailEntity) intent.getSerializableExtra("intent_video_getweek");
        if (getTrainDetailEntity != null){
            // Only get renders anything. onError is empty, so on failure the views keep the state
            // set in initViews.
            videoRepository.getWeekResult(getTrainDetailEntity, new RemoteDataSource.IGetWeekResultCallback() {
                @Override
                public void get(GetWeekResultEntity responseData) {
                    //仅本人数据且训练营未结束时调整底部按钮
                    if (DataGetter.getInstance().getMainRoleId() == responseData.getRoleId()) {

                        // Because && binds tighter than ||, the button is hidden when platformCode
                        // and status are both 2, or when fromType is 1, and shown otherwise. If
                        // the role does not match or the camp is over, the button keeps its
                        // earlier state.
                        if (!responseData.isCampOver()) {
                            bottom_button.setVisibility(
                                    (WeekPlanActivity.platformCode == 2 && WeekPlanActivity.status == 2
                                            || fromType == 1 ? View.GONE : View.VISIBLE));
                        }
                    }
                    // The response is copied into a WeekResultEntity so that both paths render
                    // through the same refreshView.
                    entity = new WeekResultEntity();
                    entity.dayNum = responseData.getDayNum();
                    entity.weekNum = responseData.getWeekNum();
                    entity.completeGroup = responseData.getGroups();
                    entity.totalGroup = responseData.getMaxGroups();
                    entity.percent = responseData.getPercent();
                    entity.campId = "" + responseData.getCampId();
                    try {
                        // An empty day time skips parsing, and a ParseException is only printed.
                        // In both cases currentTime keeps the value the new WeekResultEntity gave
                        // it.
                        if (!TextUtils.isEmpty(responseData.getDayTime())) {
                            entity.currentTime = format.parse(responseData.getDayTime()).getTime();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    entity.sportTime = responseData.getTimes();
                    // Each response list is mapped to its own category list. initSportDetail later
                    // reads them in the order warm-up, anaerobic, aerobic, stretching.
                    entity.warmupList = parseList(responseData.getWarmUp());
                    entity.aerobicList = parseList(responseData.getAerobics());
                    entity.anaerobicList = parseList(responseData.getAnaerobic());
                    entity.stretchList = parseList(responseData.getStretching());
                    entity.setcardUrl = responseData.getSetcardUrl();
                    refreshView(entity);
                }

                // Builds one SportResult per bean in the same order. statusType is remapped to the
                // unit code that initSportDetail reads: 1 becomes 0 (count), 0 becomes 1
                // (seconds), 2 stays 2 (minutes), and any other value becomes 0. For example,
                // statusType 0 with times 30 is later shown as 30 plus the seconds label.
                private ArrayList<WeekResultEntity.SportResult> parseList(List<GetWeekResultEntity.WarmUpBean> sourceList) {
                    ArrayList<WeekResultEntity.SportResult> result = new ArrayList<>();
                    for (int i = 0; i < sourceList.size(); i++) {
                        GetWeekResultEntity.WarmUpBean source = sourceList.get(i);
                        WeekResultEntity.SportResult item = new WeekResultEntity.SportResult();
                        item.actionName = source.getActionName();
                        item.actionId = source.getActionId();
                        item.completeNum = source.getCompleteNum();
                        if (source.getStatusType() == 1) {
                            item.unit = 0;
                        }else if (source.getStatusType() == 0){
                            item.unit = 1;
                        }else if(source.getStatusType() == 2){
                            item.unit = 2;
                        }else{
                            item.unit = 0;
                        }
                        item.isFinish = source.getIsFinish();
                        item.sportType = source.getActionType();
                        item.groupTime = source.getTimes();
                        result.add(item);
                    }
                    return result;
                }

                @Override
                public void onError(String message) {

                }
            });
        } else {
            // On the intent path the button starts hidden. The upload callbacks decide whether it
            // is shown or the retry button appears instead.
            bottom_button.setVisibility(View.GONE);
            entity = (WeekResultEntity) intent.getSerializableExtra("intent_video_goto_result");
            upload();
            refreshView(entity);
        }
    }

    /**
     * 上传结果
     */
    private void upload() {
        // On success, stores the returned id for check-in, hides the retry button and shows or
        // hides the bottom button by the same rule as the fetch path, unless campOver is set. On
        // error, hides the bottom button and shows retry. Both branches dismiss the loading
        // indicator that the retry click shows before calling this.
        videoRepository.uploadWeekResult(entity, new VideoRepository.ReTestCallback() {
            @Override
            public void onSuccess(int id) {
                sportDataId = id;
                dissMissLoading();
                if (campOver) {
                    bottom_button.setVisibility(View.GONE);
                } else {
                    bottom_button.setVisibility(
                            (WeekPlanActivity.platformCode == 2 && WeekPlanActivity.status == 2
                                    || fromType == 1 ? View.GONE : View.VISIBLE));
                }
                bottom_button_refresh.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                dissMissLoading();
                bottom_button.setVisibility(View.GONE);
                bottom_button_refresh.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Does nothing for a null entity. Otherwise it fills the title, the completed-group text, the
     * ring, the sport time and the category details.
     */
    private void refreshView(WeekResultEntity entity) {
        if (entity != null) {
            // With weekNum 2 and dayNum 3 the title reads v_b_1 "2" v_b_2, a space, v_b_1 "3"
            // v_b_3, a space, then "HH:mm". On platform 2 the week part is dropped.
            String str_first = getString(R.string.v_b_1) + entity.weekNum + getString(R.string.v_b_2) + " " + getString(R.string.v_b_1) + entity.dayNum + getString(R.string.v_b_3) + " " + format.format(new Date(entity.currentTime));
            if (WeekPlanActivity.platformCode == 2) {
                String str_first2 = getString(R.string.v_b_1) + entity.dayNum + getString(R.string.v_b_3) + " " + format.format(new Date(entity.currentTime));
                titleMiddle.setText(str_first2);
            } else {
                titleMiddle.setText(str_first);
            }
            // For example, completeGroup 5 and totalGroup 8 give v_b_4 + "5/8" + v_b_5.
            String text = getString(R.string.v_b_4) + entity.completeGroup + "/" + entity.totalGroup + getString(R.string.v_b_5);
            completeStatus.setText(text);
            circleProgressBar.setPercent(entity.percent);
            // sportTime is in seconds. Multiplying by 1000L does the math in long, so large values
            // do not overflow int; for example, 90 s becomes 90000 ms before formatting.
            sportTime.setText(getResources().getString(R.string.sport_result_sport_time, DateUtils.getLongTimeToDateTimeNew(entity.sportTime * 1000L)));
            // initSportDetail adds views to both detail containers and never clears them.
            initSportDetail(entity);
            if (WeekPlanActivity.platformCode != 2) {
                // The change-plan entry appears only when the platform is not 2, version is 2 and
                // the current time has not passed entity.endCampDay.
                if (System.currentTimeMillis() <= entity.endCampDay && version == 2) {
                    changePlanBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Adds a header, a share summary and one row per action for each category. Dimensions are read
     * as pixel offsets, so all text sizes are set in COMPLEX_UNIT_PX.
     */
    private void initSportDetail(WeekResultEntity entity) {
        int section_drawable_size_width = getResources().getDimensionPixelOffset(R.dimen.sport_result_detail_category_img_width);
        int section_drawable_size_height = getResources().getDimensionPixelOffset(R.dimen.sport_result_detail_category_img_height);
        int margin_top_section_first = getResources().getDimensionPixelOffset(R.dimen.sport_result_detail_first_category_margin_top);
        int margin_top_section = getResources().getDimensionPixelOffset(R.dimen.sport_result_detail_category_margin_top);
        int margin_left_section = getResources().getDimensionPixelOffset(R.dimen.sport_result_detail_category_margin_left);
        int margin_left_section_title = getResources().getDimensionPixelOffset(R.dimen.sport_result_detail_category_title_margin_left);
        int text_size_section_title = getResources().getDimensionPixelOffset(R.dimen.sport_result_detail_category_title_text_size);
        int margin_top_action_first = getResources().getDimensionPixelOffset(R.dimen.sport_result_detail_first_action_margin_top);
        int margin_top_action = getResources().getDimensionPixelOffset(R.dimen.sport_result_detail_action_margin_top);
        int margin_left_action = getResources().getDimensionPixelOffset(R.dimen.sport_result_detail_action_margin_left);
        int margin_text_action = getResources().getDimensionPixelOffset(R.dimen.sport_result_detail_action_text_size);
        int margin_right_action_complete_status = getResources().getDimensionPixelOffset(R.dimen.sport_result_detail_action_complete_state_margin_right);
        int text_size_action_complete_status = getResources().getDimensionPixelOffset(R.dimen.sport_result_detail_action_complete_state_text_size);
        int line_height = getResources().getDimensionPixelOffset(R.dimen.sport_result_detail_line_height);
        int line_margin_left = getResources().getDimensionPixelOffset(R.dimen.sport_result_detail_line_margin_left);
        int line_margin_right = getResources().getDimensionPixelOffset(R.dimen.sport_result_detail_line_margin_right);
        int line_margin_top = getResources().getDimensionPixelOffset(R.dimen.sport_result_detail_line_margin_top);
        // Index 0 is warm-up, 1 anaerobic, 2 aerobic and 3 stretching, so anaerobic comes before
        // aerobic on screen.
        for (int i = 0; i < 4; i++) {
            ArrayList<WeekResultEntity.SportResult> resultList = null;
            int res_d = 0;
            String str = "";
            if (i == 0) {
                resultList = entity.warmupList;
                str = getString(R.string.v_b_6);
                res_d = R.drawable.w_reshen;
            } else if (i == 1) {
                str = getString(R.string.v_b_8);
                resultList = entity.anaerobicList;
                res_d = R.drawable.w_wuayng;
            } else if (i == 2) {
                resultList = entity.aerobicList;
                str = getString(R.string.v_b_7);
                // When an answer with a non-zero answerId is present, the aerobic list is cleared
                // in place and gets a single row. That row uses answerValue as its time,
                // completeNum 1 and unit 2, so it shows as minutes with no multiplier.
                if (entity.answerEntity != null && entity.answerEntity.answerId != 0) {
                    resultList.clear();
                    UploadAnswerEntity answerResult = entity.answerEntity;
                    WeekResultEntity.SportResult sportResult = new WeekResultEntity.SportResult();
                    sportResult.groupTime = answerResult.answerValue;
                    sportResult.completeNum = 1;
                    sportResult.isFinish = 1;
                    sportResult.actionName = answerResult.ansewerItemName;
                    sportResult.unit = 2;
                    resultList.add(sportResult);
                }
                res_d = R.drawable.w_youyang;
            } else if (i == 3) {
                str = getString(R.string.v_b_9);
                resultList = entity.stretchList;
                res_d = R.drawable.w_lashen;
            }
            // A null list skips the whole category: no header, no share summary, no rows and no
            // separator.
            if (resultList != null) {
                LinearLayout linearLayout = new LinearLayout(this);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The first category gets its own top margin; the later ones share another.
                linearParams.setMargins(margin_left_section, i == 0 ? margin_top_section_first : margin_top_section, 0, 0);
                linearLayout.setLayoutParams(linearParams);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                ImageView section_image = new ImageView(this);
                section_image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                section_image.setImageResource(res_d);
                linearLayout.addView(section_image);
                TextView section_title = new TextView(this);
                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleParams.setMargins(margin_left_section_title, 0, 0, 0);
                section_title.setLayoutParams(titleParams);
                section_title.setTextColor(Color.WHITE);
                section_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size_section_title);
                section_title.setText(str);
                linearLayout.addView(section_title);
                detailLayout.addView(linearLayout);
                // The share version uses a RelativeLayout so the completed count can sit at the
                // right edge, next to the icon and title.
                RelativeLayout relativeLayout = new RelativeLayout(this);
                LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                relativeParams.setMargins(margin_left_section, i == 0 ? margin_top_section_first : margin_top_section, margin_left_section, 0);
                relativeLayout.setLayoutParams(relativeParams);
                ImageView section_image_share = new ImageView(this);
                section_image_share.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                section_image_share.setImageResource(res_d);
                // RelativeLayout rules refer to views by id, so the icon gets an id from its
                // hashCode and the title's RIGHT_OF rule uses the same value.
                section_image_share.setId(section_image_share.hashCode());
                relativeLayout.addView(section_image_share);
                TextView section_title_share = new TextView(this);
                RelativeLayout.LayoutParams titleParams_share = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleParams_share.setMargins(margin_left_section_title, 0, 0, 0);
                titleParams_share.addRule(RelativeLayout.RIGHT_OF, section_image_share.hashCode());
                section_title_share.setLayoutParams(titleParams_share);
                section_title_share.setTextColor(Color.WHITE);
                section_title_share.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size_section_title);
                section_title_share.setText(str);
                section_title_share.setId(section_title_share.hashCode());
                relativeLayout.addView(section_title_share);
                TextView section_complete = new TextView(this);
                RelativeLayout.LayoutParams completeParams_share = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                completeParams_share.setMargins(0, 0, margin_left_section_title, 0);
                completeParams_share.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                section_complete.setLayoutParams(completeParams_share);
                section_complete.setTextColor(Color.WHITE);
                section_complete.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size_section_title);
                // A row counts as completed when completeNum is above 0. For example, rows with
                // completeNum 2, 0 and 1 show "2/3".
                int realTotalComplete = resultList.size();
                int realCompleteCount = 0;
                for (WeekResultEntity.SportResult sportResult : resultList) {
                    realCompleteCount += (sportResult.completeNum > 0 ? 1 : 0);
                }
                section_complete.setText(realCompleteCount + "/" + realTotalComplete);
                relativeLayout.addView(section_complete);
                share_details_layout.addView(relativeLayout);
                // Action rows go only into the on-screen layout. The share image shows just each
                // category's header and its completed count.
                for (int j = 0; j < resultList.size(); j++) {
                    final WeekResultEntity.SportResult sportResult = resultList.get(j);
                    RelativeLayout relativeLayout_detail = new RelativeLayout(this);
                    TextView section_action = new TextView(this);
                    RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    actionParams.setMargins(margin_left_action, j == 0 ? margin_top_action_first : margin_top_action, 0, 0);
                    section_action.setLayoutParams(actionParams);
                    section_action.setText(sportResult.actionName);
                    section_action.setTextColor(Color.WHITE);
                    section_action.setTextSize(TypedValue.COMPLEX_UNIT_PX, margin_text_action);
                    relativeLayout_detail.addView(section_action);
                    TextView section_action_status = new TextView(this);
                    RelativeLayout.LayoutParams actionStatusParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    actionStatusParams.setMargins(0, j == 0 ? margin_top_action_first : margin_top_action, margin_right_action_complete_status, 0);
                    actionStatusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, section_action_status.hashCode());
                    section_action_status.setLayoutParams(actionStatusParams);
                    int unit = sportResult.unit;
                    // Unit 1 uses the seconds label, unit 2 the minutes label, and any other unit
                    // the count label.
                    String sortTime = getString(unit == 1 ? R.string.w_sec : R.string.w_count);
                    if (sportResult.unit == 2) {
                        sortTime = getString(R.string.w_min);
                    }
                    int unitSort = sportResult.unit;
                    long sortGroupTime = sportResult.groupTime;
                    int completeNumSort = sportResult.completeNum;
                    String status = "";
                    // completeNum 0 or less shows the not-complete string. Exactly 1 shows the
                    // time and unit. More shows a multiplier, so groupTime 30, unit 1 and
                    // completeNum 3 give "30" + seconds label + " ×3".
                    if (sportResult.completeNum <= 0) {
                        status = getResources().getString(R.string.sport_result_action_complete_status_un_complete);
                    } else if (completeNumSort == 1) {
                        status = sortGroupTime + sortTime;
                    } else {
                        status = sortGroupTime + sortTime + " ×" + completeNumSort;
                    }
                    section_action_status.setText(status);
                    section_action_status.setTextColor(Color.WHITE);
                    section_action_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size_action_complete_status);
                    relativeLayout_detail.addView(section_action_status);
                    detailLayout.addView(relativeLayout_detail);
                }
                // A separator follows each of the first three categories, so none is drawn after
                // stretching.
                if (i < 3) {
                    LinearLayout line_view = new LinearLayout(this);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, line_height);
                    lineParams.setMargins(line_margin_left, line_margin_top, line_margin_right, 0);
                    line_view.setLayoutParams(lineParams);
                    line_view.setBackgroundResource(R.color.sport_result_detail_line_bg);
                    detailLayout.addView(line_view);
                }
            }
        }
    }

    /**
     * Handles the close, bottom, retry and change-plan buttons, all registered in setTitle and
     * initViews.
     */
    @Override
    public void onClick(View v) {
        if (v == textLeft) {
            finish();
        } else if (bottom_button == v) {
            // On platform 2 the bottom button checks in with the stored sportDataId and the static
            // campId. Success finishes this screen and posts FinishAct for other screens. Failure
            // only hides the loading indicator.
            if (WeekPlanActivity.platformCode == 2) {
                showLoading();
                videoRepository.checkIn(DataGetter.getInstance().getUserId_2(), DataGetter.getInstance().getRoleId(),
                        4, sportDataId,
                        WeekPlanActivity.campId, WeekPlanActivity.platformCode, new VideoRepository.ReTestCallback() {
                            @Override
                            public void onSuccess(int dataId) {
                                finish();
                                //通知关闭相关页面
                                VideoNotifyEvent.FinishAct refreshWeekPlay = new VideoNotifyEvent.FinishAct();
                                VideoNotifyUtils.getDefault().notifyDataChange(refreshWeekPlay);
                            }

                            @Override
                            public void onError() {
                                dissMissLoading();
                            }
                        });
            } else {
                // On other platforms the bottom button builds a share image. isFastDoubleClick
                // stops repeated taps from creating several bitmaps.
                if (entity != null && !BaseModUtils.isFastDoubleClick()) {
                    //把头部和详情拼成一张图用于分享
                    int headHeight = rl_head.getHeight();
                    int detailHeight = share_details_layout.getHeight();
                    int sumHeight = headHeight + detailHeight;
                    // RGB_565 has no alpha channel, so the canvas is first filled with the result
                    // background color before the views are drawn on it.
                    Bitmap bitmap = Bitmap.createBitmap(rl_head.getWidth(), sumHeight, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(getResources().getColor(R.color.sport_result_bg));
                    rl_head.draw(canvas);
                    // The translation by the header height draws the details below the header.
                    // save and restore limit that shift to this one draw.
                    canvas.save();
                    canvas.translate(0, headHeight);
                    share_details_layout.draw(canvas);
                    canvas.restore();
                    String id = "";
                    if (entity != null) {
                        id = entity.campId;
                    }
                    // The bitmap, campId and card URL are passed to sportUpload. Its loading and
                    // dismiss callbacks show and hide this activity's loading indicator, and the
                    // final 2 is passed through unchanged.
                    DataGetter.getInstance().sportUpload(this, bitmap, id, entity.setcardUrl, new SetCardCallback() {
                        @Override
                        public void loading() {
                            showLoading();
                        }

                        @Override
                        public void dismiss() {
                            dissMissLoading();
                        }
                    },2);
                }
            }
        } else if (v==bottom_button_refresh) {
            //检测网络
            if (!PhoneUtil.isConnectNetWork(this)) {
                // When there is no network, only a toast is shown and the retry button stays
                // visible. Otherwise loading is shown and the upload callbacks dismiss it.
                ElneriaToast.showBlackToast(this,getString(R.string.v_p_net));
            }else {
                showLoading();
                upload();
            }
        }else if(v==changePlanBtn){
            // This button becomes visible only inside refreshView, after a non-null entity has
            // been rendered, so entity is set here. The camp, week and day identify the plan to
            // change.
            DataGetter.getInstance().gotoChangePlanAct(this, entity.campId,
                    entity.weekNum, entity.dayNum,1,1);
        }
    }

    /**
     * A change-plan result of RESULT_OK posts RefreshWeekPlay. A check-in result with code 65538
     * goes to the home page using the stored source.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_CHANGE_PLAN) {//从切换计划页面返回
            if(resultCode == Activity.RESULT_OK) {
                //通知视频大周去刷新
                VideoNotifyEvent.RefreshWeekPlay refreshWeekPlay = new VideoNotifyEvent.RefreshWeekPlay();
                VideoNotifyUtils.getDefault().notifyDataChange(refreshWeekPlay);
            }
        }else if (requestCode == REQUEST_CODE_CHECK_IN) {
            if (resultCode == 65538) {
                //回到首页
                DataGetter.getInstance().jumpHomePage(this,source);
            }
        }
    }

    /**
     * Dismisses any loading indicator still shown by a pending upload, check-in or share when the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dissMissLoading();
    }

}
