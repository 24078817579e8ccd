/*
 * Shows the newest balance measurement, which arrives as the serializable "measure" extra, then
 * fills in the server's assessment or a locally computed one. initData formats the start time, the
 * duration and how long ago the test was taken, then picks a path. A measurement with a positive
 * id is fetched through the presenter. One without an id is uploaded when online, and the
 * presenter's onSuccess callback then chains into the detail request. Failures and no network fall
 * back to loadLocalData. Arriving straight from a test queues spoken result clips on uiHandle.
 * Observer updates can swap in a newer measurement and rerun initData.
 */
package com.elneria.activity.settings.athletic.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.settings.athletic.bean.BalanceAbilityInfo;
import com.elneria.activity.settings.athletic.bean.BalanceAbilityUploadResult;
import com.elneria.activity.settings.athletic.bean.LocalBalanceAbilityBean;
import com.elneria.activity.settings.athletic.bean.SportAbilityModel;
import com.elneria.activity.settings.athletic.common.SportAbilityManager;
import com.elneria.activity.settings.athletic.presenter.BalanceAbilityMeasurePresenter;
import com.elneria.activity.settings.athletic.view.BalanceAbilityMeasureView;
import com.elneria.burncamp.sportrecommend.SportRecommendListAct;
import com.elneria.commonlibrary.notify.NotifyUtils;
import com.elneria.commonlibrary.util.DateUtils;
import com.elneria.commonlibrary.util.TextUtils;
import com.elneria.db.OperationDB_Balance_Ability;
import com.elneria.model.ActionEntity;
import com.elneria.model.login.RoleEntity;
import com.elneria.share.BalanceAbilityShareActivity;
import com.elneria.utils.AppUtil;
import com.elneria.utils.DrawableUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.SoundPoolUtil;
import com.elneria.widget.dynamic.BalanceHengTiao;

import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

public class MyBalanceAbilityActivity extends BackBaseActivity implements View.OnClickListener, BalanceAbilityMeasureView, Observer {
    private RelativeLayout no_network_layout, hengtiaoRelative;
    private RelativeLayout recommend_action_layout;
    private TextView measure_time_txt, measure_duration_txt;
    private BalanceHengTiao hengtiao;
    private SimpleDraweeView recommend_action_img;
    private TextView balance_ability_desc_txt, recommend_action_name_txt;
    private BalanceAbilityMeasurePresenter mPresenter;
    private TextView no_network_btn, measure_again_btn;
    private TextView my_balance_ability_title, recommend_action_title;
    private ImageView balance_ability_share_img;
    private TextView menu_txt;
    private TextView half_year_ago_txt;
    private BalanceAbilityInfo mBalanceAbilityInfo;
    private RoleEntity mRoleEntity;
    private SportAbilityModel.MeasureBean mLatestMeasureBean;
    /**
     * Message code that uiHandle treats as "play the asset path in msg.obj"; any other code is
     * ignored.
     */
    private static final int PLAY_WHAT = 1;

