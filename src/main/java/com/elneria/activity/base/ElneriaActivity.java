/*
 * Base activity that, in onCreate, requests portrait orientation, styles the status bar, registers
 * itself with the application, builds a loading dialog and registers a receiver for
 * close-system-dialogs and screen-off broadcasts. When such a broadcast arrives while a user is
 * logged in, the receiver sets static flags on ElneriaApplication from the stored fingerprint and
 * password preferences. onStart of whichever instance starts next reads those flags and launches
 * the matching check screen. onDestroy reverses the registrations and dismisses the dialog. Theme
 * helpers choose between default resources and the current theme's colors, and Bugtags is fed
 * lifecycle and touch events.
 */
package com.elneria.activity.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bugtags.library.Bugtags;
import com.elneria.R;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.commonlibrary.util.StatusBarUtils;
import com.elneria.commonlibrary.util.ThemeManager;
import com.elneria.model.theme.ThemeModel;
import com.elneria.utils.DrawableUtils;
import com.elneria.utils.ModUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.widget.dialog.PopwindowUtils;

import java.util.Locale;

public abstract class ElneriaActivity extends AppCompatActivity {
    /**
     * Created and registered in onCreate and unregistered in onDestroy; each live instance owns a
     * separate receiver.
     */
    public BroadcastReceiver mReceiver;
    public ThemeManager mThemeConstant;
    public ElneriaApplication mApp;
    public LayoutInflater mInflater;
    protected PopwindowUtils popupWindowUtil;
    /**
     * Built by crateLoading during onCreate, so it is non-null in subclasses once super.onCreate
     * has returned.
     */
    protected Dialog loadingDialog;
    public static final int TOAST_DURATION = 2500; //Toast显示时长

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested on every API level except 26 (Android 8.0); on 26 no orientation
        // is requested here.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {//判断8.0
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }  //禁止横竖屏

        setStatusBar();
        popupWindowUtil = new PopwindowUtils(this);
        // The cast requires the Application to be an ElneriaApplication, otherwise it throws
        // ClassCastException.
        mApp = (ElneriaApplication) this.getApplication();
        // Paired with removeActivity in onDestroy.
        mApp.addActivity(this);
        mThemeConstant = new ThemeManager(this);
        mInflater = LayoutInflater.from(this);
        // Sets the process-wide JVM default locale on every activity creation, which affects
        // locale-sensitive formatting everywhere, not just in this activity.
        Locale.setDefault(Locale.CHINA);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
        ElneriaLog.d("zjy", getClass().getSimpleName());
        mReceiver = new BroadcastReceiver() {
            final static String SYSTEM_REASON = "reason";
            final static String SYSTEM_HOME_KEY = "homekey";
            final static String SYSTEM_RECENT_APPS = "recentapps";

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Both branches run the same decision. With fingerprint on and password type 0,
                // the local-password flag is raised only if the password is open. With fingerprint
                // on and any other type, the finger flag is raised unconditionally. With
                // fingerprint off, the local-password flag is raised if the password is open. The
                // flags are only set here and never cleared, so when no branch matches they keep
                // their previous values.
                if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    // android.intent.action.CLOSE_SYSTEM_DIALOGS
                    String reason = intent.getStringExtra(SYSTEM_REASON);
                    // A close-system-dialogs broadcast may carry no reason extra, and only the
                    // home-key reason triggers the check.
                    if (reason != null) {
                        if (reason.equals(SYSTEM_HOME_KEY)) {
                            // home
                            if (mApp.getCurrentUser() != null) {
                                if (SharedPreferenceUtils.getFinger(mApp)) {
                                    if (SharedPreferenceUtils.getPsdType(mApp) == 0) {
                                        if (SharedPreferenceUtils.isOpenPsd(mApp)) {
                                            ElneriaApplication.isShowLocalPassword = true;
                                            ElneriaApplication.isShowFingerPassword = false;
                                        }
                                    } else {
                                        ElneriaApplication.isShowFingerPassword = true;
                                        ElneriaApplication.isShowLocalPassword = false;
                                    }
                                } else {
                                    if (SharedPreferenceUtils.isOpenPsd(mApp)) {
                                        ElneriaApplication.isShowLocalPassword = true;
                                        ElneriaApplication.isShowFingerPassword = false;
                                    }
                                }
                            }
                        } else if (reason.equals(SYSTEM_RECENT_APPS)) {
                            // 长按home
                        }
                    }
                } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {
                    // android.intent.action.SCREEN_OFF
                    if (mApp.getCurrentUser() != null) {
                        // Same decision as the home-key branch. For example, fingerprint on with
                        // type 1 sets isShowFingerPassword true and isShowLocalPassword false.
                        if (SharedPreferenceUtils.getFinger(mApp)) {
                            if (SharedPreferenceUtils.getPsdType(mApp) == 0) {
                                if (SharedPreferenceUtils.isOpenPsd(mApp)) {
                                    ElneriaApplication.isShowLocalPassword = true;
                                    ElneriaApplication.isShowFingerPassword = false;
                                }
                            } else {
                                ElneriaApplication.isShowFingerPassword = true;
                                ElneriaApplication.isShowLocalPassword = false;
                            }
                        } else {
                            if (SharedPreferenceUtils.isOpenPsd(mApp)) {
                                ElneriaApplication.isShowLocalPassword = true;
                                ElneriaApplication.isShowFingerPassword = false;
                            }
                        }


                    }
                }
            }
        };
        // Because every instance registers its own receiver, one broadcast runs this logic once
        // per live activity, and each run writes the same flag values.
        registerReceiver(mReceiver, mFilter);
        // Runs last in onCreate, so the dialog exists before subclass code after super.onCreate
        // executes.
        crateLoading();

    }

    public void setStatusBar() {
        StatusBarUtils.setTransparentStatusBar(this, null);
        StatusBarUtils.statusBarLightMode(this);
    }

    protected Dialog getElneriaLoading() {
        return loadingDialog;
    }

    public Dialog getPublicElneriaLoading() {
        return loadingDialog;
    }

    /**
     * Does nothing when the dialog is not showing, so repeated calls are harmless.
     */
    public void dissMissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The two ids are passed to ModUtils.getString in reversed order.
     */
    public String getString(int id1, int id2) {
        return ModUtils.getString(this, id2, id1);
    }

    /**
     * Unlike the fragment version, there is no isShowing check; showing an already visible dialog
     * simply keeps it visible.
     */
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }
    /**
     * Makes the dialog cancelable and never restores false, so later showLoading calls also
     * produce a cancelable dialog.
     */
    public void showLoadingNew(){
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }
    protected void crateLoading() {

        View view = LayoutInflater.from(this).inflate(R.layout.loading, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);

        ImageView imageView = (ImageView) view.findViewById(R.id.loadingImageView);
        // The cast requires loadingImageView's background to be an AnimationDrawable. The
        // animation starts here, before the dialog is ever shown.
        AnimationDrawable background = (AnimationDrawable) imageView.getBackground();
        background.start();

        loadingDialog = new Dialog(this, R.style.ElneriaLoadingDialog);
        loadingDialog.setCancelable(false);
        // The 250 x 80 dp content size is converted to pixels for the current screen density.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(ModUtils.dip2px(this, 250.0f), ModUtils.dip2px(
                this, 80.0f)));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent means the layout_* attributes on the XML root are not
        // applied.
        super.setContentView(mInflater.inflate(layoutResID, null));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Subclass release hooks run first, then the activity is deregistered and the receiver
        // unregistered, all before super.onDestroy.
        release();
        mApp.removeActivity(this);
        unregisterReceiver(mReceiver);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        super.onDestroy();
    }

    public void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The flags are static, so whichever ElneriaActivity starts next after Home or screen-off
        // launches the check. If both flags are true, both checks start. They are not cleared
        // here.
        if (ElneriaApplication.isShowLocalPassword) {

            ((ElneriaApplication) getApplication()).startPwdCheckActivity(ElneriaActivity.this);
        }
        // Checked separately from the local-password flag rather than as an else branch.
        if (ElneriaApplication.isShowFingerPassword) {
            ((ElneriaApplication) getApplication()).startFingerCheckActivity(ElneriaActivity.this);
        }


    }

    private void release() {
        releaseImg();
        releaseVariable();
    }

    protected void releaseImg() {

    }

    protected void releaseVariable() {

    }

    @Override
    public Resources getResources() {
        // Runs on every call, so every getResources() made by this class or its subclasses
        // reapplies default settings such as font scale 1.0. System font-size changes therefore do
        // not scale text. On an exception the stack trace is printed and the unmodified resources
        // are returned.
        Resources res = super.getResources();
        try {
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Recurses depth-first. ViewGroups are descended into, TextViews and their subclasses such as
     * Button and EditText get the typeface, and any other view is left unchanged. Each level
     * catches its own exceptions, so a failure on one child is logged and its siblings are still
     * processed.
     */
    public static void applyFont(Context context, final View root, int fontStyle) {
        try {
            if (root instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) root;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    applyFont(context, viewGroup.getChildAt(i), fontStyle);
                }
            } else if (root instanceof TextView) {
                ((TextView) root).setTypeface(com.elneria.commonlibrary.util.TextUtils.getTypeFaceBlod(context,
                        fontStyle));
            }
        } catch (Exception e) {
            ElneriaLog.e("error", String.format("Error occured when trying to apply %s font for %s view", fontStyle, root));
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch events are reported to Bugtags before normal dispatch; the return value comes only
        // from super.
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }

    public void showTopErrorToast(String pContent, String pTips, int pStyle) {
        // popupWindowUtil is created in onCreate, so these toast helpers need onCreate to have
        // run.
        popupWindowUtil.showTopErrorPop(pContent, pTips, pStyle);
    }

    public void showTopCorrectToast(String pContent, int pStyle) {
        popupWindowUtil.showTopCorrectPop(pContent, pStyle);
    }
    // 各个页面的title 设置方法
    protected abstract void setTitle();

    /**
     * This class never calls any of these init hooks itself; subclasses decide when to call them.
     */
    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void initController();

    protected abstract void initData();

    /**
     * Does nothing on screens whose layout has no title_layout view.
     */
    protected void setThemeTitle() {
        //先判断是否存在RelativeLayout 的title 布局
        RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.title_layout);
        if (rlTitle == null) {
            return;
        }
        //再判断是否是切过之后背景不为默认
        ThemeModel currentThemeModel =
                com.elneria.theme.ThemeManager.getInstance().getCurrentTheme();
        // The default title color is used when no user id is positive, there is no theme, the
        // theme version is not positive, or the theme is not completed. This is the same condition
        // used by isDefaultSkin, getThemeTitleBackgroundColor and setButtonBg.
        if (mApp.getUser_id() <= 0 || currentThemeModel == null ||
                currentThemeModel.getVersion() <= 0 || !currentThemeModel.isCompleted()) {
            rlTitle.setBackgroundResource(R.color.title_background_color);
        } else {
            // Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException
            // for anything else.
            rlTitle.setBackgroundColor(Color.parseColor(currentThemeModel
                    .getMainPageTitleBackground()));
        }
    }

    protected boolean isDefaultSkin() {
        ThemeModel currentThemeModel =
                com.elneria.theme.ThemeManager.getInstance().getCurrentTheme();
        return (mApp.getUser_id() <= 0 || currentThemeModel == null ||
                currentThemeModel.getVersion() <= 0 || !currentThemeModel.isCompleted());
    }

    protected int getThemeTitleBackgroundColor() {
        //再判断是否是切过之后背景不为默认
        ThemeModel currentThemeModel =
                com.elneria.theme.ThemeManager.getInstance().getCurrentTheme();
        if (mApp.getUser_id() <= 0 || currentThemeModel == null ||
                currentThemeModel.getVersion() <= 0 || !currentThemeModel.isCompleted()) {
            // Goes through the overridden getResources, which resets the configuration again.
            return getResources().getColor(R.color.title_background_color);
        } else {
            return Color.parseColor(currentThemeModel
                    .getMainPageTitleBackground());
        }
    }

    protected void setButtonBg(View btn) {
        if (btn == null) {
            return;
        }

        ThemeModel currentThemeModel =
                com.elneria.theme.ThemeManager.getInstance().getCurrentTheme();
        if (mApp.getUser_id() <= 0 || currentThemeModel == null ||
                currentThemeModel.getVersion() <= 0 || !currentThemeModel.isCompleted()) {

            btn.setBackgroundResource(R.drawable.button_background_blue_selector_new);
        } else {
            //正常圆角按钮背景图
            int bgRadius = getResources().getDimensionPixelOffset(R.dimen.button_radius_new);
            String colorStr = currentThemeModel.getCommonColorValue();
            int normalColor = Color.parseColor(colorStr);
            // Replaces the leading '#' with an 0x80 alpha prefix. For example, "#1E88E5" becomes
            // "#801E88E5", the same color at about 50% opacity. colorStr must therefore be in
            // #RRGGBB form; an eight-digit value would yield ten hex digits, which parseColor
            // rejects.
            int pressColor = Color.parseColor("#80" + colorStr.substring(1, colorStr.length()));

            int disableColor = getResources().getColor(R.color.button_background_disable);
            btn.setBackgroundDrawable(DrawableUtils.createStateListDrawable(
                    DrawableUtils.createGradientDrawableForColorInt(bgRadius, normalColor, normalColor, 0),
                    DrawableUtils.createGradientDrawableForColorInt(bgRadius, pressColor, pressColor, 0),
                    DrawableUtils.createGradientDrawableForColorInt(bgRadius, disableColor, disableColor, 0)));
        }
    }

}
