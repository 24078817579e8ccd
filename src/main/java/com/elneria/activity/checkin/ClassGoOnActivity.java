/*
 * Screen that prompts the user to continue with the date in displayTime and offers a tappable link
 * in the change-food text. Tapping the link opens the question flow in ClassQuestionIntent with
 * the FoodHabitsTime cached on the application object. If that cache is empty, it first fetches
 * the questions through CheckInController. Controller replies come back through a static Handler
 * that holds the activity weakly: one reply parses the questions and opens the question screen,
 * another opens FoodTabActivity and closes this one. app.foodHabitsTime is shared state, replaced
 * by returned results and cleared in releaseVariable.
 */
package com.elneria.activity.checkin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.util.ElneriaToast;
import com.elneria.controller.checkin.CheckInController;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.checkin.FoodHabitsTime;
import com.elneria.utils.AppUtil;
import com.elneria.utils.ModUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ClassGoOnActivity extends ElneriaActivity implements View.OnClickListener {

    private TextView titleImageLeft,titleImageRight;
    private RelativeLayout mTitleLayout;
    private ElneriaApplication app;
    private CheckInController controller;
    private TextView complete;
    private String displayTime;
    private String startTime;//数据时间自己某天数据的时间
    private int count;
    private TextView startTv,changeFood,classSlected;
    private FoodHabitsTime foodHabitsTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_goon_activity);
        app = AppUtil.getApp(this);
        if (getIntent() != null) {
            displayTime = getIntent().getStringExtra("displayTime");
            startTime = getIntent().getStringExtra("startTime");
            count = getIntent().getIntExtra("count",0);
            foodHabitsTime= (FoodHabitsTime) getIntent().getSerializableExtra("foodHabitsTime");
            // The same extra also seeds the application-wide cache, so the link can skip the
            // network fetch. When the extra is absent the cache becomes null and the link fetches
            // instead.
            app.foodHabitsTime = (FoodHabitsTime) getIntent().getSerializableExtra("foodHabitsTime");
        }
        // The order matters: the link's click handler uses controller, initViews reads startTime
        // and displayTime, and initEvents needs complete, which initViews looks up.
        initController();
        initViews();
        setTitle();
        initEvents();
    }

    @Override
    protected void initViews() {
        // startTime must have been supplied as an extra. Dots become dashes (a.b.c becomes a-b-c)
        // before the value is passed on as selectDate.
        startTime = startTime.replace(".", "-");
        complete= (TextView) findViewById(R.id.complete);
        startTv= (TextView) findViewById(R.id.start_tv);
        // displayTime fills the placeholder in the class_goon_info format string.
        startTv.setText(String.format(getString(R.string.class_goon_info),displayTime));
        classSlected= (TextView) findViewById(R.id.class_selected);
        changeFood= (TextView) findViewById(R.id.change_food);
        ModUtils.setTypeface(this, startTv, "bold.otf");
        ModUtils.setTypeface(this, classSlected, "medium.otf");
        ModUtils.setTypeface(this, changeFood, "regular.otf");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (widget instanceof TextView) {
                    avoidHintColor(widget);
                    // A cached question set is reused directly. Otherwise a loading view is shown
                    // and the handler later routes the parsed reply through refreshView.
                    if (app.foodHabitsTime != null) {
                        refreshView(app.foodHabitsTime);
                    } else {
                        showLoading();
                        controller.getCheckServiceQuestion(app.getUserId_2(), app.getCurrentRole().getRole_id());
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#49C6F5"));    //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线
                ds.clearShadowLayer();
            }
        };
        String string= getString(R.string.class_goon_info1);
        SpannableString spanText=new SpannableString(string);

        // The span runs from character offset 31 up to, but not including, the last character, so
        // the final character stays plain. The string must be longer than 32 characters or setSpan
        // throws.
        spanText.setSpan(clickableSpan, 31, spanText.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        changeFood.setText(spanText);
        //选中效果
        changeFood.setLinkTextColor(Color.parseColor("#49C6F5"));
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        changeFood.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 去掉textview 内容中span 选中时的背景色
     * @param v
     */
    private void avoidHintColor(View v) {
        if (v instanceof TextView) {
            ((TextView) v).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    protected void setTitle() {
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        titleImageLeft = (TextView) findViewById(R.id.title_left);
        titleImageLeft.setBackgroundResource(R.drawable.icon_back_black_new);
        titleImageLeft.setOnClickListener(this);
        titleImageRight = (TextView) findViewById(R.id.title_right);
        titleImageRight.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        complete.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mTitleLayout != null){
            // The title bar background is reapplied on every resume, not just once after creation.
            mTitleLayout.setBackgroundColor(Color.parseColor("#DCF1FE"));
        }
    }

    @Override
    protected void releaseVariable() {
        super.releaseVariable();
        // Drops the shared FoodHabitsTime so it does not outlive this screen.
        if (app.foodHabitsTime != null) {
            app.foodHabitsTime = null;
        }
    }

    @Override
    protected void initController() {
        controller = new CheckInController(this, new ClassGoOnHandler( ClassGoOnActivity.this));
    }

    /**
     * The class is static and holds the activity through a WeakReference, so pending messages do
     * not keep a finished activity alive. If the activity is gone, the message is ignored.
     */
    static class ClassGoOnHandler extends Handler {
        WeakReference<ClassGoOnActivity> mWeakReference;

        public ClassGoOnHandler(ClassGoOnActivity activity) {
            // The field is always null in the constructor, so the reference is always set.
            if (mWeakReference == null) {
                mWeakReference = new WeakReference<>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != mWeakReference) {
                ClassGoOnActivity activity = mWeakReference.get();
                if (activity == null) {
                    return;
                }
                // The loading view is dismissed for every message, including codes the switch
                // ignores.
                activity.dissMissLoading();
                switch (msg.what) {
                    case 4098:
                        // msg.obj must be an org.json JSONObject. The parsed result becomes the
                        // shared cache and is opened right away.
                        activity.app.foodHabitsTime= activity.controller.parseQuestion((JSONObject)msg.obj);
                        activity.refreshView(activity.app.foodHabitsTime);
                        break;
                    case 4099: {
                        Intent intent = new Intent();
                        intent.setClass(activity, FoodTabActivity.class);
                        // Passes this screen's fromLabInfo flag through, defaulting to false.
                        intent.putExtra("fromLabInfo", activity.getIntent().getBooleanExtra("fromLabInfo", false));
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Opens the question screen with the given question set, an isFrom flag of 1 and the
     * dash-formatted startTime.
     */
    private void refreshView(FoodHabitsTime foodHabitsTime){
        //跳转到问题页面
        Intent intent =new Intent(this, ClassQuestionIntent.class);
        intent.putExtra("question",foodHabitsTime);
        intent.putExtra("isFrom",1);
        intent.putExtra("selectDate",startTime);
        // Request code 100 is passed, but onActivityResult does not check the request or result
        // code.
        startActivityForResult(intent,100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned data replaces the cache, and data without the extra sets it to null. A
        // return without data leaves the cache untouched.
        if (data != null) {
            app.foodHabitsTime = (FoodHabitsTime) data.getSerializableExtra("foodHabitsTime");
        }
    }

    @Override
    public void onClick(View v) {
        // Every click except back is refused while offline.
        if(v.getId() != R.id.title_left && !HttpUtils.isNetworkConnected(this)){
            ElneriaToast.showToast(this, getString(R.string.toast_no_network));
            return;
        }
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.complete:

                showLoading();
                FoodHabitsTime foodHabitsTime = app.foodHabitsTime;
                break;
            default:
                break;
        }
    }
}
