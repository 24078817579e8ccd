/*
 * Shows a week plan's actions one at a time: it reads a parcelable action list and a start index
 * from an intent bundle, plays the current action's video on a TextureView through one reused
 * PlayerBuilder, and fills a container with that action's description cards of text lines or
 * images. Previous and next buttons move the index and re-render, while close and back finish the
 * screen; each of these logs how long the current action was viewed, measured from startTime,
 * which is reset on every move. onCreate must find views before wiring listeners, and must load
 * data before refreshView, which reads both the list and the player.
 */
package com.elneria.video.player.ui.demonstrate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.model.WeekListEntity;
import com.elneria.video.R;
import com.elneria.video.player.model.WorkoutBean;
import com.elneria.video.player.video.PlayerBuilder;
import com.elneria.video.util.StatisticsUtils;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.video.util.TextUtils;
import com.elneria.video.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class VideoDemonstrateAct extends Activity implements View.OnClickListener {
    /**
     * Used both as the intent extra key for the bundle and as the key of the action list inside
     * that bundle.
     */
    public static final String BUNDLE_EXTRA_STR = "data";
    private TextView bt_gototest;
    TextureView v_player;

    private ImageView closeButton;
    private TextView videoName;
    private LinearLayout container_layout;
    private ImageView lastButton;
    private ImageView nextButton;
    private TextView currentIndex;
    private TextView pageIndex;

    private PlayerBuilder play;
    /**
     * Stays null when the bundle cannot be read; refreshView and statistics check for that and
     * then do nothing.
     */
    private ArrayList<WeekListEntity.WeekGroup.WeekAction> weekActionArrayList;

    /**
     * Zero-based position in weekActionArrayList; the screen shows it as position + 1.
     */
    private int currentVideoIndex;

    /**
     * Wall-clock milliseconds at which the current action began to be shown; statistics subtracts
     * it to get the viewing time.
     */
    private long startTime;

    // 2 switches the page to the blue theme
    private int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentStatusBar(this,null);
        StatusBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_weekplan_video_demonstrate);
        if (getIntent()!=null)
            fromType=getIntent().getIntExtra("fromType",0);
        // Set before data is loaded, so the first action's viewing time includes setup time.
        startTime = System.currentTimeMillis();
        initView();
        initEvent();
        initData();
        refreshView();
        if(fromType==2)
            bt_gototest.setBackgroundResource(R.drawable.video_button_shape_green_sport_blue);
    }

    private void initView() {
        container_layout = findViewById(R.id.container_layout);

        closeButton = findViewById(R.id.close);
        videoName = findViewById(R.id.video_name);
        TextUtils.setTypeface(this, videoName, "bold.otf");
        lastButton = findViewById(R.id.last);
        nextButton = findViewById(R.id.next);
        currentIndex = findViewById(R.id.currentIndex);
        pageIndex = findViewById(R.id.position);
        TextUtils.setTypeface(this, pageIndex, "medium.otf");
        TextUtils.setTypeface(this, currentIndex, "medium.otf");
        bt_gototest =findViewById(R.id.bt_gototest);
    }

    private void initEvent() {
        closeButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        bt_gototest.setOnClickListener(this);
    }

    private void initData() {
        Intent mIntent = getIntent();
        // Any failure, such as a missing bundle or a bad parcel, is only logged, and the screen
        // then stays empty.
        try {
            Bundle bundle = mIntent.getBundleExtra(BUNDLE_EXTRA_STR);
            weekActionArrayList = bundle.getParcelableArrayList(BUNDLE_EXTRA_STR);
            currentVideoIndex = bundle.getInt("currentIndex");
            initVideo();
            // Keeps the close button drawn above the video, whose negative margins can make it
            // overlap its neighbours.
            closeButton.bringToFront();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initVideo() {

        v_player = findViewById(R.id.video);
        // Only bundles with a version above 1 get the portrait cropping; older ones keep the
        // layout's own sizing.
        int version = getIntent().getBundleExtra(BUNDLE_EXTRA_STR).getInt("version");
        if (version > 1) {
            setPortrait();
        }
        // Created once; refreshView later hands each action's URL to this same player.
        play = new PlayerBuilder(this).setTextureView(v_player);
    }

    private void setPortrait() {
        int windowWidth = Utils.getWindowWidth(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v_player.getLayoutParams();
        // Negative margins let the view grow past its container by half the surplus on each side,
        // so the overflow is cropped. Example: a 1080 px wide window and 210 dp = 630 px at
        // density 3 give -(1080 - 630) / 2 = -225 px on top and on bottom.
        layoutParams.topMargin = -(windowWidth - Utils.dip2px(this, 210f)) / 2;
        layoutParams.bottomMargin = -(windowWidth - Utils.dip2px(this, 210f)) / 2;
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        v_player.setLayoutParams(layoutParams);
    }

    private void refreshView() {
        if (weekActionArrayList != null) {
            refreshBottomButtonState();
            // The trailing space separates this number from the "/ total" label beside it.
            currentIndex.setText(String.valueOf(currentVideoIndex + 1) + " ");
            pageIndex.setText("/ " + weekActionArrayList.size());
            // Guards against an empty list or an index passed in out of range, in which case only
            // the counters are updated.
            if (currentVideoIndex >= 0 && currentVideoIndex < weekActionArrayList.size()) {
                WeekListEntity.WeekGroup.WeekAction weekAction = weekActionArrayList.get(currentVideoIndex);
                videoName.setText(weekAction.actionName);
                if (container_layout != null) {
                    // Clears the previous action's cards so that they do not pile up as the user
                    // moves.
                    container_layout.removeAllViews();
                }
                // Each content entry becomes one titled card holding its lines, built by
                // generateView.
                List<WorkoutBean.SectionsBean.StepsBean.ActionDetailBean.ContentsBean> listFromJsonArray = weekAction.mActionDetailBean.getContents();
                if (listFromJsonArray != null) {
                    for (WorkoutBean.SectionsBean.StepsBean.ActionDetailBean.ContentsBean contentsBean : listFromJsonArray) {
                        View view = generateView(contentsBean);
                        container_layout.addView(view);
                    }
                }
                String url = weekAction.videoUrl;
                // Swapping the URL on the shared player replaces the previous action's video.
                play.play(url);
            }
        }
    }

    private View generateView(WorkoutBean.SectionsBean.StepsBean.ActionDetailBean.ContentsBean contentsBean) {
        // Inflated with no parent, so the layout root's own layout_ attributes are dropped and the
        // container supplies default parameters.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_demonstrate_dec,null);
        TextView title=view.findViewById(R.id.action_remark_title);
        LinearLayout dec_layout=view.findViewById(R.id.dec_layout);
        title.setText(contentsBean.getTitle());
        if(fromType==2)
            view.findViewById(R.id.action_remark_line).setBackgroundColor(Color.parseColor("#508CF0"));
        List<String> des = contentsBean.getDes();
        if (des != null) {
            for (String mString : des) {
                TextView mTextView;
                // entries containing a link are shown as images, the rest as text
                if (mString.contains("http") || mString.contains("https")) {
                    SimpleDraweeView mSimpleDraweeView = createSimpleDraweeView();
                    mSimpleDraweeView.setImageURI(mString);
                    dec_layout.addView(mSimpleDraweeView);
                } else {
                    mTextView = createTextView();
                    mTextView.setText(mString);
                    dec_layout.addView(mTextView);
                }
            }
        }
        return view;
    }

    private TextView createTextView() {
        TextView mTextView = new TextView(this);
        // Each text line sits 10 dp below the item before it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, Utils.dip2px(this, 10), 0, 0);
        mTextView.setLayoutParams(layoutParams);
        mTextView.setTextColor(getResources().getColor(R.color.colorPrimaryColor));
        // 14 sp text with 4 dp of extra space added between wrapped lines.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        mTextView.setLineSpacing(Utils.dip2px(this,4),1.0f);
        return mTextView;
    }

    private SimpleDraweeView createSimpleDraweeView() {
        SimpleDraweeView mSimpleDraweeView = new SimpleDraweeView(this);
        GenericDraweeHierarchy hierarchy = mSimpleDraweeView.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // Images get a fixed 185 dp square, and CENTER_CROP fills it without distortion by cutting
        // off the overflow.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.dip2px(this, 185),
                Utils.dip2px(this, 185));
        layoutParams.setMargins(0, Utils.dip2px(this, 10), 0, 0);
        mSimpleDraweeView.setLayoutParams(layoutParams);
        return mSimpleDraweeView;
    }

    private void refreshBottomButtonState() {
        // Both buttons are reset to visible first so that a GONE from an earlier position does not
        // stick; with a single action both end up hidden.
        lastButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        if (currentVideoIndex == 0) {
            lastButton.setVisibility(View.GONE);
        }
        if (currentVideoIndex == weekActionArrayList.size() - 1) {
            nextButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        // The number passed to statistics marks how viewing ended: 1 for close or back, 2 for next
        // and 5 for previous.
        if (v == closeButton) {
            statistics(1);
            finish();
        } else if (v == nextButton) {
            statistics(2);
            // Reset after the log call, so the next action's time starts at zero.
            startTime = System.currentTimeMillis();
            currentVideoIndex++;
            // The button is hidden on the last item, but the clamp still keeps the index inside
            // the list.
            if (currentVideoIndex >= weekActionArrayList.size()) {
                currentVideoIndex = weekActionArrayList.size() - 1;
            }
            refreshView();
        } else if (v == lastButton) {
            statistics(5);
            startTime = System.currentTimeMillis();
            currentVideoIndex--;
            if (currentVideoIndex < 0) {
                currentVideoIndex = 0;
            }
            refreshView();
        }else if(v == bt_gototest){
            // Result code 100 tells the caller the user chose to go on to the test; no viewing
            // time is logged on this path.
            setResult(100);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back is logged like close, and the default handling then finishes the Activity.
            statistics(1);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void statistics(int isFinish) {
        if (weekActionArrayList == null || currentVideoIndex < 0 || currentVideoIndex >= weekActionArrayList.size()) {
            return;
        }
        String action = weekActionArrayList.get(currentVideoIndex).actionName;
        // Whole seconds, truncated, so 2,500 ms is recorded as 2.
        long time = (System.currentTimeMillis() - startTime) / 1000;
        StatisticsUtils.statisticsPreviewAction(action, isFinish, time);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (play!=null)
        play.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (play != null) {
            // Pausing on stop pairs with the resume in onRestart, which Android calls only after
            // onStop.
            play.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (play != null) {
            play.resume();
        }
    }

}
