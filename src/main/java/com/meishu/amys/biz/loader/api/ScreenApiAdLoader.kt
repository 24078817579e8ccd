/*
 * Loads and shows a full-screen image ad for both RTB and non-RTB flows. loadAd builds an
 * InterstitialDialogImageAdView and asks AmysAdResourceLoader to fetch its image, with this class
 * as the callback. onResourceLoadSuccess or onResourceLoadFail then reports the outcome to the
 * loader listener, and a success shows the ad at once unless it is preloading. Showing goes
 * through onRtbAdShow into a FullScreenDialog, and closing reports onAdClose. Boolean flags keep
 * each of loading, showing, rendering, closing and bidding loss from firing twice, and clear or
 * hostPause tear everything down.
 */
package com.meishu.amys.biz.loader.api

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.meishu.amys.BooleanLogger
import com.meishu.amys.LogMessageBuilder
import com.meishu.amys.base.BaseTaskManager
import com.meishu.amys.biz.detector.AdDetectorListener
import com.meishu.amys.biz.loader.AdLoaderListener
import com.meishu.amys.biz.loader.AmysAdLoader
import com.meishu.amys.biz.loader.view.template.interstitial.InterstitialDialogImageAdView
import com.meishu.amys.biz.manager.AmysAdConfigManager
import com.meishu.amys.biz.param.DisplayType
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.dclog.JsonUtils
import com.meishu.amys.dialog.FullScreenDialog
import com.meishu.amys.ext.adLog
import com.meishu.amys.res.AdResourceLoadListener
import com.meishu.amys.res.AmysAdResourceLoader
import com.meishu.amys.rtb.RTBBiddingAdListener
import com.meishu.amys.util.AdUtils

/**
 * amys Sdk 自渲染广告类：screen全屏广告；RTB和非RTB广告都支持
 */
class ScreenApiAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private var loaderListener: AdLoaderListener?,
    private val detectorListener: AdDetectorListener? = null,
    private val biddingListener: RTBBiddingAdListener? = null,
    private val displayType: DisplayType,
    private var preload: Boolean = false,
    private val isRTB: Boolean = false,
) : BaseTaskManager(), AmysAdLoader, RTBBiddingAdListener, AdResourceLoadListener {
    private var dialog: FullScreenDialog? = null
    /**
     * Set once loadAd starts; it also gates bidding-loss reports and tells clear whether a load is
     * still pending.
     */
    private var loadIn: Boolean = false
    /**
     * Set when the load outcome (success or failure) is reported, so any later outcome is ignored.
     */
    private var loadOut: Boolean = false
    private var isStartShow: Boolean = false
    /**
     * 0 means no loss has been reported yet; any nonzero reason blocks further loss reports, so
     * the first reason sticks.
     */
    private var biddingLossReason: Int = 0
    private var biddingWinPrice: Double = 0.0
    /**
     * 0.0 means no win has been reported; onBiddingAdWin only reports while it is still 0.0.
     */
    private var biddingLossPrice: Double = 0.0

    private var adView: InterstitialDialogImageAdView? = null

    /**
     * Image size from onResourceLoadSuccess, passed on in onAdRenderSuccess; it stays 0 if the ad
     * is shown before the image arrives.
     */
    private var width: Int = 0
    private var height: Int = 0
    /**
     * Shared by the close button and the dismiss listener so onAdClose goes out once: the button
     * sets it before dismissing, so the listener then returns early.
     */
    private var isAdStop = false
    private var isAdRenderSuccess = false
    private var isAdRenderFail = false

    /**
     * Returns without doing anything if a load already started or the task is no longer valid.
     */
    override fun loadAd() {
        adLog(LogMessageBuilder.begin("$TAG, loadAd, loadIn:").append(loadIn).append(", valid:").append(valid).toString())
        if (loadIn || !valid) {
            return
        }
        loadIn = true

        if(isRTB){
            loaderListener?.onRtbAdLoadStart(advertisementInfo)
        }else{
            loaderListener?.onAdLoadStart()
        }


        val appContext = activity.applicationContext
        // The view is built on the application context; only the dialog later uses the Activity.
        adView = InterstitialDialogImageAdView(appContext, advertisementInfo,detectorListener)
            .apply {
                adTipView?.apply {
                    if (!advertisementInfo.adTip.isNullOrEmpty()) {
                        setText(advertisementInfo.adTip)
                    }
                }

                closeButton?.apply {
                    setOnClickListener {
                        if (isAdStop) {
                            return@setOnClickListener
                        }
                        isAdStop = true
                        loaderListener?.onAdClose(it)
                        dismissDialog()
                    }
                }
            }

        //广告渲染
        adView?.adImageView?.firstOrNull()?.apply {
            // Only the first image view gets the image; if there is none, no load starts and no
            // outcome is ever reported. The same container size is used again for the budget
            // fallback.
            val containerWidth = AdUtils.getContainerWidth(null)
            val containerHeight = AdUtils.getContainerHeight(null)
            adLog("$TAG, loadAd containerWidth:$containerWidth containerHeight:$containerHeight")

            // Passing this loader as the listener routes the result to onResourceLoadSuccess or
            // onResourceLoadFail.
            AmysAdResourceLoader.loadImage(
                appContext, this, advertisementInfo, containerWidth, containerHeight, this@ScreenApiAdLoader
            )
        }
    }

    /**
     * Clearing preload marks the ad as shown, which also stops later onBiddingAdLoss reports.
     */
    override fun showAd(activity: Activity?) {
        adLog("$TAG, showAd")
        preload = false
        onRtbAdShow(activity)
    }

    /**
     * A bidding timeout is reported as a loss with reason 2.
     */
    override fun onRtbLevelTimeout() {
        adLog("$TAG, onRtbLevelTimeout")
        onBiddingAdLoss(2)
    }

    override fun onBiddingAdWin(lossPrice: Double, lossAdInfo: AdvertisementInfo?) {
        if (isRTB && 0.0 == biddingLossPrice) {
            adLog("$TAG, onBiddingAdWin")
            biddingLossReason = 0
            biddingLossPrice = lossPrice
            // toInt truncates, e.g. salePrice 12.7 and lossPrice 9.9 are sent as 12 and 9.
            val map = mapOf("COST_PRICE" to advertisementInfo.salePrice.toInt(), "HIGHEST_LOSS_PRICE" to biddingLossPrice.toInt())
            reportBiddingSuccess(advertisementInfo, JsonUtils.toJson(map))
        }
    }

    override fun onBiddingAdLoss(reason: Int, winPrice: Double, winAdInfo: AdvertisementInfo?) {
        // Reports only for an RTB ad that started loading, is still preloaded, is not yet shown
        // and has no earlier loss.
        if (isRTB && preload && !isStartShow && loadIn && 0 == biddingLossReason) {
            adLog("$TAG, onBiddingAdLoss reason:$reason")
            biddingLossReason = reason
            biddingWinPrice = winPrice
            // WIN_BIDDER falls back to 0 when the winner's info is null.
            val map = mapOf("WIN_PRICE" to winPrice, "LOSS_REASON" to reason, "WIN_BIDDER" to (winAdInfo?.adType ?: 0))
            reportBiddingFailed(advertisementInfo, JsonUtils.toJson(map))
        }
    }

    override fun reportBiddingSuccess(adInfo: AdvertisementInfo, extra: String?) {
        adLog("$TAG, reportBiddingSuccess")
        // The result is written onto the shared AdvertisementInfo before being forwarded.
        adInfo.biddingLossReason = 0
        biddingListener?.reportBiddingSuccess(adInfo, extra)
    }

    override fun reportBiddingFailed(adInfo: AdvertisementInfo, extra: String?) {
        adLog(LogMessageBuilder.begin("$TAG, reportBiddingFailed reason:").append(biddingLossReason).toString())
        adInfo.biddingLossReason = biddingLossReason
        biddingListener?.reportBiddingFailed(adInfo, extra)
    }

    /**
     * The isStartShow guard makes a second call, such as showAd after an automatic show, do
     * nothing. Showing also needs the view (gone after clear) and a non-null activity.
     */
    override fun onRtbAdShow(activity: Activity?) {
        BooleanLogger.log(LogMessageBuilder.begin("$TAG, onRtbAdShow isStartShow:"), isStartShow)
        if (isStartShow) {
            return
        }
        isStartShow = true

        val rootView = adView?.rootView
        if (rootView != null && activity != null) {
            showFullScreenDialog(activity, rootView)
            // If showFullScreenDialog failed, onShowError has already set isAdRenderFail, so
            // render success is skipped.
            if (!isAdRenderFail) {
                onAdRenderSuccess(rootView)
            }
        } else {
            onShowError("roorView is null")
        }
    }

    private fun showFullScreenDialog(activity: Activity, contentView: View) {
        try {
            val iternalDialog = FullScreenDialog(activity, contentView)
            // Covers dismissals that do not come from the close button.
            iternalDialog.setOnDismissListener {
                if (isAdStop) {
                    return@setOnDismissListener
                }
                isAdStop = true
                loaderListener?.onAdClose(null)
            }
            iternalDialog.show()

            dialog = iternalDialog

            if (isRTB) {
                // Exposure is reported only after show() returns without throwing.
                loaderListener?.onRtbLoadDetectExposed(adView?.adSdkContainer, advertisementInfo)
            } else {
                loaderListener?.onAdSdkExpose()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            // Any Throwable from building or showing the dialog becomes a render failure.
            onShowError(t.message)
        }
    }

    private fun onAdRenderSuccess(contentView: View) {
        if (isAdRenderSuccess) {
            return
        }
        isAdRenderSuccess = true
        loaderListener?.onAdRenderSuccess(advertisementInfo, contentView, width.toFloat(), height.toFloat())
    }

    /**
     * Only the first failure reaches the listener, with code 7.
     */
    private fun onShowError(msg: String?) {
        adLog(LogMessageBuilder.begin("$TAG, onShowError, isAdRenderFail:").append(isAdRenderFail).append(", msg:").append(msg).toString())
        if (!isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, 7, "screen广告渲染失败:${msg}")
        }
    }

    /**
     * A host pause fully clears the loader, not just pauses it.
     */
    override fun hostPause() {
        adLog("$TAG, hostPause")
        clear()
    }

    private fun dismissDialog() {
        try {
            // Dismiss errors are swallowed, and dialog is nulled either way so repeat calls do
            // nothing.
            dialog?.dismiss()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        dialog = null
    }

    private fun clearTask() {
        adView?.adImageView?.firstOrNull()?.apply {
            // Cancels any pending image load on the first image view.
            AmysAdResourceLoader.clearTask(this)
        }
    }

    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        // Reports only while still valid and before any outcome. The listener is then always
        // dropped and the task released, so nothing more reaches the caller.
        if (valid && !loadOut) {
            loadOut = true
            if(isRTB){
                loaderListener?.onRtbAdLoadFail(errorCode, errorMsg,advertisementInfo)
            }else{
                loaderListener?.onAdLoadFail(errorCode, errorMsg)
            }

        }
        loaderListener = null
        release()
    }

    /**
     * 资源加载失败
     */
    override fun onResourceLoadFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo?) {
        adLog("$TAG, onResourceLoadFail, code:$errorCode, msg:$errorMsg")
        // On a first failure with a budgetKey and a non-empty budget cache list, the loader
        // retries with the budget cache images. Setting budgetRes blocks a second fallback, so a
        // failed fallback goes on to a real failure.
        if (adInfo != null && !adInfo.budgetRes && !adInfo.budgetKey.isNullOrEmpty()) {
            val budgetCacheImgList = AmysAdConfigManager.getBudgetCacheImgList()
            val resView = adView?.adImageView?.firstOrNull()
            //加载预算不足图片
            if (!budgetCacheImgList.isNullOrEmpty() && resView != null) {
                adInfo.budgetRes = true
                val containerWidth = AdUtils.getContainerWidth(null)
                val containerHeight = AdUtils.getContainerHeight(null)
                val appContext = activity.applicationContext
                AmysAdResourceLoader.loadBudgetCacheImage(
                    appContext, resView, advertisementInfo, budgetCacheImgList, containerWidth, containerHeight, this
                )
                return
            }
        }

        // Loss reason 4 takes effect only under the conditions checked in onBiddingAdLoss.
        onBiddingAdLoss(4)
        adView?.onAdLoadFail()
        adLoadFail(errorCode, errorMsg)

    }

    /**
     * 资源加载成功
     */
    override fun onResourceLoadSuccess(width: Int, height: Int, adInfo: AdvertisementInfo?) {
        adLog("$TAG, onResourceLoadSuccess, width:$width, height:$height")
        // A success after a failure or an earlier success is ignored.
        if (loadOut) {
            return
        }
        loadOut = true
        this.width = width
        this.height = height
        adView?.onAdLoaded(displayType, width, height)
        if (isRTB) {
            loaderListener?.onRtbAdLoadSuccess(adView?.adSdkContainer, advertisementInfo)
        } else {
            loaderListener?.onAdLoadSuccess(adView?.adSdkContainer)
        }

        // The ad shows itself when not preloading and the constructor context is an Activity;
        // otherwise the caller must call showAd.
        if (!preload && activity is Activity) {
            onRtbAdShow(activity)
        }
    }

    /**
     * Only dismisses; the dismiss listener then reports onAdClose if the close button has not
     * already done so.
     */
    override fun closeAd() {
        adLog("$TAG, closeAd")
        dismissDialog()
    }

    override fun clear() {
        // A load that started but has no outcome is reported as failure code 2 before teardown.
        if (loadIn && !loadOut) {
            adLoadFail(2, "广告异常销毁")
            loaderListener = null
        }

        dismissDialog()
        clearTask()
        adView?.release()
        // Dropping the view makes a later onRtbAdShow report a show error instead of showing.
        adView = null
        release()
    }


    companion object {
        private const val TAG = "ScreenApiAdLoader"
    }
}
