/*
 * Builds the SDK's own ad views and dialogs for an Activity. createNativeFeed inflates the native
 * feed layout and fills it from an AmysNativeAdInfo with either a video view or a Glide-loaded
 * image. It collects the views that show the material and the views that react to clicks, then
 * hands both lists to the loader's registerViews. setVideoRatio sizes the video container before
 * the video is attached. createRewardWaitDialog and showCloseDialog build dialogs for the reward
 * flow and catch construction errors, returning null or calling back through the first listener.
 */
package com.meishu.amys.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper

import com.bumptech.glide.Glide
import com.meishu.amys.biz.loader.AmysAdLoader
import com.meishu.amys.biz.loader.view.template.ratioview.RatioDatumMode
import com.meishu.amys.biz.loader.view.template.ratioview.RatioFrameLayout
import com.meishu.amys.biz.nativead.AmysNativeAdInfo
import com.meishu.amys.data.model.LocalInfo
import com.meishu.amys.dialog.RewardWaitDialog
import com.meishu.amys.ext.adLog
import com.meishu.sdk.R

object AdViewUtils {

    private const val TAG = "AdViewUtils"

    /**
     * setVideoRatio
     */
    private fun setVideoRatio(
        context: Context,
        flVideo: RatioFrameLayout,
        videoWidth: Int,
        videoHeight: Int
    ) {
        // The video gets the full screen width, but its height is capped at screen height minus
        // 200dp. Example: on a 1080x2340 screen with 600px reserved, 1740 is left. A 1280x720
        // video comes out 607.5 high and keeps DATUM_WIDTH. A 720x1280 video would be 1920 high,
        // so it becomes 1740 high by 978.75 wide with DATUM_HEIGHT. Zero or negative dimensions
        // leave the ratio unset.
        if (videoWidth > 0 && videoHeight > 0) {
            var mode: RatioDatumMode = RatioDatumMode.DATUM_WIDTH
            val mScreenWidth = LocalInfo.getInstance().screenWidth
            var mScreenHeight = LocalInfo.getInstance().screenHeight

            mScreenHeight -= Utils.dip2px(context, 200f)
            var finalWidth = mScreenWidth.toFloat()
            var finalHeight = finalWidth * videoHeight / videoWidth
            if (finalHeight > mScreenHeight) {
                finalHeight = mScreenHeight.toFloat()
                finalWidth = finalHeight * videoWidth / videoHeight
                mode = RatioDatumMode.DATUM_HEIGHT
            }
            adLog("$TAG, setRatio, mode:$mode, finalWidth: $finalWidth, finalHeight: $finalHeight")
            flVideo.setRatio(mode, finalWidth.toFloat(), finalHeight.toFloat())
        }
    }

