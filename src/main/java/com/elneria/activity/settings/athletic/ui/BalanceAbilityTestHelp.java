/*
 * Shows the safety notice before a balance ability test and holds its start button back behind a
 * countdown. onCreate finds the views, starts an MtimerTask that posts to mHandler, and fills the
 * texts; one text carries a clickable link to BalanceAbilityImportanceReminder. Each handler
 * message lowers count from 9, and at 0 the timer stops and the start button is enabled. A
 * home-key broadcast stops the timer and sets isHome, so onResume can restart it while count is
 * still above zero. The left layout closes the page, and the right button hands off to the balance
 * test with fromMeasure set to true, then closes the page.
 */
package com.elneria.activity.settings.athletic.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elneria.R;
import com.elneria.activity.base.BackBaseActivity;
import com.elneria.activity.settings.athletic.common.SportAbilityManager;
import com.elneria.utils.ModUtils;
import com.elneria.widget.common.MtimerTask;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BalanceAbilityTestHelp extends BackBaseActivity implements View.OnClickListener {
    // 平衡能力测试提示页面

    private ImageView baby_protocol_img;// 安全提示图标
    private TextView baby_protocol_title;// 安全提示标题
    private TextView baby_protocol_info;// 安全提示1
    private TextView baby_protocol_info1;// 温馨提示标题
    private TextView baby_protocol_info2;// 温馨提示说明
    private TextView baby_protocol_info3;// 特别提示标题
    private TextView baby_protocol_info4;// 特别提示说明
    private TextView baby_protocol_info5;// 特别提示说明2
    private TextView baby_protocol_info7;// 特别提示说明3

    private LinearLayout baby_protocol_bottom_left_lay;// 知道了
    private Button baby_protocol_bottom_right_btn;// 开始测试

    /**
     * Sends the countdown messages to mHandler. It is stopped on the home key, at zero and in
     * onDestroy, and restarted in onResume.
     */
    MtimerTask timtask;
    /**
     * Steps left before the start button unlocks. mHandler shows the value in the button text, and
     * reaching 0 enables the button; for example, the first message takes it from 9 to 8 and shows
     * 8.
     */
    int count = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_protocol_layout);
        initViews();
        setTitle();
        initEvents();
        initController();
        initBalanceAbilityData();
    }

    @Override
    protected void initViews() {
        baby_protocol_img = (ImageView) findViewById(R.id.baby_protocol_img);
        baby_protocol_title = (TextView) findViewById(R.id.baby_protocol_title);
        baby_protocol_info = (TextView) findViewById(R.id.baby_protocol_info);
        baby_protocol_info1 = (TextView) findViewById(R.id.baby_protocol_info1);
        baby_protocol_info2 = (TextView) findViewById(R.id.baby_protocol_info2);
        baby_protocol_info3 = (TextView) findViewById(R.id.baby_protocol_info3);
        baby_protocol_info4 = (TextView) findViewById(R.id.baby_protocol_info4);
        baby_protocol_info5 = (TextView) findViewById(R.id.baby_protocol_info5);
        baby_protocol_info7 = (TextView) findViewById(R.id.baby_protocol_info7);
        baby_protocol_bottom_left_lay = (LinearLayout) findViewById(R.id.baby_protocol_bottom_left_lay);
        baby_protocol_bottom_right_btn = (Button) findViewById(R.id.baby_protocol_bottom_right_btn);

        // Only the three heading views get the bold face; the other texts keep the typeface from
        // the layout.
        ModUtils.setTypeface(this, baby_protocol_title, "bold.otf");
        ModUtils.setTypeface(this, baby_protocol_info1, "bold.otf");
        ModUtils.setTypeface(this, baby_protocol_info3, "bold.otf");
    }

    @Override
    protected void setTitle() {
        ((ImageView) findViewById(R.id.back_img)).setImageResource(R.drawable.icon_close_white);
        // The timer is created and started here, so the countdown begins when onCreate calls
        // setTitle, before initController registers the home-key receiver.
        timtask = new MtimerTask(mHandler, 1000, true, 40);
        timtask.startTimer();

        super.setTitle();
    }

    private void initBalanceAbilityData() {
        baby_protocol_img.setImageResource(R.drawable.balance_ability_safe_icon);
        baby_protocol_title.setText(R.string.balance_ability_protocol_title);
        baby_protocol_info.setText(R.string.balance_ability_protocol_info);
        baby_protocol_info1.setText(R.string.balance_ability_protocol_info1);
        baby_protocol_info2.setText(R.string.balance_ability_protocol_info2);
        baby_protocol_info3.setText(R.string.balance_ability_protocol_info3);
        baby_protocol_info4.setText(R.string.balance_ability_protocol_info4);
        baby_protocol_info5.setText(R.string.balance_ability_protocol_info5);
        baby_protocol_info7.setText(R.string.balance_ability_protocol_info7);

        // Link on part of the second special note. A fast double tap is ignored, so the reminder
        // page is not opened twice.
        ClickableSpan onClickl = new ClickableSpan() {
            @Override
            public void onClick(View widget) {// 响应点击事件
                if (widget instanceof TextView) {
                    if (ModUtils.isFastDoubleClick()) {
                        return;// 防止双击
                    }
                    Intent intent = new Intent(BalanceAbilityTestHelp.this, BalanceAbilityImportanceReminder.class);
                    startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {// 更改样式
                super.updateDrawState(ds);
                ds.setUnderlineText(true);// 默认有下划线 false-去除下划线
            }
        };
        // Replaces the plain text set a few lines above with the same string carrying the span.
        // Offsets 18 to 28 cover characters 18 to 27, so the string must be at least 28 characters
        // long in every translation, or setSpan throws IndexOutOfBoundsException; rewording the
        // string can also move the link onto other words.
        SpannableString spanString = new SpannableString(getString(R.string.balance_ability_protocol_info5));
        spanString.setSpan(onClickl, 18, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        baby_protocol_info5.setText(spanString);
        baby_protocol_info5.setLinkTextColor(Color.parseColor("#FFFFFF"));
        baby_protocol_info5.setMovementMethod(LinkMovementMethod.getInstance());// 开始响应点击事件
    }

    @Override
    protected void initEvents() {
        baby_protocol_bottom_left_lay.setOnClickListener(this);
        baby_protocol_bottom_right_btn.setOnClickListener(this);
    }

    @Override
    protected void initController() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Listens for the system closing its dialogs. Only the home-key reason pauses the
        // countdown; any other reason leaves it running.
        mReceiver = new BroadcastReceiver() {
            final static String SYSTEM_REASON = "reason";
            final static String SYSTEM_HOME_KEY = "homekey";

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(SYSTEM_REASON);
                    // The reason extra can be absent, so a null reason ends handling here.
                    if (reason == null) {
                        return;
                    }
                    if (reason.equals(SYSTEM_HOME_KEY)) {// home键
                        // Records that the pause came from the home key, so onResume knows to
                        // restart the timer.
                        isHome = true;
                        if (timtask != null) {
                            timtask.stopTimer();
                        }
                    }
                }
            }
        };
        registerReceiver(mReceiver, filter);
    }

    private boolean isHome;// 是否为home键

    private BroadcastReceiver mReceiver;

    @Override
    protected void onDestroy() {
        // The receiver is registered once, in initController from onCreate, so it is unregistered
        // once here.
        unregisterReceiver(mReceiver);// 取消注册
        if (timtask != null) {
            timtask.stopTimer();
        }
        // Drops any queued messages, so handleMessage, which touches the button, never runs after
        // the page is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a home-key pause restarts the timer, and only while count is above 0. Once the
        // count ends, isHome is reset, so later resumes do nothing.
        if (isHome) {
            if (count > 0 && timtask != null) {
                timtask.startTimer();
            }
        }
    }

    /**
     * Static description of onClick, built once in the static initializer and reused for each
     * click's join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        preClinitJoinPoints();
    }

    private static void preClinitJoinPoints() {
        Factory factory = new Factory("BalanceAbilityTestHelp.java", BalanceAbilityTestHelp.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.elneria.activity.settings.athletic.ui.BalanceAbilityTestHelp", "android.view.View", "v", "", "void"), 210);
    }

    @Override
    public void onClick(View v) {
        try {
            // Each click is wrapped in a join point that the analytics aspect receives in the
            // finally block, so the click is reported even when its handling throws.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);

            try {
                switch (v.getId()) {
                    case R.id.baby_protocol_bottom_left_lay:
                        finish();
                        break;
                    case R.id.baby_protocol_bottom_right_btn:
                        //去进行平衡测试
                        Bundle mBundle = new Bundle();
                        mBundle.putBoolean("fromMeasure",true);
                        SportAbilityManager.gotoBalance(this ,mBundle);
                        // Both bottom buttons finish this notice, so it never stays open after
                        // either one is tapped.
                        finish();
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, leaves onClick unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    @Override
    protected void initData() {}

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the cast is unchecked at
        // runtime, so the original throwable is thrown as it is. The RuntimeException return type
        // only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Every message counts down one step, whatever it contains.
            count--;
            if (count == 0) {
                // At zero the timer stops and isHome is cleared so onResume will not restart it.
                // The start button is then enabled, made fully opaque and given its final label.
                timtask.stopTimer();
                isHome = false;
                baby_protocol_bottom_right_btn.setEnabled(true);
                baby_protocol_bottom_right_btn.setAlpha(1f);
                baby_protocol_bottom_right_btn.setText(getString(R.string.baby_protocol_info9));
            } else {
                // Shows the remaining count in the label, for example 8 after the first message.
                baby_protocol_bottom_right_btn.setText(getString(R.string.baby_protocol_info8, count + ""));
            }
        }
    };

}
