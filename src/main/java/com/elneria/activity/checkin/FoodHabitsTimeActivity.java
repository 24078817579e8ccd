/*
 * Lets the user pick a diet start time within a range sent by the server, then submits that
 * choice. onCreate reads dietId and an optional DietStatusBean from the intent, builds a
 * CheckInController around a handler and, when online, asks the controller for the prepare data.
 * Replies arrive as messages on FoodHabitsTimeHandler, which fills the title and description. The
 * date popup gets the begin and end times from that reply. Picking a date stores it in selectDate
 * and enables the next button, whose click sends the date and dietId; a 200 reply marks the status
 * bean, broadcasts a change and finishes.
 */
package com.elneria.activity.checkin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lljjcoder.citylist.Toast.ToastUtils;
import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.controller.checkin.CheckInController;
import com.elneria.dietary_lesson.bean.DietStatusBean;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.checkin.FoodHabitsBean;
import com.elneria.observable.dynamic.DynamicDataChange;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.widget.dialog.FoodHabitsPopWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

public class FoodHabitsTimeActivity extends ElneriaActivity implements View.OnClickListener {


    private TextView title_left;
    private TextView title_right;
    private RelativeLayout title_layout;

    private TextView hope_start_time_txt;
    private TextView start_time_txt;
    private TextView suggest_start_time_des_txt;
    private LinearLayout warning_linear;
    private Button next_step_btn;
    private TextView page_txt;

    private FoodHabitsPopWindow mFoodHabitsPopWindow;
    private CheckInController controller;

    /**
     * Filled from the prepare reply in refreshView; while it is still null, taps on the start time
     * do not open the popup.
     */
    private DietPrepareBean mDietPrepareBean;
    /**
     * Text of the date picked in the popup; null until the first pick, and copied into
     * app.foodHabitsTime when the parsed reply is stored.
     */
    private String selectDate;

    private int dietId;
    private DietStatusBean dietStatusBean;
    private ElneriaApplication app;
    private ArrayList<FoodHabitsBean> questionData;