    fun createNativeFeed(
        context: Context,
        activity: Activity?,
        adLoader: AmysAdLoader,
        adInfo: AmysNativeAdInfo
    ): View {
        // The layout is inflated without a parent, so the returned view gets its LayoutParams only
        // when the caller adds it to a container.
        val nativeAdView = LayoutInflater.from(context).inflate(R.layout.amys_layout_feed_native_ad, null, false)

        val tvTitle = nativeAdView.findViewById<TextView>(R.id.amys_tv_title)
        val ivCancel = nativeAdView.findViewById<ImageView>(R.id.amys_iv_cancel)
        val ivAd = nativeAdView.findViewById<ImageView>(R.id.amys_iv_ad)
        val flVideo = nativeAdView.findViewById<RatioFrameLayout>(R.id.amys_fl_video)
        val ivMute = nativeAdView.findViewById<ImageView>(R.id.amys_iv_mute)
        val ivLogo = nativeAdView.findViewById<ImageView>(R.id.amys_iv_logo)
        val tvSource = nativeAdView.findViewById<TextView>(R.id.amys_tv_source)
        val group = nativeAdView.findViewById<LinearLayout>(R.id.amys_group)
        // 广告图片容器
        val imageViewList: MutableList<View> = ArrayList<View>()
        // 广告点击事件容器
        val clickViewList: MutableList<View> = ArrayList<View>()

        // The mute click listener below captures and flips this flag; it starts true, so the first
        // tap unmutes.
        var isMute = true
        // 加载并显示图片或视频
        adLog("$TAG, materialType:${adInfo.materialType}")
        // Material types 3 and 4 take the video path; any other value is treated as an image.
        if (adInfo.materialType == 3 || adInfo.materialType == 4) {
            ivAd.visibility = View.GONE
            flVideo.visibility = View.VISIBLE
            ivMute.visibility = View.VISIBLE
            // This block runs before registerViews is called, so the video view is added to both
            // lists before they are handed over.
            run {
                val videoView = adInfo.videoView
                videoView?.run {
                    val videoWidth = adInfo.getVideoWidth()
                    val videoHeight = adInfo.getVideoHeight()
                    adLog(
                        "$TAG, duration:${adInfo.getVideoDuration()}, videoWidth:$videoWidth, videoHeight:$videoHeight"
                    )
                    // A video view that already has a parent is left where it is. In that case no
                    // ratio is set, no mute listener is attached, and neither list gets the video.
                    if (videoView.parent == null) {
                        setVideoRatio(context, flVideo, videoWidth, videoHeight)
                        flVideo.removeAllViews()
                        flVideo.addView(videoView)
                        imageViewList.add(videoView)
                        clickViewList.add(videoView)
                        adInfo.adController?.run { resumeVideo() } // 继续播放视频
                        ivMute.setOnClickListener {
                            if (isMute) {
                                ivMute.setImageResource(R.drawable.amys_icn_volume_off)
                                adInfo.adController?.setVideoMute(false) // 取消视频静音
                                isMute = false
                            } else {
                                ivMute.setImageResource(R.drawable.amys_icn_volume_on)
                                adInfo.adController?.setVideoMute(true) // 视频静音
                                isMute = true
                            }
                        }
                    }
                }
            }
        } else {
            ivAd.visibility = View.VISIBLE
            flVideo.visibility = View.GONE
            // A direct imageUrl wins. The first entry of imageList is used only when imageUrl is
            // null or empty. With neither, ivAd stays visible but is left out of both lists.
            var imageUrl = adInfo.imageUrl
            if (!imageUrl.isNullOrEmpty()) {
                adLog("$TAG, imageUrl:$imageUrl")
                Glide.with(context).load(imageUrl).into(ivAd)
                imageViewList.add(ivAd)
                clickViewList.add(ivAd)
            } else {
                val imageList = adInfo.imageList
                if (!imageList.isNullOrEmpty()) {
                    imageUrl = imageList[0].url
                    adLog("$TAG, imageSize:${imageList.size}, imageUrl:$imageUrl")
                    Glide.with(context).load(imageUrl).into(ivAd)
                    imageViewList.add(ivAd)
                    clickViewList.add(ivAd)
                }
            }
        }

        tvTitle.text = adInfo.title
        // The title is added to the click list for every material type.
        clickViewList.add(tvTitle)

        adInfo.adSource?.run { tvSource.text = this }

        // 设置行动按钮文字
        adInfo.actionButtonText?.run {
            // An empty text leaves the button at its layout visibility and out of the click list.
            if (length > 0) {
                val btnAction = nativeAdView.findViewById<Button>(R.id.amys_btn_action)
                btnAction.text = this
                btnAction.visibility = View.VISIBLE
                clickViewList.add(btnAction)
            }
        }

        // 设置app icon图片
        val iconUrl = adInfo.iconUrl
        if (!iconUrl.isNullOrEmpty()) {
            val ivIcon = nativeAdView.findViewById<ImageView>(R.id.amys_iv_icon)
            adLog("$TAG, iconUrl:$iconUrl")
            Glide.with(context).load(iconUrl).into(ivIcon)
            clickViewList.add(ivIcon)
        }

        // 显示Logo
        adInfo.adLogo?.run { ivLogo.setImageBitmap(this) }
        adInfo.adLogoUrl?.run {
            adLog("$TAG, logoUrl:$this")
            Glide.with(context).load(this).into(ivLogo)
        }

        // 将View与广告进行绑定
        adLoader.registerViews(activity, group, imageViewList, clickViewList, ArrayList(), ivCancel)
        return nativeAdView
    }

    fun createRewardWaitDialog(activity: Activity): RewardWaitDialog? {
        adLog("$TAG, createRewardWaitDialog")
        try {
            // Any exception while building the dialog is printed and null is returned, so callers
            // must handle a missing dialog.
            val dialog = RewardWaitDialog(activity)
            dialog.setWaitText(activity.getString(R.string.amys_ad_reward_loading))
            return dialog
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * 显示激励视频关闭弹窗
     */
    fun showCloseDialog(
        activity: Activity,
        listener1: DialogInterface.OnClickListener,
        listener2: DialogInterface.OnClickListener?
    ) {
        adLog("$TAG, showCloseDialog")
        try {
            // The AppCompat AlertDialog needs an AppCompat theme, so the activity is wrapped in
            // one instead of relying on the activity's own theme.
            val themeContext = ContextThemeWrapper(activity, R.style.Theme_AppCompat_Light_Dialog_Alert)
            val builder = AlertDialog.Builder(themeContext)
            // Because the dialog is not cancelable, back presses and outside taps cannot dismiss
            // it, and the user must pick a button. With a null listener2 the positive button still
            // closes the dialog.
            builder.setMessage(R.string.amys_ad_reward_close_msg)
                .setNegativeButton(R.string.amys_ad_reward_close_cancel, listener1)
                .setPositiveButton(R.string.amys_ad_reward_close_confirm, listener2)
                .setCancelable(false)
                .show()
        } catch (e: Exception) {
            e.printStackTrace()
            // If the dialog cannot be shown, listener1 is called with a null dialog, so the flow
            // continues through the same callback the negative button uses.
            listener1.onClick(null, 0)
        }
    }
}