    @SuppressLint("HandlerLeak")
    private Handler uiHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PLAY_WHAT) {
                String voiceName = (String) msg.obj;
                // 播放语音
                SoundPoolUtil soundPoolUtil = SoundPoolUtil.getInstance(getApplicationContext());
                soundPoolUtil.play(voiceName);
            }
        }
    };
    private SparseArray<ActionEntity> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance_ability);
        mRoleEntity = AppUtil.getApp(this).getCurrentRole();
        mLatestMeasureBean = (SportAbilityModel.MeasureBean) getIntent().getSerializableExtra("measure");
        initViews();
        setTitle();
        initEvents();
        // Must run before initData, which calls mPresenter straight away.
        initController();
        initData();
        // Subscribes to the notifier that drives update(); it is undone in onDestroy.
        NotifyUtils.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops every queued clip when the screen leaves the foreground, so a half-spoken result
        // never continues in the background.
        closeVoice();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotifyUtils.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        menu_txt = (TextView) findViewById(R.id.menu_txt);
        my_balance_ability_title = (TextView) findViewById(R.id.my_balance_ability_title);
        measure_time_txt = (TextView) findViewById(R.id.measure_time_txt);
        measure_duration_txt = (TextView) findViewById(R.id.measure_duration_txt);
        balance_ability_share_img = (ImageView) findViewById(R.id.balance_ability_share_img);
        hengtiao = (BalanceHengTiao) findViewById(R.id.hengtiao);
        half_year_ago_txt = (TextView) findViewById(R.id.half_year_ago_txt);

        hengtiaoRelative = (RelativeLayout) findViewById(R.id.hengtiaoRelative);
        balance_ability_desc_txt = (TextView) findViewById(R.id.balance_ability_desc_txt);
        recommend_action_title = (TextView) findViewById(R.id.recommend_action_title);
        recommend_action_img = (SimpleDraweeView) findViewById(R.id.recommend_action_img);
        recommend_action_name_txt = (TextView) findViewById(R.id.recommend_action_name_txt);
        recommend_action_layout = (RelativeLayout) findViewById(R.id.recommend_action_layout);
        measure_again_btn = (TextView) findViewById(R.id.measure_again_btn);
        no_network_btn = (TextView) findViewById(R.id.no_network_btn);
        no_network_layout = (RelativeLayout) findViewById(R.id.no_network_layout);
        ModUtils.setTypeface(this, my_balance_ability_title, "medium.otf");
        ModUtils.setTypeface(this, recommend_action_title, "medium.otf");
        ModUtils.setTypeface(this, measure_duration_txt, "bold.otf");
        menu_txt.setText(R.string.history_measure_record);
        menu_txt.setTextSize(12);
        menu_txt.setTextColor(Color.parseColor("#53575a"));
        recommend_action_img.setImageURI(Uri.parse("res:///2131230934"));
    }

    /**
     * Applies a server result; mBalanceAbilityInfo is set only here, and the recommend click
     * handler reads it later.
     */
    private void refreshUI(BalanceAbilityInfo balanceAbilityInfo) {
        if (TextUtils.isEmpty(balanceAbilityInfo.getSportString())) {
            recommend_action_title.setVisibility(View.GONE);
            recommend_action_layout.setVisibility(View.GONE);
        } else {
            recommend_action_title.setVisibility(View.VISIBLE);
            recommend_action_layout.setVisibility(View.VISIBLE);
        }
        // loadLocalData hides the history menu, so a server result shows it again.
        menu_txt.setVisibility(View.VISIBLE);
        mBalanceAbilityInfo = balanceAbilityInfo;
        balance_ability_desc_txt.setText(balanceAbilityInfo.getMessage());
        // The bar takes seconds, so the millisecond keep time is divided by 1000f.
        hengtiao.setBalanceAbilityData(balanceAbilityInfo.getSection(), balanceAbilityInfo.getKeepTime() / 1000f, balanceAbilityInfo.getIntervalVOList());
    }

    @Override
    protected void initEvents() {
        no_network_btn.setOnClickListener(this);
        menu_txt.setOnClickListener(this);
        measure_again_btn.setOnClickListener(this);
        balance_ability_share_img.setOnClickListener(this);
        recommend_action_layout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Days elapsed since the measurement's start time, which is in seconds. Under 90 days the
        // button is outlined and no age text is shown. From 90 days on, the button is filled and
        // the elapsed time is shown. Below 365 days it is given in days, and from 365 on in whole
        // years, so 800 days shows 2.
        long lastMeasureDays = SportAbilityManager.lastMeasureDays(mLatestMeasureBean.getStartTime());
        if (lastMeasureDays < 90) {
            half_year_ago_txt.setVisibility(View.GONE);
            measure_again_btn.setBackground(DrawableUtils.createGradientDrawable(ModUtils.dip2px(this, 25), "#ffffff", "#008DF0", ModUtils.dip2px(this, 1)));
            measure_again_btn.setTextColor(Color.parseColor("#008df0"));
        } else {
            half_year_ago_txt.setVisibility(View.VISIBLE);
            measure_again_btn.setBackground(DrawableUtils.createGradientDrawable(ModUtils.dip2px(this, 25), "#008DF0"));
            measure_again_btn.setTextColor(getResources().getColor(R.color.white));
            if (lastMeasureDays >= 90 && lastMeasureDays < 365) {
                half_year_ago_txt.setText(getString(R.string.measure_date, lastMeasureDays, getString(R.string.month_day)));
            } else {
                int years = (int) lastMeasureDays / 365;
                half_year_ago_txt.setText(getString(R.string.measure_date, years, getString(R.string.notice20)));
            }
        }

        // Start times are seconds, hence the * 1000L, and the year is printed only for earlier
        // years.
        if (DateUtils.isThisYear(mLatestMeasureBean.getStartTime() * 1000L)) {
            measure_time_txt.setText(DateUtils.timeStamp2Date((mLatestMeasureBean.getStartTime()) * 1000L, "MM-dd HH:mm"));
        } else {
            measure_time_txt.setText(DateUtils.timeStamp2Date((mLatestMeasureBean.getStartTime()) * 1000L, "yyyy-MM-dd HH:mm"));
        }
        BigDecimal value = new BigDecimal((float) mLatestMeasureBean.getKeepTime() / 1000f);
        // Whole seconds, rounded half up by Math.round, so 8760 ms shows as 9.
        int time = Math.round((float) mLatestMeasureBean.getKeepTime() / 1000f);
        measure_duration_txt.setText(ModUtils.setNumberSize2(this ,time + getString(R.string.v_minutes), getResources().getInteger(R.integer.balance_time_1), getResources().getInteger(R.integer.balance_time_2)));
        // A positive id means the record already exists on the server, so only its details are
        // fetched. Otherwise it is uploaded first, and onSuccess sets the returned id and requests
        // the details with the loading view still showing.
        if (mLatestMeasureBean.getId() > 0) {
            showLoading();
            mPresenter.getBalanceAbilityDetail(mLatestMeasureBean.getId());
        } else {
            // The spoken result plays only when the caller sets this flag, and it plays before the
            // upload result is known.
            if (getIntent().getBooleanExtra("from_balance_measure", false)) {
                playFinishVoice(mLatestMeasureBean.getKeepTime(), mLatestMeasureBean.getScore());
            }
            if (NetWorkUtils.isNetworkConnected(this)) {
                showLoading();
                mPresenter.uploadBalanceAbility(mLatestMeasureBean);
            } else {
                loadLocalData();
            }
        }

    }

    /**
     * Offline result: the history link and the recommendations need server data, so they are
     * hidden. The section and message come from the user's sex and their age at measurement time,
     * which is worked out from the birthday in yyyyMMdd form.
     */
    private void loadLocalData() {
        menu_txt.setVisibility(View.GONE);
        recommend_action_title.setVisibility(View.GONE);
        recommend_action_layout.setVisibility(View.GONE);
        int measureAge = DateUtils.getMeasureAge(mLatestMeasureBean.getStartTime() * 1000L, mRoleEntity.getBirthday(), "yyyyMMdd");
        LocalBalanceAbilityBean localMeasureBean = SportAbilityManager.getLocalMeasureBean(mRoleEntity.getSex(), measureAge, mLatestMeasureBean);
        balance_ability_desc_txt.setText(localMeasureBean.getMessage());
        hengtiao.setBalanceAbilityData(localMeasureBean.getMeasureBean().getSection(), mLatestMeasureBean.getKeepTime() / 1000f, localMeasureBean.getIntervalVOList());
    }

    @Override
    protected void initController() {
        mPresenter = new BalanceAbilityMeasurePresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.measure_again_btn:
                Bundle bundle = new Bundle();
                // The previous start time, in seconds, goes to the next test screen under
                // "lastMeasureTime".
                bundle.putLong("lastMeasureTime", mLatestMeasureBean.getStartTime());
                SportAbilityManager.gotoBalance(this, bundle);
                break;
            case R.id.balance_ability_share_img:
                Intent shareIntent = new Intent(this, BalanceAbilityShareActivity.class);
                shareIntent.putExtra("measure", mLatestMeasureBean);
                startActivity(shareIntent);
                break;
            case R.id.no_network_btn:
                no_network_layout.setVisibility(View.GONE);
                // Reruns the whole load, including the upload-or-fetch choice.
                initData();
                break;
            case R.id.menu_txt:
                Intent intent = new Intent(this, BalanceAbilityHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.recommend_action_layout:
                Intent intent2 = new Intent(this, SportRecommendListAct.class);
                // The list screen gets the action list only when the server supplied one, but it
                // always gets the title.
                if (!TextUtils.isEmpty(mBalanceAbilityInfo.getSportString())) {
                    intent2.putExtra("actionList", mBalanceAbilityInfo.getSportString());
                }
                intent2.putExtra("title", getString(R.string.balance_ability_train));
                startActivity(intent2);
                break;
        }
    }

    /**
     * 检测结束后播放语音
     *
     * @param keepTime 检测时间
     * @param score    检测得分
     */
    private void playFinishVoice(long keepTime, int score) {
        // The score picks the verdict clip that closes the announcement. Any score outside 1 to 5
        // keeps the common clip.
        String measure_result = "balance/measure_common.mp3";
        switch (score) {
            case 1:
                measure_result = "balance/measure_very_bad.mp3";
                break;
            case 2:
                measure_result = "balance/measure_bad.mp3";
                break;
            case 3:
                measure_result = "balance/measure_common.mp3";
                break;
            case 4:
                measure_result = "balance/measure_good.mp3";
                break;
            case 5:
                measure_result = "balance/measure_very_good.mp3";
                break;
        }
        BigDecimal bigDecimal = new BigDecimal((float) keepTime / 1000f);
        // 拆分整数部分和小数部分
        String floatNum = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
        // A scale of 1 always prints one fractional digit, so the split always yields two parts.
        // For example, 123456 ms becomes "123.5", giving intPart 123 and floatPart 5.
        String floatNumStr[] = floatNum.split("\\.");
        int intPart = Integer.parseInt(floatNumStr[0]);
        int floatPart = Integer.parseInt(floatNumStr[1]);
        int delayTime = 0;
        // From 1000 seconds up, only the finish clip plays, with no number or verdict.
        if (intPart >= 1000) {
            playVoice("balance/measure_finish.mp3", delayTime);
        } else {
            playVoice("balance/measure_result.mp3", delayTime);
            // Values up to 100 are spoken as one clip, 2500 ms after the intro clip.
            if (intPart <= 100) {
                delayTime += 2500;
                String voiceName = SportAbilityManager.getVoiceName(intPart);
                playVoice(voiceName, delayTime);
            } else {
                delayTime += 2500;
                // 大于100时，先播放百位数语音
                String voiceName = SportAbilityManager.getHundredVoiceName(intPart);
                playVoice(voiceName, delayTime);
                // Above 100, the hundreds clip plays at 2500 ms and the remainder 800 ms later.
                // For 123 that means getVoiceName(23) at 3300 ms, while 105 uses
                // getTenVoiceName(5).
                intPart = intPart % 100;
                if (intPart < 20) {
                    delayTime += 800;
                    // 0-19
                    voiceName = SportAbilityManager.getTenVoiceName(intPart);
                    playVoice(voiceName, delayTime);
                } else if (intPart >= 20) {
                    delayTime += 800;
                    // 20-99
                    voiceName = SportAbilityManager.getVoiceName(intPart);
                    playVoice(voiceName, delayTime);
                }
            }
            // Continuing the 123.5 example, the point clip plays at 4100 ms, "second" at 4900 ms
            // and the verdict at 5700 ms. A whole value such as 5.0 skips the point clip, so
            // "second" plays at 3300 ms and the verdict at 4100 ms.
            if (floatPart > 0) {
                playPointVoice(floatPart, measure_result, delayTime);
            } else {
                playNoPointVoice(measure_result, delayTime);
            }
        }
    }

    /**
     * Delays are counted from now, not from the previous clip, which is why callers pass running
     * totals.
     */
    private void playVoice(String soundName, long delayTime) {
        Message msg = uiHandle.obtainMessage();
        msg.obj = soundName;
        msg.what = PLAY_WHAT;
        // 延迟
        uiHandle.sendMessageDelayed(msg, delayTime);
    }


    /**
     * delayTime is a copy, so the caller's running total is left unchanged.
     */
    private void playNoPointVoice(String measure_result, int delayTime) {
        // 秒
        delayTime += 800;
        playVoice("balance/second.mp3", delayTime);
        delayTime += 800;
        playVoice(measure_result, delayTime);
    }

    /**
     * 播发小数点后面的数字语音
     *
     * @param floatPart
     */
    private void playPointVoice(int floatPart, String measure_result, int delayTime) {
        delayTime += 800;
        // 点
        String voiceName = SportAbilityManager.getPointVoiceName(floatPart);
        playVoice(voiceName, delayTime);
        delayTime += 800;
        // 秒
        playVoice("balance/second.mp3", delayTime);
        delayTime += 800;
        playVoice(measure_result, delayTime);
    }

    /**
     * Two replies share this callback. An upload result stores the new id on the measurement and
     * requests its details. A detail result ends loading and fills the screen.
     */
    @Override
    public void onSuccess(Object object) {
        if (object instanceof BalanceAbilityInfo) {
            dissMissLoading();
            refreshUI((BalanceAbilityInfo) object);
        } else if (object instanceof BalanceAbilityUploadResult) {
            BalanceAbilityUploadResult result = (BalanceAbilityUploadResult) object;
            mLatestMeasureBean.setId(result.getId());
            mPresenter.getBalanceAbilityDetail(result.getId());
        }
    }

    @Override
    public void onFailure(String msg) {
        // An upload failure or a detail failure both end in the local result.
        dissMissLoading();
        loadLocalData();
    }

    @Override
    public void onDeleted(String msg) {

    }

    @Override
    public void onNetworkError() {
        dissMissLoading();
        loadLocalData();
    }

    /**
     * Releasing the pool and clearing every pending message, with a null token, stops both the
     * current clip and any still scheduled.
     */
    private void closeVoice() {
        SoundPoolUtil soundPoolUtil = SoundPoolUtil.getInstance(getApplicationContext());
        soundPoolUtil.releaseSoundPool();
        uiHandle.removeCallbacksAndMessages(null);
    }

    @Override
    public void finish() {
        // Each exit, including the one from update, reopens the sport ability screen. CLEAR_TOP
        // with SINGLE_TOP reuses an existing instance rather than stacking a new one.
        super.finish();
        Intent intent = new Intent(this, MySportAbilityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Reads the current role's newest stored measurement. If, after passing through
     * getLocalMeasureBean, it started later than the notified one, it replaces mLatestMeasureBean
     * before initData runs.
     */
    private void compareLocalData() {
        SportAbilityModel.MeasureBean measureBean = OperationDB_Balance_Ability.queryLatestBalanceAbility(this, AppUtil.getRoleId(this));
        if (measureBean != null) {
            int measureAge = DateUtils.getMeasureAge(mLatestMeasureBean.getStartTime() * 1000L, mRoleEntity.getBirthday(), "yyyyMMdd");
            LocalBalanceAbilityBean localMeasureBean = SportAbilityManager.getLocalMeasureBean(mRoleEntity.getSex(), measureAge, measureBean);
            if (localMeasureBean.getMeasureBean().getStartTime() > mLatestMeasureBean.getStartTime()) {
                mLatestMeasureBean = localMeasureBean.getMeasureBean();
            }

        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof SportAbilityModel.MeasureBean) {
            mLatestMeasureBean = (SportAbilityModel.MeasureBean) data;
            if (mLatestMeasureBean.getId() > 0) {
                // 先比较本地数据
                compareLocalData();
                initData();
            } else {
                finish();
            }
        }
    }

}
