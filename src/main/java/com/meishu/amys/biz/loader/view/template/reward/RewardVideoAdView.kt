/*
 * Shows a reward video ad in an inflated layout and hands its close, shop, skip, volume and video
 * views to the RewardAdView caller. onAdLoaded passes the TextureView and URL to
 * AmysAdResourceLoader. Its callbacks forward to the PlayerListener, and on load success they
 * store the player and size the container to the screen. play, pause, resume, stopTick, release
 * and switchVoice all act on that stored player, so they do nothing before a load succeeds. The
 * preload flag blocks pause and resume until play clears it.
 */
package com.meishu.amys.biz.loader.view.template.reward

import android.content.Context
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.meishu.amys.AdErrorLogger
import com.meishu.amys.BooleanLogger
import com.meishu.amys.LogMessageBuilder
import com.meishu.amys.biz.loader.view.PlayerListener
import com.meishu.amys.biz.loader.view.RewardAdView
import com.meishu.amys.biz.loader.view.template.ratioview.RatioDatumMode
import com.meishu.amys.biz.loader.view.template.ratioview.RatioFrameLayout
import com.meishu.amys.data.model.LocalInfo
import com.meishu.amys.ext.adLog
import com.meishu.amys.res.AdResourceDisplay
import com.meishu.amys.res.AdResourceDisplayParam
import com.meishu.amys.res.AdVideoLoadListener
import com.meishu.amys.res.AmysAdResourceLoader
import com.meishu.sdk.R

/**
 * While preload is true, pause and resume are ignored and reload-on-fail is off; play sets it to
 * false for good.
 */
class RewardVideoAdView(val activity: Context, var preload: Boolean) : RewardAdView {
    /**
     * Inflated with no parent, so the layout root's params take effect only once the caller
     * attaches getRootView.
     */
    private val rootView = LayoutInflater.from(activity).inflate(R.layout.amys_reward_video_ad_view, null, false)
    private val videoContainer: RatioFrameLayout = rootView.findViewById(R.id.amys_video_container)
    private val adVideo: TextureView = rootView.findViewById(R.id.amys_ad_video)
    private val rlClose: RelativeLayout = rootView.findViewById(R.id.amys_rl_close)
    private val ivVolume: ImageView = rootView.findViewById(R.id.amys_iv_volume)
    private val tvCountdown: TextView = rootView.findViewById(R.id.amys_tv_countdown)
    private val tvSkip: TextView = rootView.findViewById(R.id.amys_tv_skip)
    private val ivIcon: ImageView = rootView.findViewById(R.id.amys_iv_icon)
    private val tvTitle: TextView = rootView.findViewById(R.id.amys_tv_title)
    private val tvContent: TextView = rootView.findViewById(R.id.amys_tv_content)
    private val tvShop: TextView = rootView.findViewById(R.id.amys_tv_shop)
    private val adLabel: TextView = rootView.findViewById(R.id.amys_ad_label)

    /**
     * Set as soon as loadVideo is requested, not when loading succeeds; release checks only this
     * flag.
     */
    private var isLoaded: Boolean = false // 是否加载完毕
    private var videoPlayer: AdResourceDisplay? = null // 视频展示控件
    /**
     * Cached in seconds; 0 means not yet known.
     */
    private var videoDuration = 0L // 视频总长度
    override fun getRewardCloseView(): View = rlClose
    override fun getRewardShopView(): View = tvShop
    override fun getRewardSkipView(): View = tvSkip
    override fun getRootView(): View = rootView

    /**
     * Integer division by 1000 truncates, e.g. 4999 becomes 4; with no player this is 0.
     */
    override fun getVideoCurrentPosition(): Long = (videoPlayer?.currentPosition ?: 0).toLong() / 1000

    override fun getVideoDuration(): Long {
        // Only a nonzero result is cached, so a call made before the player exists is simply
        // retried on the next call.
        if (videoDuration == 0L) {
            videoDuration = (videoPlayer?.duration ?: 0).toLong() / 1000
        }
        return videoDuration
    }

    override fun getVideoPlayView(): View = adVideo
    /**
     * Clamped so that a position past the duration, e.g. duration 15 and position 16, yields 0
     * rather than -1.
     */
    override fun getVideoRemainder(): Long {
        val remainder = getVideoDuration() - getVideoCurrentPosition()
        return if (remainder < 0) 0 else remainder
    }

    override fun getVoiceSwitchView(): View = ivVolume

    override fun onAdLoadFail() {
        adLog("$TAG, onAdLoadFail")
    }

