/*
 * Builds the splash ad screen from one inflated layout and changes it as the loader calls in:
 * onAdLoaded sets the image, label, logo position, countdown and click area, and onAdTick starts
 * one of two skip countdown styles. stopTick and release take the screen down. The skip style is
 * read lazily from AmysAdConfigManager and cached in adSkipButtonType, which getAdSkipView,
 * onAdTick and stopTick all share. The interaction view picked from advertisementInfo.showType
 * stays in slelectClickView until stopTick or release frees it. Logo and skip button positions
 * both depend on whether skipType is 2.
 */
package com.meishu.amys.biz.loader.view.template.splash

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.meishu.amys.biz.detector.AdDetectorListener
import com.meishu.amys.biz.loader.config.SplashAdLoadConfig
import com.meishu.amys.biz.loader.view.SplashAdView
import com.meishu.amys.biz.loader.view.widget.AdDetectorContainerLayout
import com.meishu.amys.biz.loader.view.widget.SplashCountDownView
import com.meishu.amys.biz.manager.AmysAdConfigManager
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.ext.adLog
import com.meishu.amys.ext.rxAsync
import com.meishu.amys.rx.AdDisposable
import com.meishu.amys.rx.AdObservable
import com.meishu.amys.util.Utils
import com.meishu.sdk.R

import java.util.concurrent.TimeUnit

import kotlin.math.max

/**
 * activity is used only as a Context here: for inflating, reading strings and converting dp to px.
 * config supplies the placeholder, logo and error images, and advertisementInfo drives the show,
 * skip and shake parameters.
 */
