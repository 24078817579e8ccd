/*
 * Common base for the app's screens. On creation it registers itself with BaseApplication, builds
 * a theme helper and a non-cancelable loading dialog, and starts listening for home-key and
 * screen-off broadcasts. When either broadcast arrives for a signed-in user (non-zero id), the
 * receiver sets one of two static BaseApplication flags from the fingerprint and gesture-password
 * preferences. onStart then reads those flags and asks DataGetter to open the matching check
 * screen. onDestroy undoes the registration, unregisters the receiver and dismisses the dialog.
 */
package com.elneria.commonlibrary.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elneria.commonlibrary.R;
import com.elneria.commonlibrary.app.BaseApplication;
import com.elneria.commonlibrary.router.DataGetter;
import com.elneria.commonlibrary.util.BaseModUtils;
import com.elneria.commonlibrary.util.BaseSharedPreferenceUtils;
import com.elneria.commonlibrary.util.ThemeManager;

import java.util.Locale;

public abstract class ElneriaActivity extends Activity {

    protected Dialog loadingDialog;

    private ThemeManager mThemeConstant;

    public BaseApplication mApp;

    public LayoutInflater mInflater;

    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS only exists from API 19, so older devices skip it and keep an
        // opaque status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mApp = (BaseApplication) this.getApplication();

        // The application keeps this activity until onDestroy calls removeActivity, so the add and
        // the remove must stay paired.
        mApp.addActivity(this);

        mThemeConstant = new ThemeManager(this);

        mInflater = LayoutInflater.from(this);

        // Sets the process-wide default locale on every create, which affects later
        // locale-dependent formatting everywhere, not only on this screen.
        Locale.setDefault(Locale.CHINA);

