/*
 * Welcome screen for a signed-out user: a swipeable pager of four guide images with a row of dot
 * indicators, plus buttons that open LoginAct or RegisterAct. Opening it starts the push SDK and
 * inserts a usage record with user id 0; onDestroy updates that record's time and uploads the
 * activity log. Page swipes flow from MyPageListener into setCurDot. Dot taps go through
 * setCurView to the pager, whose listener then moves the dot. An ACTION_FINISHED broadcast closes
 * the screen, and an account returned from login or registration is kept and passed to whichever
 * screen opens next.
 */
package com.elneria.v2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.igexin.sdk.PushManager;
import com.elneria.R;
import com.elneria.v2.adapter.LoginOrRegisterPagerAdapter;
import com.elneria.widget.common.MyViewPager;
import com.elneria.v2.db.OperationDB_User;
import com.elneria.model.login.UserAction;
import com.elneria.v2.internet.AsyncMessageUtils;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.v2.utils.AppUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.ThirdJump;

/**
 * 类描述:运行页
 * 功能详细描述:未登录时的一个运行页面
 */
public class LoginOrRegisterAct extends ElneriaActivity {
    private LinearLayout l;
    private MyViewPager viewPager;
    /**
     * Static and not final; login_regist_requestCode and login_requestCode share the value 1.
     */
    public static int login_regist_requestCode = 1;
    public static int login_requestCode = 1;
    public static int register_requestCode = 2;
    /**
     * Other screens broadcast this action to close this one; mReceiver answers it by calling
     * finish.
     */
    public static final String ACTION_FINISHED = "com.elneria.v2.action_finished";

    /**
     * One dot per entry in images, at the same index.
     */
    private ImageView[] dots;
    /**
     * 记录当前选中位置
     */
    private int curIndex;
    private int[] images = {R.drawable.yindao1, R.drawable.yindao2, R.drawable.yindao3, R.drawable.yindao4};

    private String account;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ElneriaLog.i("qianmo2", "  loginOrregister-----    BroadcastReceiver");
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.win_login_or_regist);
        PushManager.getInstance().initialize(this.getApplicationContext());
        UserAction action = new UserAction();
        action.setOpenTime(System.currentTimeMillis());
        action.setUser_id(0);
        // Recorded before anyone logs in, hence user id 0. onDestroy later updates the record for
        // user 0 with the close time.
        OperationDB_User.insertUserAction(LoginOrRegisterAct.this, action);

        viewPager = (MyViewPager) this.findViewById(R.id.viewpager);
        l = (LinearLayout) this.findViewById(R.id.ll);
        viewPager.setHorizontalScrollBarEnabled(true);
        MyPageListener pagerListener = new MyPageListener();
        viewPager.setOnPageChangeListener(pagerListener);
        viewPager.setScrollable(true);
        viewPager.setAdapter(new LoginOrRegisterPagerAdapter(this, images));
        initDots();
        ThirdJump.getInstance(this).setLogin(true);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_FINISHED);
        this.registerReceiver(mReceiver, intentFilter);
        // Registers this activity in the application's activity list.
        AppUtil.getApp(this).addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ElneriaLog.i("elneria", "loginOrregisterResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ((LoginOrRegisterPagerAdapter) viewPager.getAdapter()).destroy();
        unregisterReceiver(mReceiver);
        OperationDB_User.updateUserAction(this, System.currentTimeMillis(), 0);
        AsyncMessageUtils.uploadActive_log(this, 0);
        super.onDestroy();
    }

    public void registOnClick(View view) {
        // isFastDoubleClick guards against a quick double tap opening the screen twice.
        if (!ModUtils.isFastDoubleClick()) {
            Intent intent = new Intent(LoginOrRegisterAct.this, RegisterAct.class);
            // imagID is the current page index (0 to 3), so the next screen knows which guide
            // image was showing.
            intent.putExtra("imagID", viewPager.getCurrentItem());
            if (account != null) {
                intent.putExtra("account", account);
            }
            startActivityForResult(intent, register_requestCode);
            this.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
        }
    }

    public void loginClick(View view) {
        if (!ModUtils.isFastDoubleClick()) {
            Intent intent = new Intent(LoginOrRegisterAct.this, LoginAct.class);
            intent.putExtra("imagID", viewPager.getCurrentItem());
            if (account != null) {
                intent.putExtra("account", account);
            }
            startActivityForResult(intent, login_requestCode);
            this.overridePendingTransition(R.anim.dialog_enter, R.anim.activity_up);
        }
    }

    /**
     * 设置点选中位置
     */
    private void setCurDot(int positon) {
        // Bounds check against images.length keeps the dots array indexes valid.
        if (positon < 0 || positon >= images.length) {
            return;
        }
        Log.v("position", positon + "");
        // Disabled means selected, per initDots. Example: moving from page 0 to 2 disables
        // dots[2], re-enables dots[0] and sets curIndex to 2.
        dots[positon].setEnabled(false);
        dots[curIndex].setEnabled(true);

        curIndex = positon;
    }

    private void setCurView(int position) {
        if (position < 0 || position >= images.length) {
            return;
        }
        Log.v("position2", position + "");
        // setCurView does not touch the dots; setCurrentItem fires onPageSelected, which calls
        // setCurDot.
        viewPager.setCurrentItem(position);
    }

    /**
     * 初始化点点
     */
    private void initDots() {
        dots = new ImageView[images.length];

        // 循环取得小点图片
        for (int i = 0; i < images.length; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageResource(R.drawable.dot);
            dots[i].setPadding(10, 0, 10, 0);
            dots[i].setEnabled(true);// 未选中状态
            dots[i].setOnClickListener(dotsOnClick);
            // dotsOnClick reads this tag back as an Integer page index.
            dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应

            l.addView(dots[i]);
        }
        curIndex = 0;
        dots[curIndex].setEnabled(false);// 选中状态
    }

    private View.OnClickListener dotsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            setCurView(position);

        }
    };

    class MyPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int index) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {// position为当前页面的索引
            setCurDot(position);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned account is stored and re-sent by loginClick and registOnClick on the next
        // open.
        if (resultCode == login_requestCode) {
            account = data.getStringExtra("account");
        } else if (resultCode == register_requestCode) {
            account = data.getStringExtra("account");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void releaseVariable() {
        super.releaseVariable();
        viewPager = null;
        if (l != null) {
            l.removeAllViews();
        }
        l = null;
        for (ImageView imageView : dots) ;
    }

}