    private RelativeLayout no_network_layout;
    private TextView no_network_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_habits_start_time);
        StatusBarUtils.setTransparentStatusBar(this, null);
        StatusBarUtils.statusBarLightMode(this);
        app = AppUtil.getApp(this);
        mFoodHabitsPopWindow = new FoodHabitsPopWindow(this);
        if (getIntent() != null) {
            // dietId defaults to 0 when the extra is absent; dietStatusBean may stay null, which
            // the success branch of the handler checks.
            dietId = getIntent().getIntExtra("dietId", 0);
            dietStatusBean = getIntent().getParcelableExtra("dietStatusBean");
        }
        initViews();
        setTitle();
        // Must run before initData, which calls the controller; initViews must also come first
        // because showNetworkError uses the no-network layout.
        initController();
        initData();
        initEvents();

        SuperPropertiesUtils.goToSelectDietTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset to transparent on every resume, not only at creation.
        title_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    protected void initViews() {
        title_left = (TextView) findViewById(R.id.title_left);
        title_right = (TextView) findViewById(R.id.title_right);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);

        hope_start_time_txt = (TextView) findViewById(R.id.hope_start_time_txt);
        start_time_txt = (TextView) findViewById(R.id.start_time_txt);
        suggest_start_time_des_txt = (TextView) findViewById(R.id.suggest_start_time_des_txt);
        warning_linear = (LinearLayout) findViewById(R.id.warning_linear);
        next_step_btn = (Button) findViewById(R.id.next_step_btn);
        page_txt = (TextView) findViewById(R.id.page_txt);

        no_network_layout = (RelativeLayout) findViewById(R.id.no_network_layout);
        no_network_btn = (TextView) findViewById(R.id.no_network_btn);

        ModUtils.setTypeface(FoodHabitsTimeActivity.this, hope_start_time_txt, "bold.otf");
        ModUtils.setTypeface(FoodHabitsTimeActivity.this, page_txt, "bold.otf");
    }

    @Override
    protected void setTitle() {
        title_right.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        no_network_btn.setOnClickListener(this);
        title_left.setOnClickListener(this);
        next_step_btn.setOnClickListener(this);
        start_time_txt.setOnClickListener(this);
        // This listener is the only place in this class that enables the next button, and it does
        // so right after assigning selectDate.
        mFoodHabitsPopWindow.setOnSelectHeitListener(new FoodHabitsPopWindow.selectListener() {
            @Override
            public void selectDate(String date) {
                selectDate = date;
                start_time_txt.setAlpha(1);
                start_time_txt.setText(date);
                next_step_btn.setBackgroundResource(R.drawable.button_background_diet_selector);
                next_step_btn.setEnabled(true);
            }
        });

    }

    @Override
    protected void initData() {
        // Offline, the no-network layout is shown instead; its retry button hides it and calls
        // this method again.
        if (HttpUtils.isNetworkConnected(this)) {
            showLoading();
            controller.getDietPrepare();
        } else {
            showNetworkError();
        }
    }

    @Override
    protected void initController() {
        controller = new CheckInController(this, new FoodHabitsTimeHandler(this));
    }

    private void showNetworkError() {
        dissMissLoading();
        no_network_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The connectivity check comes before the switch, so while offline every click here,
        // including back and retry, only shows a toast.
        if (!HttpUtils.isNetworkConnected(this)) {
            ElneriaToast.showToast(this, getString(R.string.toast_no_network));
            return;
        }
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.start_time_txt:
                // Until the prepare reply has been parsed there is no allowed range, so the tap is
                // ignored.
                if (mDietPrepareBean == null) {
                    break;
                }
                // Passes the current selection together with the begin and end times from the
                // prepare reply.
                mFoodHabitsPopWindow.getDatePopupWindow(selectDate, mDietPrepareBean.getBeginTime(), mDietPrepareBean.getEndTime());
                break;
            case R.id.no_network_btn:
                no_network_layout.setVisibility(View.GONE);
                initData();
                break;
            case R.id.next_step_btn:
                if (ModUtils.isFastDoubleClick()) {//快速点击判断
                } else {
                    selectDietTime();
                }
                break;
            default:
                break;
        }
    }

    private void refreshView(JSONObject resp) {
        // fastjson maps the reply's keys onto DietPrepareBean's setters; only title and
        // description are shown, and the time bounds are kept for the popup.
        mDietPrepareBean = JSON.parseObject(resp.toString(), DietPrepareBean.class);
        hope_start_time_txt.setText(mDietPrepareBean.getTitle());
        suggest_start_time_des_txt.setText(mDietPrepareBean.getDescribe());
    }

    private void selectDietTime() {
        showLoading();
        // Dots are replaced by dashes before sending, so a value shaped like a.b.c is sent as
        // a-b-c; the escape is needed because a bare dot in a regex matches any character.
        controller.selectDietTime(selectDate.replaceAll("\\.", "-"), dietId);
    }

    /**
     * Bean for the prepare reply, populated by fastjson through its setters; beginTime and endTime
     * go to the date popup unchanged.
     */
    static class DietPrepareBean {

        private String theme;
        private String title;
        private String describe;
        private int suggestTime;
        private int beginTime;
        private int endTime;

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public int getSuggestTime() {
            return suggestTime;
        }

        public void setSuggestTime(int suggestTime) {
            this.suggestTime = suggestTime;
        }

        public int getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(int beginTime) {
            this.beginTime = beginTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }
    }
    public static final int STATE_NORMAL = 0;//正常
    public static final int STATE_GRAY = 1;//不可选
    public static final int STATE_CHECK = 2;//选中

    /**
     * Receives the controller's replies while holding the activity only weakly; once the activity
     * has been collected, messages are dropped.
     */
    static class FoodHabitsTimeHandler extends Handler {

        WeakReference<FoodHabitsTimeActivity> mWeakReference;

        public FoodHabitsTimeHandler(FoodHabitsTimeActivity activity) {
            super();
            if (mWeakReference == null) {
                mWeakReference = new WeakReference<>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference != null) {
                FoodHabitsTimeActivity activity = mWeakReference.get();
                if (activity == null) {
                    return;
                }
                // Every reply, whatever its code, ends the loading indicator before being
                // dispatched.
                activity.dissMissLoading();
                switch (msg.what) {
                    //selectDate选取饮食时间
                    case 4098:
                        // The parsed result is kept on the application object, where onDestroy
                        // clears it.
                        activity.app.foodHabitsTime = CheckInController.parseQuestion((JSONObject) msg.obj);
                        activity.app.foodHabitsTime.setSelectDate(activity.selectDate);

                        break;
                    //选取当前饮食时间完成后
                    case 4104:
                        ResponseEntity responseEntity = (ResponseEntity) msg.obj;
                        // Only result code 200 counts as success; any other code shows the
                        // server's message and keeps the page open.
                        if (responseEntity.getResultCodeInt() == 200) {
                            ToastUtils.showShortToast(activity, activity.getString(R.string.congratulation_to_you));
                            // Updates the status object passed in through the intent to status 1
                            // in place.
                            if (activity.dietStatusBean != null)
                                activity.dietStatusBean.setDietStatus(1);
                            DynamicDataChange.getInstance().notifyDataChange(new Integer(95));
                            activity.finish();
                        } else {
                            ToastUtils.showLongToast(activity, responseEntity.getMessage());
                        }
                        break;

                    case 4105:
                        activity.refreshView((JSONObject) msg.obj);
                        break;

                    case 4097:
                        // The error text arrives as a String in msg.obj.
                        String errorMsg = (String) msg.obj;
                        ToastUtils.showLongToast(activity, errorMsg);
                        break;
                }
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the result the handler stored on the application so it does not outlive this
        // screen.
        if (app != null) {
            if (app.foodHabitsTime != null) {
                app.foodHabitsTime = null;
            }
        }
    }
}
