/*
 * Watches one ad view for exposure and clicks and reports both to an AdDetectorListener.
 * startDetect runs its body once per instance. Splash ads are marked exposed at once. Other types
 * start a visibility poll if the activity is visible. It also installs touch and click listeners
 * on adView. The poll in exposeDetect is held in detectorDisposable, so pauseDetect, resumeDetect
 * and setPosition can stop or restart it, while exposedFlag, keyed by the current position, stops
 * repeat exposure reports. The touch listener fills downXY and upXY, which the click listener
 * later hands to the listener.
 */
package com.meishu.amys.biz.detector

import android.app.Activity
import android.graphics.Rect
import android.util.SparseBooleanArray
import android.view.MotionEvent
import android.view.View
import com.meishu.amys.base.BaseTaskManager
import com.meishu.amys.biz.loader.view.widget.AdDetectorContainerLayout
import com.meishu.amys.constant.AmysAdType
import com.meishu.amys.ext.adLog
import com.meishu.amys.lifecycle.AdLifeCycleManager
import com.meishu.amys.rx.AdDisposable
import com.meishu.amys.rx.AdObservable
import java.util.concurrent.TimeUnit

/**
 * @Description: 广告的交互检测，包括曝光，点击
 */
internal class AdViewDetector(
    private val adType: AmysAdType,
    private val activity: Activity,
    override val adView: View,
    listener: AdDetectorListener?
) : BaseTaskManager(), AmysAdDetector {

    /**
     * Set by the first startDetect; resumeDetect only restarts polling once this is true.
     */
    private var detectFlag = false
    private var position:Int = 0
    private val exposedFlag = SparseBooleanArray() //按位置记录是否已曝光
    /**
     * The same two arrays are passed to every onAdClickDetect call and overwritten by each later
     * touch, so a listener that keeps them sees later values.
     */
    private val downXY = IntArray(2)
    private val upXY = IntArray(2)
    private var listener: AdDetectorListener? = listener

    private var clickFlag = false//避免多次点击

    private var detectorDisposable : AdDisposable? = null //检测曝光的定时任务

    override fun clear() {
        adView.setOnTouchListener(null)
        adView.setOnClickListener(null)
        this.release()
        this.listener = null
    }

    /**
     * Disposes the poll but keeps the reference; exposeDetect disposes it again before replacing
     * it.
     */
    override fun pauseDetect() {
        if(detectorDisposable != null){
            detectorDisposable!!.dispose()
        }
    }

    override fun resumeDetect() {
        // Restarts polling only after startDetect has run and the current position has not yet
        // been reported.
        if(detectFlag && !exposedFlag.get(position)){
            exposeDetect()
        }
    }

    /**
     * Unlike startDetect, this does not check detectFlag, so with a visible activity polling
     * starts for the new position even before detection is started.
     */
    override fun setPosition(position: Int) {
        this.position = position
        if (AdLifeCycleManager.isActivityVisible(activity)) {
            adLog(TAG + ", startDetect: 使用曝光检测机制曝光")
            exposeDetect()
        }else {
            adLog(TAG + ", startDetect: 页面未曝光")
        }
    }

    /**
     * 开启广告的曝光，点击检测
     */

    override fun startDetect() {

        // A second call, or a call while valid is false, returns without installing anything.
        if(detectFlag || !valid) {
            return
        }
        detectFlag = true

        // Splash ads skip the visibility poll and report exposure right away for the current
        // position.
        if (adType == AmysAdType.AD_TYPE_SPLASH) {
            adLog(TAG + ", startDetect: 直接曝光")
            //开屏广告，应该直接就是曝光了
            exposedFlag.put(position, true)
            listener?.onAdExposeDetect()
        } else {
            //只有在页面加载可见时才启动广告的曝光监测定时任务
            if (AdLifeCycleManager.isActivityVisible(activity)) {
                adLog(TAG + ", startDetect: 使用曝光检测机制曝光")
                exposeDetect()
            }else {
                adLog(TAG + ", startDetect: "+activity.localClassName+"页面未曝光")
            }
        }

        //触摸监听器
        adView.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                downXY[0] = event.x.toInt()
                downXY[1] = event.y.toInt()
                adLog(TAG + ", downXY: ${downXY[0]}, ${downXY[1]}")
            } else if (event.action == MotionEvent.ACTION_UP) {
                upXY[0] = event.x.toInt()
                upXY[1] = event.y.toInt()
                adLog(TAG + ", upXY: ${upXY[0]}, ${upXY[1]}")
            }
            // Returning false leaves the event unconsumed, so the view still handles it and the
            // click listener below fires after ACTION_UP.
            false
        }

        //点击监听器
        adView.setOnClickListener {
            adLog(TAG + ", 检测到用户点击 adType:" + adType)

            if (adType == AmysAdType.AD_TYPE_SPLASH) {
                // Only the first click on a splash ad is reported; clickFlag is never reset in
                // this class.
                if (!clickFlag) {
                    clickFlag = true
                    if(adView is AdDetectorContainerLayout) {
                        //优先取容器记录的点击信息
                        adLog(TAG + ", clickType:" + adView.clickType)
                        // Container coordinates win when clickType is 3, or when clickType is 0
                        // and the container recorded a nonzero x, and then clickXY is passed as
                        // both the down and up point; e.g. clickType 0 with clickXY [0, 120] falls
                        // through to the touch arrays.
                        if (adView.clickType == 3) {
                            listener?.onAdClickDetect(
                                    adView.clickXY,
                                    adView.clickXY,
                                    adView.width,
                                    adView.height,
                                    adView.clickType
                            )
                        } else if (adView.clickType == 0 && adView.clickXY[0] != 0) {
                            listener?.onAdClickDetect(
                                adView.clickXY,
                                adView.clickXY,
                                adView.width,
                                adView.height,
                                adView.clickType
                            )
                        } else {
                            //使用触摸事件记录的按下、抬起坐标
                            listener?.onAdClickDetect(
                                downXY,
                                upXY,
                                adView.width,
                                adView.height,
                                adView.clickType
                            )
                        }
                        // Skips the generic report below, so a container click is reported only
                        // once.
                        return@setOnClickListener
                    }
                    listener?.onAdClickDetect(downXY, upXY, adView.width, adView.height, 0)
                }
            } else {
                    // Non-splash ads report every click, with clickType 0 and the touch
                    // coordinates.
                    listener?.onAdClickDetect(downXY, upXY, adView.width, adView.height, 0)
            }
        }
    }

    private fun exposeDetect() {
        // No poll starts when this position was already reported or valid is false.
        if (!exposedFlag.get(position) && valid) {
            // Disposing any earlier poll keeps repeated calls from setPosition or resumeDetect
            // from stacking polls.
            if (detectorDisposable != null) {
                detectorDisposable!!.dispose()
            }

            // Each 500 ms tick becomes either a single true or nothing, so the subscriber runs
            // only on a tick where the view is visible.
            detectorDisposable = AdObservable.interval(
                500,
                TimeUnit.MILLISECONDS
            ).flatMap {
                val rect = Rect()
                // Visible means the view is VISIBLE, shown through all ancestors, and has some
                // on-screen part with nonzero area; e.g. a view scrolled fully off screen gets no
                // global rect and the poll keeps ticking.
                val visible = if (adView.visibility == View.VISIBLE && adView.isShown
                    && adView.getGlobalVisibleRect(rect) && (rect.width() * rect.height()) > 0
                ) true else false
                if (visible) {
                    return@flatMap AdObservable.just(true)
                } else {
                    return@flatMap AdObservable.empty<Boolean>()
                }
            }
                .subscribeAsync({
                    // Stops the poll on the first visible tick; position is read here, so the flag
                    // check and update apply to the position current when the tick arrives.
                    detectorDisposable?.dispose()
                    if(!exposedFlag.get(position)){
                        listener?.onAdExposeDetect()
                    }
                    exposedFlag.put(position, true)
                })
        }
    }

    companion object {
        const val TAG = "AdViewDetector"
    }
}
