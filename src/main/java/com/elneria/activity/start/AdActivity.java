/*
 * Shows a full-screen launch page that either displays a splash picture from the server, runs a
 * splash ad from the ad SDK, or closes at once. onCreate calls getAdvertiseData, which requests
 * the splash configuration only when the network is up and the user id is positive; otherwise it
 * calls finishAdActivity(false). The server reply picks one branch: a Glide-loaded picture closed
 * three seconds later through the 404 message, an SDK ad shown through SplashAdLoader, or an
 * immediate finish. Two delayed Runnables act as watchdogs, three seconds on the request and five
 * on the SDK ad, and the result callbacks remove them before acting. The canJump flag, cleared in
 * onPause and set in onResume, defers an ad close that happens while the page is hidden until the
 * page comes back.
 */
package com.elneria.activity.start;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.splash.ISplashAd;
import com.meishu.sdk.core.ad.splash.SplashAdEventListener;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.meishu.sdk.core.ad.splash.SplashFinishingTouchManager;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.elneria.R;
import com.elneria.ThreadPoolExecutor.HttpCallable;
import com.elneria.ThreadPoolExecutor.PicThreadPoolExecutor;
import com.elneria.ThreadPoolExecutor.ElneriaError;
import com.elneria.activity.base.ElneriaActivity;
import com.elneria.app.ElneriaApplication;
import com.elneria.commonlibrary.internet.core.RequestEntity;
import com.elneria.commonlibrary.internet.core.ResponseEntity;
import com.elneria.commonlibrary.log.ElneriaLog;
import com.elneria.internet.core.HttpUtils;
import com.elneria.model.main.splash.SplashAdSdkBean;
import com.elneria.model.main.splash.SplashScreenBean;
import com.elneria.thirdPart.FromQQLogin;
import com.elneria.utils.JsonUtil;
import com.elneria.utils.ModUtils;
import com.elneria.utils.NetWorkUtils;
import com.elneria.utils.ScreenUtils;
import com.elneria.utils.SharedPreferenceUtils;
import com.elneria.utils.SuperPropertiesUtils;
import com.elneria.utils.TokenSharedPreferenceUtils;
import com.elneria.utils.WebViewUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 开机页
 *
 */
public class AdActivity extends ElneriaActivity implements FromQQLogin.fromQqListener, View.OnClickListener, SplashAdEventListener {
    /**
     * Container handed to SplashAdLoader for the SDK's splash view; showAd logs its width and
     * height when loading starts.
     */
    private ViewGroup adContainer;
    private static final String TAG = "---广告---";
    private String name = "";
    private ImageView welcomBg;
    private ImageView welcomLogo;
    private ImageView welcomLogo1;
    private ImageView welcomLogo2;
    private ImageView bottomIcon;
    private String imageId = "";
    /**
     * Id and name of the current splash entry, filled in duUi and sent with the analytics events
     * about it; empty strings until a splash is found.
     */
    private String adId = "";
    /**
     * Message code the handler turns into finish(); finishAdActivity(true) posts it with a 3000 ms
     * delay.
     */
    private static final int FINISH_ADACTIVITY = 404;
    /**
     * Set only when the server returned a splash picture; onClick opens operationLink only while
     * this is true.
     */
    private boolean isExitAdvertise;
    private String operationLink;
    private RelativeLayout rl_ad;
    ElneriaApplication app;
    /**
     * Created on the first request and used only for httpRunnable, which fires if the splash reply
     * has not arrived within 3000 ms.
     */
    private Handler httpHandler;

    private SplashAdLoader splashAdLoader;