    override fun onAdLoaded(url: String, listener: PlayerListener) {
        adLog("$TAG, onAdLoaded")
        AmysAdResourceLoader.loadVideo(adVideo, url, object : AdVideoLoadListener {
            override fun onAdVideoPlayEnd(player: AdResourceDisplay) {
                adLog("$TAG, onAdVideoPlayEnd")
                listener.onPlayerEnded()
            }

            override fun onAdVideoPlayFail(errorCode: Int, errorMsg: String) {
                adLog("$TAG, onAdVideoPlayFail")
                listener.onPlayerError(errorCode, errorMsg)
            }

            override fun onAdVideoPlayStart(player: AdResourceDisplay) {
                adLog("$TAG, onAdVideoPlayStart")
                listener.onPlayerStart()
            }

            override fun onVideoLoadFail(errorCode: Int, errorMsg: String) {
                adLog("$TAG, onVideoLoadFail")
                listener.onLoadError(errorCode, errorMsg)
            }

            override fun onVideoLoadSuccess(player: AdResourceDisplay, width: Int, height: Int) {
                adLog("$TAG, onVideoLoadSuccess, width: $width, height: $height")
                // Any earlier player is released before being replaced, so a repeated load leaves
                // only one player.
                videoPlayer?.release()
                videoPlayer = player
                // Fit to screen width first, and switch to fitting the height if that overflows.
                // On a 1080x1920 screen, a 720x1280 video gives height 1920, which is not over, so
                // width mode applies. A 1080x2400 video gives 2400, so it becomes 864x1920 in
                // DATUM_HEIGHT mode.
                var mode = RatioDatumMode.DATUM_WIDTH
                val screenWidth = LocalInfo.getInstance().screenWidth
                val screenHeight = LocalInfo.getInstance().screenHeight
                var finalWidth = screenWidth.toFloat()
                var finalHeight = finalWidth * height / width
                if (finalHeight > screenHeight) {
                    finalWidth = width.toFloat() * screenHeight / height
                    finalHeight = screenHeight.toFloat()
                    mode = RatioDatumMode.DATUM_HEIGHT
                }
                adLog("$TAG, onVideoLoadSuccess, mode:$mode, finalWidth: $finalWidth, finalHeight: $finalHeight")
                videoContainer.setRatio(mode, finalWidth, finalHeight)
                listener.onPlayerReady()
            }
        }, AdResourceDisplayParam(enableReloadIfFail = !preload))
        isLoaded = true
    }

    override fun pause() {
        BooleanLogger.log(LogMessageBuilder.create("$TAG, pause preload: "), preload)
        // Skipped while preloading, so a preloaded video is not paused before it has been shown.
        if (!preload) videoPlayer?.pause()
    }

    override fun play() {
        BooleanLogger.log(LogMessageBuilder.create("$TAG, play preload: "), preload)
        // Clearing preload here lets later pause and resume calls reach the player.
        preload = false
        videoPlayer?.play()
    }

    override fun release() {
        BooleanLogger.log(LogMessageBuilder.create("$TAG, release isLoaded: "), isLoaded)
        // Exceptions from the player's release are caught and printed; if release throws,
        // videoPlayer keeps its old reference.
        if (isLoaded) {
            try {
                videoPlayer?.release()
                videoPlayer = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun resume() {
        BooleanLogger.log(LogMessageBuilder.create("$TAG, resume preload: "), preload)
        if (!preload) videoPlayer?.play()
    }

    override fun stopTick() {
        adLog("$TAG, stopTick")
        // Only pauses the player; no timer is kept in this class.
        pause()
    }

    override fun switchVoice() {
        // changeVolume's return is taken as the new muted state; with no player it falls back to
        // false and shows the volume-on icon.
        val isMute = videoPlayer?.changeVolume() ?: false
        adLog("$TAG, switchVoice, isMute: $isMute")
        ivVolume.setImageResource(if (isMute) R.drawable.amys_icn_volume_off else R.drawable.amys_icn_volume_on)
    }

    override fun updateCountDown(remainder: Long) {
        adLog("$TAG, updateCountDown remainder: $remainder")
        // A positive remainder shows skip and countdown and hides close; zero or below does the
        // reverse.
        if (remainder > 0) {
            tvSkip.visibility = View.VISIBLE
            tvCountdown.visibility = View.VISIBLE
            // For example, remainder 5 shows "5s" followed by the countdown string resource.
            tvCountdown.text = remainder.toString() + "s" + activity.getString(R.string.amys_ad_reward_count_down)
            rlClose.visibility = View.GONE
        } else {
            tvSkip.visibility = View.GONE
            tvCountdown.visibility = View.GONE
            rlClose.visibility = View.VISIBLE
        }
    }

    override fun updateRemark(title: String?, context: String?, tip: String?, iconCopywriting: String?, iconUrl: String?) {
        AdErrorLogger.log(StringBuilder("$TAG, updateRemark title:$title, context:$context, tip:$tip, iconCopywriting:$iconCopywriting, iconUrl:"), iconUrl)
        try {
            // Title and content are always assigned, so null clears them; tip, shop text and icon
            // change only for non-empty values and otherwise keep their previous state.
            tvTitle.text = title
            tvContent.text = context
            if (!tip.isNullOrEmpty()) adLabel.text = tip
            if (!iconCopywriting.isNullOrEmpty()) tvShop.text = iconCopywriting
            if (!iconUrl.isNullOrEmpty()) {
                // The icon is only ever made visible here, never hidden again.
                ivIcon.visibility = View.VISIBLE
                Glide.with(activity).load(iconUrl).into(ivIcon)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Prefix used in every log line of this class.
         */
        const val TAG = "RewardVideoAdView"
    }
}