class ImageSplashAdView(
    private val activity: Context,
    private val detectorListener: AdDetectorListener?,
    private val config: SplashAdLoadConfig,
    private val advertisementInfo: AdvertisementInfo
) : SplashAdView {
    private val TAG = "ImageSplashAdView"
    /**
     * The layout is inflated with a null parent, so the root's own layout attributes are not
     * turned into layout params until a caller attaches it. Every view field below is looked up
     * from this tree during construction.
     */
    private val rootView: View =
        LayoutInflater.from(activity).inflate(R.layout.amys_splash_ad_view, null, false)
    private val adVideo: TextureView = rootView.findViewById(R.id.amys_ad_video)
    private val adVolumeSwitch: ImageView = rootView.findViewById(R.id.amys_iv_volume_switch)
    private val adImage: ImageView = rootView.findViewById(R.id.amys_ad_image)
    private val adContent: AdDetectorContainerLayout = rootView.findViewById(R.id.amys_ad_content)
    private val adMsContainer: ViewGroup = rootView.findViewById(R.id.amys_ad_ms)
    private val adSkip: SplashCountDownView = rootView.findViewById(R.id.amys_ad_skip)
    private val adSkipTv: TextView = rootView.findViewById(R.id.amys_ad_skip_tv)
    private val adLogoLayout: LinearLayout = rootView.findViewById(R.id.amys_ad_logo_layout)
    private val adLabel: TextView = rootView.findViewById(R.id.amys_ad_label)
    private val adLogo: ImageView = rootView.findViewById(R.id.amys_ad_logo)

    private val topView: RelativeLayout = rootView.findViewById(R.id.amys_top_view)  //顶部区域
    private val adClickView: AdDetectorContainerLayout = rootView.findViewById(R.id.amys_ad_click_view)
    private val adClickContent: AdDetectorContainerLayout =
        rootView.findViewById(R.id.amys_ad_click_content)
    private val bottomView: RelativeLayout = rootView.findViewById(R.id.amys_bottom_view) //底部区域
    private val adSkipContent: AdDetectorContainerLayout =
        rootView.findViewById(R.id.amys_ad_skip_content)
    /**
     * Keeps the view built by selectClickView so that stopTick and release can release it. It
     * stays null until onAdLoaded runs with contentShowFlag 1.
     */
    private var slelectClickView: AbsClickView? = null


    private val adLog: TextView = rootView.findViewById(R.id.amys_ad_log)


    /**
     * Both default to true until onAdLoaded overwrites them. If only onAdLoadFail runs,
     * setBottomView therefore adds nothing and the error image path is taken.
     */
    private var adFullScreen = true
    private var adApiType = true

    // 1、40dp 倒计时跳过，2、50dp 倒计时跳过，其他、文字倒计时跳过
    private var adSkipButtonType = 0


    /**
     * Makes the shake callback reach onAdVibrateDetect at most once per instance. Nothing in this
     * class resets it.
     */
    private var adClickFlag = false


    /**
     * Only the text countdown sets this; stopTick disposes it.
     */
    private var countDownDisposable: AdDisposable? = null


    init {
        // A placeHolder of 0 means no background is set.
        if (config.placeHolder != 0) {
            rootView.setBackgroundResource(config.placeHolder)
        }
    }


    /**
     * 根据广告 showType 选一个 ClickView
     */
    private fun selectClickView(fullScreen: Boolean): AbsClickView? {
        adLog("$TAG, selectClickView showType:${advertisementInfo.showType}")

        // showType 1 and 11 give a shake view with mode equal to showType, 7 and 9 give a big
        // click view, and every other value gives slide-up.
        return when (advertisementInfo.showType) {
            1, 11 -> {
                //摇一摇
                ShakeShakeView(
                    activity,
                    adLog,
                    { downXY, upXY ->
                        if (!adClickFlag) {
                            adClickFlag = true
                            //摇一摇 点击回调
                            detectorListener?.onAdVibrateDetect(downXY, upXY)
                        }
                    }, { speed, angle, extra ->
                        //摇一摇 状态信息
                        detectorListener?.onAdSensorChanged(speed, angle, extra)
                    }, mode = advertisementInfo.showType,
                    combType = advertisementInfo.combType,
                    rockSpeed = max(advertisementInfo.rockSpeed, 1f),
                    rockAngle = max(advertisementInfo.rockAngle, 15f),
                    fullScreen = fullScreen
                )
            }
            7, 9 -> {
                //大屏点击
                BigClickView(activity, fullScreen)
            }
            else -> {
                //上滑点击
                setContainerSlideUp(adContent, true)
                // adContent accepts slide-up and single tap, while adClickView accepts slide-up
                // only and is pointed at adContent before adContent goes into the slide-up view.
                setContainerSlideUp(adClickView, false)
                adClickView.setAdContentView(adContent)
                FullSlideUpView(activity, adContent, fullScreen)
            }
        }
    }

    private fun setBottomView() {
        // The bottom logo area is used only for non-full-screen ads. A non-zero config.logo
        // resource takes precedence over config.logoView. If logoView.get() yields null, nothing
        // changes.
        if (!adFullScreen) {
            if (config.logo != 0) {
                bottomView.visibility = View.VISIBLE
                adLogo.visibility = View.VISIBLE
                adLogo.setImageResource(config.logo)
            } else if (config.logoView != null) {
                //自定义 logo
                config.logoView?.get()?.let {
                    bottomView.visibility = View.VISIBLE
                    val param = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    it.layoutParams = param
                    bottomView.addView(it)
                }
            }
        }
    }


    private fun setContainerSlideUp(
        containerLayout: AdDetectorContainerLayout,
        usingSingleTapUp: Boolean
    ) {
        // The first argument turns the slide-up gesture on, and the second chooses whether a
        // single tap is also accepted.
        containerLayout.setUsingSlideUpGesture(true, usingSingleTapUp)
        //设置最小上滑距离
        containerLayout.setFlingMinDistance(AmysAdConfigManager.adFlingMinDp)
    }


    /**
     * size is in dp and sets both width and height, so type 1 gives a 40dp square. Size and
     * position are changed only when the params are FrameLayout.LayoutParams; otherwise the
     * layout's values stay.
     */
    private fun startCountDown(countDown: Int, size: Float) {
        adSkip.visibility = View.VISIBLE
        val skipParam = adSkip.layoutParams
        val lp = if (skipParam is FrameLayout.LayoutParams) {
            skipParam
        } else null
        lp?.height = Utils.dip2px(activity, size)
        lp?.width = Utils.dip2px(activity, size)
        adLog("$TAG, startCountDown skipType:${advertisementInfo.skipType}")
        // skipType 2 puts the button at bottom-end with 30dp end and bottom margins. Any other
        // value puts it at top-end, 50dp down and 30dp in from the end.
        if (advertisementInfo.skipType == 2) {
            lp?.gravity = Gravity.BOTTOM or Gravity.END
            lp?.setMargins(
                0,
                0,
                Utils.dip2px(activity, 30f),
                Utils.dip2px(activity, 30f)
            )
        } else {
            lp?.gravity = Gravity.TOP or Gravity.END
            lp?.setMargins(
                0,
                Utils.dip2px(activity, 50f),
                Utils.dip2px(activity, 30f),
                0
            )
        }
        adSkip.startCountDown(countDown)
    }


    /**
     * countDown is in seconds here. Placement follows the same skipType rule as startCountDown,
     * but the text view's size is not changed.
     */
    private fun startCountDownTv(countDown: Long) {
        adSkipTv.visibility = View.VISIBLE
        val skipParam = adSkipTv.layoutParams
        val lp = if (skipParam is FrameLayout.LayoutParams) {
            skipParam
        } else null
        adLog("$TAG, startCountDownTv :${advertisementInfo.skipType}")
        if (advertisementInfo.skipType == 2) {
            lp?.gravity = Gravity.BOTTOM or Gravity.END
            lp?.setMargins(
                0,
                0,
                Utils.dip2px(activity, 30f),
                Utils.dip2px(activity, 30f)
            )
        } else {
            lp?.gravity = Gravity.TOP or Gravity.END
            lp?.setMargins(
                0,
                Utils.dip2px(activity, 50f),
                Utils.dip2px(activity, 30f),
                0
            )
        }
        val skip = activity.getString(R.string.amys_ad_sdk_skip)
        adSkipTv.text = "$skip $countDown"
        // interval emits 0, 1, 2 and so on each second. take(countDown + 1) with countDown - it
        // turns this into countDown down to 0, e.g. 3 gives 3, 2, 1, 0. Zero is not shown, so the
        // text stops at "skip 1".
        countDownDisposable = AdObservable.interval(0, 1, TimeUnit.SECONDS)
            .take(countDown + 1)
            .map { it -> countDown - it }
            .rxAsync({
                if (it > 0) {
                    adSkipTv.text = "$skip $it"
                }
            })
    }

    override fun getAdImageView(): ImageView {
        return adImage
    }

    override fun getAdSdkContainer(): ViewGroup {
        return adContent
    }

    override fun getAdSkipView(): View {
        // Reads the config key once, with a default of 3. The value 3 returns the text view, and
        // any other value, such as 1 or 2, returns the circular countdown view.
        if (adSkipButtonType == 0) {
            adSkipButtonType =
                AmysAdConfigManager.getAdIntConfig("adSkipButtonType", 3)
        }
        return if (adSkipButtonType == 3) {
            adSkipTv
        } else {
            adSkip
        }
    }

    override fun getAdVideoView(): TextureView {
        return adVideo
    }

    override fun getAdVideoVolumeView(): ImageView {
        return adVolumeSwitch
    }

    override fun getMsAdSdkContainer(): ViewGroup {
        return adMsContainer
    }

    override fun getRootView(): View {
        return rootView
    }

    /**
     * On failure the bottom logo is shown when the ad is not full screen. The image view appears
     * with the error drawable only on the API path, and only if errorDrawable is non-zero.
     */
    override fun onAdLoadFail() {
        setBottomView()
        if (adApiType) {
            adImage.visibility = View.VISIBLE
            if (config.errorDrawable != 0) {
                adImage.setImageResource(config.errorDrawable)
            }
        }
    }

    /**
     * showImage  : 是否展示广告图片与标签
     */
    override fun onAdLoaded(
        fullScreen: Boolean,
        api: Boolean,
        reserved: Boolean,
        sourceWidth: Int,
        sourceHeight: Int,
        countDown: Int,
        contentShowFlag: Int,
        clickAreaLimitFlag: Int,
        label: String?,
        showImage: Boolean
    ) {
        // Both values must be stored before setBottomView and the image check below read them.
        adFullScreen = fullScreen
        this.adApiType = api
        setBottomView()
        // An empty or null label leaves the layout's label text unchanged.
        if (adApiType || showImage) {
            //有图片
            if (!TextUtils.isEmpty(label)) {
                adLabel.text = label
            }
            val logoParam = adLogoLayout.layoutParams
            val lp = if (logoParam is RelativeLayout.LayoutParams) {
                logoParam
            } else null
            adLog("$TAG, adLogoLayout skipType:${advertisementInfo.skipType}")
            // The logo goes to the corner opposite the skip button: top-end when skipType is 2,
            // bottom-end otherwise. The opposite vertical rule is removed first because the same
            // params may already hold it.
            if (advertisementInfo.skipType == 2) {
                lp?.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                lp?.addRule(RelativeLayout.ALIGN_PARENT_END)
                lp?.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                lp?.setMargins(0, Utils.dip2px(activity, 30f), Utils.dip2px(activity, 15f), 0)
            } else {
                //底部留出安全距离
                lp?.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                lp?.addRule(RelativeLayout.ALIGN_PARENT_END)
                lp?.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                lp?.setMargins(0, 0, Utils.dip2px(activity, 15f), Utils.dip2px(activity, 30f))
            }
            adLogoLayout.visibility = View.VISIBLE
            adImage.visibility = View.VISIBLE
        }
        // A countDown of 0 starts no countdown.
        onAdTick(countDown)
        adLog("$TAG, contentShowFlag:$contentShowFlag, clickAreaLimitFlag:$clickAreaLimitFlag")
        //显示点击区域
        if (contentShowFlag == 1) {
            adClickContent.visibility = View.VISIBLE
            adClickContent.setAdClickView(adClickView)
            if (clickAreaLimitFlag == 1) {
                //显示 大按钮区域
                adClickView.visibility = View.VISIBLE
                adClickView.setOnClickListener {
                    adLog("$TAG, adClickView")
                }
                //无倒计时时显示 skip 按钮点击区域
                if (countDown == 0) {
                    // With no countdown, the skip click area is shown instead.
                    adSkipContent.visibility = View.VISIBLE
                }
            }

            //设置 广告位上滑 或者 摇一摇 等回调
            val clickView = selectClickView(fullScreen)
            slelectClickView = clickView
            if (clickView != null) {
                clickView.init()
                val clickViewParam = clickView.getLayoutParams()
                val param = adClickContent.layoutParams
                val lp = if (param is ViewGroup.MarginLayoutParams) {
                    param
                } else null
                lp?.height = clickViewParam.height
                lp?.width = clickViewParam.width
                lp?.topMargin = clickViewParam.topMargin
                lp?.bottomMargin = clickViewParam.bottomMargin
                lp?.leftMargin = clickViewParam.leftMargin
                lp?.rightMargin = clickViewParam.rightMargin
                adClickContent.addView(clickView.contentView)
            }
        }
    }


    /**
     * Types 1 and 2 pass countDown to the circular view unchanged, while the text style divides it
     * by 1000. For example, 5000 shows 5, and 5500 also shows 5 because the division is integer.
     */
    override fun onAdTick(countDown: Int) {
        if (countDown > 0) {
            if (adSkipButtonType == 0) {
                adSkipButtonType =
                    AmysAdConfigManager.getAdIntConfig("adSkipButtonType", 3)
            }
            adLog("$TAG, onAdTick countDown:$countDown type:$adSkipButtonType")
            when (adSkipButtonType) {
                1 -> {
                    startCountDown(countDown, 40f)
                }
                2 -> {
                    startCountDown(countDown, 50f)
                }
                else -> {
                    startCountDownTv(countDown / 1000L)
                }
            }
        }
    }

    /**
     * Unlike stopTick, this neither disposes the text countdown nor clears the cached skip type.
     */
    override fun release() {
        adLog("$TAG, release")
        adContent.stopDetector()
        slelectClickView?.release()
        slelectClickView = null
    }

    override fun stopTick() {
        adLog("$TAG, stopTick")
        // A non-zero type means onAdTick or getAdSkipView has already read the config. Resetting
        // it to 0 makes the next call read the config again. Both countdown styles are stopped
        // whichever one actually ran.
        if (adSkipButtonType != 0) {
            adSkipButtonType = 0
            adSkip.stopCountDown()
            countDownDisposable?.dispose()
        }
        adContent.stopDetector()
        slelectClickView?.release()
        slelectClickView = null
    }
}