    @Override
    protected void setTitle() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen window plus immersive flags hide the status and navigation bars so the
        // picture or ad covers the display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
        app = (ElneriaApplication) getApplicationContext();
        setContentView(R.layout.win_welcome);
        initViews();
        app.addActivity(this);
        app.clearData();
        getAdvertiseData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SuperPropertiesUtils.adDidDismissScreen("热启动（后台转前台）");
    }

    /**
     * Without a connection, or with a user id of zero or less, the page closes at once and no
     * request is made.
     */
    private void getAdvertiseData() {
        if (NetWorkUtils.isNetworkConnected(this)) {
            if (app.getUser_id() > 0) {
                getSplashList(this);
            } else {
                finishAdActivity(false);
            }
        } else {
            finishAdActivity(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.welcom_bg) {
            if (ModUtils.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (isExitAdvertise && !TextUtils.isEmpty(this.operationLink)) {
                String operationLink = this.operationLink;
                // Only links containing one of these two host strings are rewritten through
                // createUrl with the current time; other links open unchanged.
                if (operationLink.contains("pm.elneria.com")
                        || operationLink.contains("a.elneria.com")) {
                    operationLink = WebViewUtils.createUrl(app, operationLink, System.currentTimeMillis());
                }
                SuperPropertiesUtils.viewAd(1, "闪屏", adId, name, "", operationLink);
                Map<String, Object> map = new HashMap<>();
                map.put("url", operationLink);
                map.put("isAdvertise", true);
                WebViewUtils.openUrl(app, this, operationLink, map, false);
            }
        }
        // The early-return path tracks the click itself, so each tap is reported exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void initViews() {
        rl_ad = findViewById(R.id.rl_ad);
        welcomBg = findViewById(R.id.welcom_bg);
        // FIT_START keeps the aspect ratio and anchors the image to the top-left; it is set again
        // before each picture is shown.
        welcomBg.setScaleType(ImageView.ScaleType.FIT_START);
        welcomLogo = findViewById(R.id.welcom_logo);
        welcomLogo1 = findViewById(R.id.welcom_logo1);
        welcomLogo2 = findViewById(R.id.welcom_logo2);
        bottomIcon = findViewById(R.id.bottomIcon);
        adContainer = findViewById(R.id.splash_container);
    }

    @Override
    protected void initData() {
        TokenSharedPreferenceUtils.refreshTokenAndUnknowToken(this);
        SharedPreferenceUtils.saveIsDownLoadFirends(this, true);
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initEvents() {

    }

    public static final int DISCOVERY_REQUST_CODE = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean canJump = false;
    private Handler adGetHandler;

    @Override
    protected void onResume() {
        super.onResume();
        ElneriaLog.i(TAG, "onResume canJumpImmediately== " + canJump);
        if (canJump) {
            jumpWhenCanClick();
        }
        canJump = true;
    }

    /**
     * Five-second watchdog for the SDK ad, armed in showAd once loadAndShow runs; it logs a
     * timeout and closes the page unless an ad callback removed it first.
     */
    private Runnable adGetRunnable = new Runnable() {
        @Override
        public void run() {
            getDurationTime("超时5s", "超时5s");
            jump();
        }
    };

    /**
     * Three-second watchdog for the splash request, posted before the request is submitted; it
     * logs a failed request and closes the page.
     */
    private Runnable httpRunnable = new Runnable() {
        @Override
        public void run() {
            getDurationTime("请求接口失败", "超时3s");
            jump();
        }
    };


    @Override
    protected void releaseVariable() {
        welcomBg = null;
        welcomLogo = null;
        welcomLogo1 = null;
        welcomLogo2 = null;
    }

    @Override
    protected void releaseImg() {
        if (welcomBg != null) {
            Drawable d = welcomBg.getDrawable();
            welcomBg.setBackgroundResource(0);
            welcomBg.setScaleType(ImageView.ScaleType.FIT_START);
            if (d != null) {
                d.setCallback(null);
                welcomBg.setImageDrawable(null);
            }
            welcomBg = null;
        }
        if (welcomLogo != null) {
            Drawable d1 = welcomLogo.getDrawable();
            welcomLogo.setBackgroundResource(0);
            if (d1 != null) {
                d1.setCallback(null);
                welcomLogo.setImageDrawable(null);
            }
            welcomLogo = null;
        }
        if (welcomLogo1 != null) {
            Drawable d1 = welcomLogo1.getDrawable();
            welcomLogo1.setBackgroundResource(0);
            if (d1 != null) {
                d1.setCallback(null);
                welcomLogo1.setImageDrawable(null);
            }
            welcomLogo1 = null;
        }
        if (welcomLogo2 != null) {
            Drawable d1 = welcomLogo2.getDrawable();
            welcomLogo2.setBackgroundResource(0);
            if (d1 != null) {
                d1.setCallback(null);
                welcomLogo2.setImageDrawable(null);
            }
            welcomLogo2 = null;
        }
    }

    /**
     * true delays the finish by 3000 ms through the handler, giving the splash picture that long
     * on screen; false finishes now. Each exit path in this class ends here.
     */
    private void finishAdActivity(boolean isExitAdvertise) {
        if (isExitAdvertise) {
            handler.sendEmptyMessageDelayed(
                    FINISH_ADACTIVITY,
                    3000);
        } else {
            finish();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread creating
     * the activity; only FINISH_ADACTIVITY is acted on.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH_ADACTIVITY:
                    finish();
                    break;
            }
        }
    };

    /**
     * Start of ad loading, set in getAD; getDurationTime measures from it.
     */
    private long startTimeAD;

    /**
     * Reached only when the reply has no splash picture: true runs the SDK ad, false logs that ads
     * are blocked and closes the page.
     */
    private void getAD(boolean isShowAd) {
        startTimeAD = System.currentTimeMillis();
        if (isShowAd) {
            SuperPropertiesUtils.requestAdv("加载SDK", "热启动（后台转前台）");
            showAd();
        } else {
            SuperPropertiesUtils.requestAdv("屏蔽广告", "热启动（后台转前台）");
            finishAdActivity(false);
        }
    }

    /**
     * Posting the watchdog before submitting means a request that never calls back still closes
     * the page after 3000 ms. The screen width and height travel as resolution_w and resolution_h
     * on a GET.
     */
    private void getSplashList(final Context context) {
        if (httpHandler == null) {
            httpHandler = new Handler();
        }
        httpHandler.postDelayed(httpRunnable, 3000);
        final int[] sizes = ScreenUtils.getScreenResolution(this);
        final RequestEntity requestEntity = new RequestEntity(
                "activity/splashAndAdSdk");
        requestEntity.addParam("resolution_w", sizes[0]);
        requestEntity.addParam("resolution_h", sizes[1]);
        requestEntity.setHttpType("get");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true, new HttpCallable<ResponseEntity>() {

            @Override
            public ResponseEntity backResponse(ResponseEntity response) {
                // Both backResponse and duUi remove the watchdog, so it is gone whichever the
                // executor calls first.
                if (httpHandler != null)
                    httpHandler.removeCallbacks(httpRunnable);
                return response;
            }

            @Override
            public void duUi(ResponseEntity response) {
                if (httpHandler != null)
                    httpHandler.removeCallbacks(httpRunnable);
                // A reply after the watchdog finished the page starts no picture or ad on it.
                if (isFinishing())
                    return;
                // Only the result code string "200" with a parseable body and a non-null resp is
                // acted on; any other reply closes the page.
                if ("200".equals(response.getResultCode())) {
                    SplashAdSdkBean mSplashAndAdSdk = JsonUtil.toEntity(response.getJsonObject().toString(), SplashAdSdkBean.class);
                    if (mSplashAndAdSdk != null && mSplashAndAdSdk.getResp() != null) {
                        if (mSplashAndAdSdk.getResp().getSplashScreen() != null) {
                            SuperPropertiesUtils.requestAdv("加载闪屏", "热启动（后台转前台）");
                            // isExitAdvertise and operationLink are set together here; onClick
                            // needs both before it opens anything.
                            isExitAdvertise = true;
                            SplashScreenBean respBean = mSplashAndAdSdk.getResp().getSplashScreen();
                            adId = "" + respBean.getId();
                            name = respBean.getName();
                            imageId = respBean.getImage().getImg_id();
                            operationLink = respBean.getImage().getLink();
                            // The display event reports the link after createUrl rewriting,
                            // whatever its host. onClick only rewrites the two elneria hosts.
                            SuperPropertiesUtils.adDisplay(1, "闪屏", "" + adId, name, "", WebViewUtils.createUrl(app, operationLink, System.currentTimeMillis()), "" + sizes[0], "" + sizes[1]);
                            // The picture is fetched as a Bitmap so its pixel size can be compared
                            // with the screen before display.
                            Glide.with(AdActivity.this).load(respBean.getImage().getImage()).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable GlideAnimation<? super Bitmap> transition) {
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();
                                    int sw = ScreenUtils.getScreenResolution(AdActivity.this)[0];
                                    int sh = ScreenUtils.getScreenResolution(AdActivity.this)[1];
                                    SuperPropertiesUtils.screenloadingResults("成功", adId, name);
                                    // Compares height-to-width ratios: a 1000×2500 picture (2.5)
                                    // on a 1080×2340 screen (about 2.17) is taller and goes to
                                    // caseBitmap for cropping; a 1000×1500 picture (1.5) is shown
                                    // whole, top-anchored.
                                    if (1.0f * height / width > 1.0f * sh / sw) {
                                        caseBitmap(respBean.getImage().getImage());
                                    } else {
                                        welcomLogo.setVisibility(View.GONE);
                                        welcomLogo1.setVisibility(View.GONE);
                                        welcomLogo2.setVisibility(View.GONE);
                                        welcomBg.setScaleType(ImageView.ScaleType.FIT_START);
                                        welcomBg.setVisibility(View.VISIBLE);
                                        welcomBg.setImageBitmap(resource);
                                        ElneriaLog.i(TAG, "图片加载完成");
                                        userRecord(AdActivity.this, respBean.getId() + "");
                                    }
                                }

                                @Override
                                public void onLoadFailed(Exception e, @Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    SuperPropertiesUtils.screenloadingResults("失败", adId, name);
                                    finishAdActivity(false);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                            // The tap handler is attached right after the load starts, so the
                            // picture area is clickable before the bitmap arrives.
                            welcomBg.setOnClickListener(AdActivity.this);
                            // The finish is scheduled when loading starts, not when the picture
                            // appears, so slow loading shortens its time on screen.
                            finishAdActivity(true);
                        } else {
                            ElneriaLog.i("---广告闪屏", " 没有闪屏，但是加载广告 ");
                            // 1 runs the SDK ad, 0 logs a blocked ad and closes, any other value
                            // closes without logging.
                            if (mSplashAndAdSdk.getResp().getShowAdSdk() == 1) {
                                getAD(true);
                            } else if (mSplashAndAdSdk.getResp().getShowAdSdk() == 0) {
                                getAD(false);
                            } else {
                                finishAdActivity(false);
                            }
                        }
                    } else {
                        finishAdActivity(false);
                    }
                } else {
                    finishAdActivity(false);
                }
            }

            @Override
            public void onError(ElneriaError elneriaError) {
                SuperPropertiesUtils.requestAdv("接口请求失败", "热启动（后台转前台）");
                if (httpHandler != null)
                    httpHandler.removeCallbacks(httpRunnable);
                finishAdActivity(false);
            }
        });
    }

    /**
     * Posts the id of the splash that was shown; the reply and any error are ignored, so recording
     * never changes what the page does.
     */
    private void userRecord(Context context, String splashID) {
        RequestEntity requestEntity = new RequestEntity(HttpUtils.POST_USERRECORD);
        requestEntity.addParam("splashId", splashID);
        requestEntity.setHttpType("post");
        PicThreadPoolExecutor.getThreadPooll().sumitRequest(context, requestEntity, true, new HttpCallable<ResponseEntity>() {

            @Override
            public ResponseEntity backResponse(ResponseEntity response) {
                return response;
            }

            @Override
            public void duUi(ResponseEntity response) {
            }

            @Override
            public void onError(ElneriaError elneriaError) {
            }
        });
    }

    /**
     * Shows the ad layout and requests a single ad sized to the full display, with the skip button
     * left visible.
     */
    private void showAd() {
        rl_ad.setVisibility(View.VISIBLE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        MsAdSlot adSlot = new MsAdSlot.Builder()
                .setPid(app.getPid())
                .setFetchCount(1)
                .setWidth(dm.widthPixels)
                .setHeight(dm.heightPixels)
                .setIsHideSkipBtn(false)
                .build();

        // This activity is the event listener and 5000 is passed as the last argument; the loader
        // is only built here and loads after the delay below.
        splashAdLoader = new SplashAdLoader(this, adContainer, adSlot, this, 5000);

        // Loading waits 300 ms on the container's queue; the log records the container's size at
        // that moment, and the five-second watchdog starts only once loadAndShow has been called.
        adContainer.postDelayed(() -> {
            ElneriaLog.i("---广告", "showAd");
            ElneriaLog.i("---广告展示位置", "宽 " + adContainer.getWidth() + " 高 " + adContainer.getHeight());
            splashAdLoader.loadAndShow();
            if (adGetHandler == null) {
                adGetHandler = new Handler();
            }
            adGetHandler.postDelayed(adGetRunnable, 5000);
        }, 300);
    }


    /**
     * Finishes only while the page is resumed; otherwise it just sets canJump so the next onResume
     * does the finish.
     */
    private void jumpWhenCanClick() {
        ElneriaLog.i(TAG, "jumpWhenCanClick canJumpImmediately== " + canJump);
        if (canJump) {
            finishAdActivity(false);
        } else {
            canJump = true;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        ElneriaLog.i(TAG, "onPause canJumpImmediately== " + canJump);
        canJump = false;
    }

    private void jump() {
        finishAdActivity(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home keys are swallowed while the splash is shown
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the same url again and keeps only the top part matching the screen ratio. caseH =
     * sh/sw × width: on a 1080×2340 screen a 1000-wide picture gives 2.1667 × 1000 = 2166, so the
     * top 2166 rows are kept. The caller sends only pictures taller than the screen ratio, which
     * keeps caseH within the bitmap's height.
     */
    public void caseBitmap(String url) {
        Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable GlideAnimation<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                int sw = ScreenUtils.getScreenResolution(AdActivity.this)[0];
                int sh = ScreenUtils.getScreenResolution(AdActivity.this)[1];
                int caseH = (int) ((1.0f * sh / sw) * width);
                SuperPropertiesUtils.screenloadingResults("成功", adId, name);
                Bitmap bm = Bitmap.createBitmap(resource, 0, 0, width, caseH);
                welcomLogo.setVisibility(View.GONE);
                welcomLogo1.setVisibility(View.GONE);
                welcomLogo2.setVisibility(View.GONE);
                welcomBg.setVisibility(View.VISIBLE);
                welcomBg.setScaleType(ImageView.ScaleType.FIT_START);
                welcomBg.setImageBitmap(bm);
                ElneriaLog.i(TAG, "图片加载完成");
                // adId holds the same id as respBean.getId() used in the uncropped branch, so both
                // branches record the same splash.
                userRecord(AdActivity.this, adId);
            }

            @Override
            public void onLoadFailed(Exception e, @Nullable Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                SuperPropertiesUtils.screenloadingResults("失败", adId, name);
                finishAdActivity(false);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    @Override
    public void onAdError(AdErrorInfo adErrorInfo) {
        // new Throwable().getStackTrace()[0] is the frame of the method creating it, so these logs
        // carry the callback's own name.
        ElneriaLog.i(TAG, "ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
        getDurationTime("失败", "onAdError msg: " + adErrorInfo.getMessage() + ", code: " + adErrorInfo.getCode());
        if (adGetHandler != null) {
            adGetHandler.removeCallbacks(adGetRunnable);
        }
        jump();
    }

    @Override
    public void onAdReady(ISplashAd iSplashAd) {
        if (adGetHandler != null) {
            adGetHandler.removeCallbacks(adGetRunnable);
        }
        ElneriaLog.i(TAG, "onAdReady : " + iSplashAd);
        if (iSplashAd == null)
            return;
        rl_ad.setVisibility(View.VISIBLE);
        bottomIcon.setVisibility(View.VISIBLE);
        getDurationTime("成功", "onAdReady");
        SplashFinishingTouchManager.getInstance().setSplashInfo(iSplashAd, iSplashAd.getAdView());
        SplashFinishingTouchManager.getInstance().setSupportSplashFinishingTouch(false);
        iSplashAd.setInteractionListener(new InteractionListener() {
            public void onAdClicked() {
                // 广告被点击时调用
                ElneriaLog.i(TAG, "ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
            }

            public void onAdExposure() {
                // 广告开始展示时调用
                ElneriaLog.i(TAG, "ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
            }

            public void onAdClosed() {
                // 广告关闭时调用
                ElneriaLog.i(TAG, "ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
                if (adGetHandler != null) {
                    adGetHandler.removeCallbacks(adGetRunnable);
                }
                // Closing the ad finishes the page now if it is resumed, or at its next onResume.
                jumpWhenCanClick();
            }
        });
    }

    @Override
    public void onAdPresent(ISplashAd iSplashAd) {
        ElneriaLog.i(TAG, "ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
    }

    @Override
    public void onAdSkip(ISplashAd iSplashAd) {
        ElneriaLog.i(TAG, "ADEVENT " + new Throwable().getStackTrace()[0].getMethodName());
    }

    @Override
    public void onAdTimeOver(ISplashAd iSplashAd) {
        if (adGetHandler != null) {
            adGetHandler.removeCallbacks(adGetRunnable);
        }
        ElneriaLog.i(TAG, "ADEVENT onAdTimeOver ");
    }

    @Override
    public void onAdTick(long l) {
        ElneriaLog.i(TAG, "ADEVENT " + new Throwable().getStackTrace()[0].getMethodName() + " " + l);
    }

    /**
     * Rounds the time since startTimeAD to whole seconds: 5400 ms gives 5.4 → 5, 5600 ms gives 6.
     * The first argument is the outcome label, the second the reason sent along with it.
     */
    private void getDurationTime(String isSuccess, String fail) {
        SuperPropertiesUtils.adInfo(isSuccess, fail, Math.round((System.currentTimeMillis() - startTimeAD) / 1000f));
    }

    @Override
    public void fromQQclick(int Type, int QQstate) {

    }
}