        IntentFilter mFilter=new IntentFilter();
        mFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Anonymous receiver that holds a reference to this activity, which is one reason
        // onDestroy must unregister it.
        mReceiver=new BroadcastReceiver(){
            final static String SYSTEM_REASON = "reason";
            final static String SYSTEM_HOME_KEY = "homekey";
            final static String SYSTEM_RECENT_APPS = "recentapps";
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Read on every broadcast; a user id of zero counts as nobody signed in and leaves
                // both flags untouched.
                long userId = DataGetter.getInstance().getUserId_2();
                if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(SYSTEM_REASON);
                    if (reason != null) {
                        if (reason.equals(SYSTEM_HOME_KEY)) {
                            // 表示按了home键,程序到了后台
                            if(userId!=0){
                                // Decision table: fingerprint on with type 0 sets the local flag
                                // only if a gesture password is open; fingerprint on with any
                                // other type sets the finger flag; fingerprint off sets the local
                                // flag only if a gesture password is open. Each branch that sets
                                // one flag clears the other. For example, fingerprint on with type
                                // 1 gives finger true and local false.
                                if(BaseSharedPreferenceUtils.getFinger(mApp)){
                                    //如果开启指纹
                                    if(BaseSharedPreferenceUtils.getPsdType(mApp)==0){
                                        //判断用户是否开启了手势密码
                                        if(BaseSharedPreferenceUtils.isOpenPsd(mApp)){
                                            BaseApplication.isShowLocalPassword = true;
                                            BaseApplication.isShowFingerPassword =false;
                                        }
                                    }else{
                                        BaseApplication.isShowFingerPassword = true;
                                        BaseApplication.isShowLocalPassword =false;
                                    }
                                }else{
                                    //如果没有开启指纹判断是否开启了手势密码
                                    if(BaseSharedPreferenceUtils.isOpenPsd(mApp)){
                                        BaseApplication.isShowLocalPassword = true;
                                        BaseApplication.isShowFingerPassword =false;
                                    }
                                }
                            }
                        } else if (reason.equals(SYSTEM_RECENT_APPS)) {
                            // 表示长按home键,显示最近使用的程序列表
                        }
                    }
                }else if(TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)){
                    // 表示锁屏
                    if(userId!=0){
                        // Same decision table as the home-key branch, applied when the screen
                        // turns off.
                        if(BaseSharedPreferenceUtils.getFinger(mApp)){
                            //如果开启指纹
                            if(BaseSharedPreferenceUtils.getPsdType(mApp)==0){
                                //判断用户是否开启了手势密码
                                if(BaseSharedPreferenceUtils.isOpenPsd(mApp)){
                                    BaseApplication.isShowLocalPassword = true;
                                    BaseApplication.isShowFingerPassword =false;
                                }
                            }else{
                                BaseApplication.isShowFingerPassword = true;
                                BaseApplication.isShowLocalPassword =false;
                            }
                        }else{
                            //如果没有开启指纹判断是否开启了手势密码
                            if(BaseSharedPreferenceUtils.isOpenPsd(mApp)){
                                BaseApplication.isShowLocalPassword = true;
                                BaseApplication.isShowFingerPassword =false;
                            }
                        }
                    }
                }
            }
        };
        // Registered in onCreate and unregistered in onDestroy, so the receiver stays live while
        // the activity is stopped and the flags are set even when this screen is in the
        // background.
        registerReceiver(mReceiver, mFilter);
        // Built eagerly so that showLoading can call show without checking for null.
        crateLoading();
    }

    protected Dialog getElneriaLoading(){
        return loadingDialog;
    }

    /**
     * Tolerates a dialog that is missing or already hidden, so it may be called repeatedly.
     */
    protected void dissMissLoading(){
        if(null!=loadingDialog&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
    /**
     * Overload with a leading type argument; BaseModUtils.getString does the lookup, taking resId
     * before type.
     */
    public String getString(int type, int resId){
        return BaseModUtils.getString(this, resId, type);
    }
    /**
     * Precondition: crateLoading must already have run in onCreate, otherwise loadingDialog is
     * still null here.
     */
    protected void showLoading(){
        loadingDialog.show();
    }

    /**
     * Inflates the shared loading layout, starts its frame animation and puts the dialog_view
     * container into a dialog of 250 by 80 dp converted to pixels. Because cancelable is false,
     * the back key does not close it.
     */
    protected void crateLoading() {
        View loading = LayoutInflater.from(this).inflate(R.layout.loading, null);
        LinearLayout layout = (LinearLayout) loading.findViewById(R.id.dialog_view);
        ImageView loadingImageView = (ImageView) loading.findViewById(R.id.loadingImageView);
        AnimationDrawable anim = (AnimationDrawable) loadingImageView.getBackground();
        anim.start();
        loadingDialog = new Dialog(this, R.style.ElneriaLoadingDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(BaseModUtils.dip2px(this, 250), BaseModUtils.dip2px(this, 80)));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating by hand lets ThemeManager adjust the view tree before it is attached;
        // setContentLayout skips this step.
        View view = mInflater.inflate(layoutResID, null);
        mThemeConstant.setTheme(view);
        super.setContentView(view);
    }

    /**
     * Passes the layout straight to the platform without the theme pass that setContentView
     * applies.
     */
    public void setContentLayout(int layoutResID){
        super.setContentView(layoutResID);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Subclass release hooks run first, while fields and views are still intact.
        release();
        mApp.removeActivity(this);
        // Without this call the receiver outlives the activity and the platform reports a leaked
        // receiver.
        unregisterReceiver(mReceiver);

        // Dismissing a showing dialog before destruction avoids a leaked-window error from the
        // window manager.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Abstract setup hooks every subclass must implement; this class never calls them, so each
     * subclass decides when and in what order they run.
     */
    protected abstract void setTitle();

    protected abstract void initController();

    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void initData();

    /**
     * Closes the screen no matter which view was clicked; the view argument is not read.
     */
    public void onBackClick(View v){
        ElneriaActivity.this.finish();
    }

    /**
     * Empty by default; subclasses override these to drop references, and release calls releaseImg
     * before releaseVariable.
     */
    protected void releaseVariable(){};
    protected void releaseImg(){};

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, so a screen coming back after the home key or screen-off opens
        // the check. The password check is started before the fingerprint check, and both start if
        // both flags are true.
        if(BaseApplication.isShowLocalPassword){
            DataGetter.getInstance().startPwdCheckActivity(this);
        }
        if(BaseApplication.isShowFingerPassword){
            DataGetter.getInstance().startFingerCheckActivity(this);
        }
    }
    private void release(){
        releaseImg();
        releaseVariable();
    }

    @Override
    public Resources getResources() {
        // Resets the configuration to defaults on every call, so a user font scale, for example,
        // is replaced by the default scale of 1. If the update throws, the error is logged and the
        // resources are returned unchanged.
        Resources res = super.getResources();
        try {
            Configuration config=new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config,res.getDisplayMetrics());
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }
}
