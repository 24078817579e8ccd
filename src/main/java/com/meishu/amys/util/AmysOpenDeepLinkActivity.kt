/*
 * Opens an ad deep link as soon as the activity is created, then works out from the activity
 * result and its own lifecycle callbacks whether the jump succeeded, reporting the outcome through
 * the logger and finishing. The link, ad info and logger come from companion fields that must be
 * set before launch and are cleared in onDestroy. The flags mIsPause, mIsStop and
 * mIsResultCanceled are shared between onActivityResult, the delayed check in onResultCanceled,
 * onResume and onStop. A stop after launch counts as success, and a canceled result with no stop
 * counts as failure.
 */
package com.meishu.amys.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.meishu.amys.biz.logger.AmysAdLogger
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.ext.adLog
import com.meishu.sdk.R
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

internal class AmysOpenDeepLinkActivity : Activity() {

    private val TAG = "AmysOpenDeepLinkActivity"

    private var mIsPause = false
    private var mIsStop = false

    /**
     * Set on the main handler after a canceled result; onResume then re-runs the delayed check and
     * onStop reports success, and requestAdDeepUrls clears it.
     */
    private var mIsResultCanceled = false
    private val mMainHandler = AdUtils.getMainHandler()

    override fun finish() {
        super.finish()
        adLog("$TAG, finish")
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        adLog("$TAG, onActivityResult requestCode: $requestCode, resultCode: $resultCode, mIsPause: $mIsPause, mIsStop: $mIsStop")
        // Only request code 3001 is handled; any other result is ignored.
        if (requestCode != 3001) return

        kotlin.runCatching {
            // Result code 0 is Activity.RESULT_CANCELED, and a cancel while not stopped is decided
            // later rather than at once; any other code, or a cancel after a stop, counts as
            // success.
            if (resultCode == 0 && !mIsStop) {
                onResultCanceled()
                mMainHandler.post {
                    // 标记取消，由onResume或onStop决定跳转结果
                    mIsResultCanceled = true
                }
            } else {
                requestAdDeepUrls(true, "跳转链接成功")
                finish()
            }
        }.onFailure {
            adLog("$TAG, onActivityResult error: ${it.message}")
            finish()
        }
    }


    private fun onResultCanceled() {
        adLog("$TAG, onResultCanceled mIsStop: $mIsStop")
        // Removes any earlier pending check on this handler so that only the newest delayed
        // decision runs.
        mMainHandler.removeCallbacksAndMessages(null)
        // Waits 4000 ms while paused and 300 ms otherwise; if onStop set mIsStop in the meantime
        // the jump is reported as a success, and otherwise as a failure.
        mMainHandler.postDelayed({
            adLog("$TAG, onResultCanceled postDelayed: $mIsStop")
            if (mIsStop) {
                requestAdDeepUrls(true, "跳转链接成功")
            } else {
                requestAdDeepUrls(false, "跳转链接失败")
            }
            finish()
        }, if (mIsPause) 4000L else 300L)
    }

    private fun requestAdDeepUrls(isSuccess: Boolean, msg: String) {
        adLog("$TAG, requestAdDeepUrls isSuccess: $isSuccess")
        // Clearing the flag stops a later onStop or onResume from reporting the same jump a second
        // time.
        mIsResultCanceled = false
        // Success is logged with code 1; failure is logged with code 2 and also opens the fallback
        // URL through AdUtils.openLoadingUrl.
        if (isSuccess) {
            mAdLogger?.requestAdDeepUrls(mAdInfo, true)
            mAdLogger?.adDeepLink(mAdInfo, 1, msg)
        } else {
            mAdLogger?.requestAdDeepUrls(mAdInfo, false)
            mAdLogger?.adDeepLink(mAdInfo, 2, msg)
            AdUtils.openLoadingUrl(mAdLogger, mAdInfo)
        }
    }

    private fun startDeeplink(): Boolean {
        try {
            // A false return is reported as an empty link, and the activity is finished by
            // onCreate.
            if (!AdUtils.openAdDeepLink(
                    this@AmysOpenDeepLinkActivity,
                    mUri, mAdInfo?.packageName
                )
            ) {
                requestAdDeepUrls(false, "跳转链接为空:$mUri")
                return false
            } else {
                return true
            }
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            requestAdDeepUrls(false, "跳转链接未安装:$mUri")
        } catch (e: Throwable) {
            adLog("$TAG, startDeeplink error: ${e.message}")
            requestAdDeepUrls(false, "跳转链接异常:${e.message}")
        }
        // Both catch branches fall through to false, so onCreate finishes the activity after the
        // failure has been reported.
        return false
    }

    fun onBackgroundClick(v: View?) {
        adLog("$TAG, onBackgroundClick")
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adLog("$TAG, onCreate")
        // If the window setup fails, finish is requested, but the deep link is still attempted
        // below.
        kotlin.runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = Color.TRANSPARENT
            }
            setContentView(R.layout.amys_activity_open_deeplink)
        }.onFailure {
            adLog("$TAG, onCreate error: ${it.message}")
            finish()
        }
        if (!startDeeplink()) {
            finish()
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        adLog("$TAG, onDestroy")
        // Drops any pending delayed check so that nothing is reported after destruction; the
        // companion fields are cleared, so each launch must set them again.
        mMainHandler.removeCallbacksAndMessages(null)
        mUri = null
        mAdLogger = null
        mAdInfo = null
    }

    public override fun onPause() {
        super.onPause()
        adLog("$TAG, onPause")
        mIsPause = true
    }

    public override fun onResume() {
        super.onResume()
        adLog("$TAG, onResume mIsResultCanceled:$mIsResultCanceled")
        mIsPause = false
        // Coming back to the foreground resets both flags, so a pending cancel is judged again
        // from this point.
        mIsStop = false
        if (mIsResultCanceled) {
            onResultCanceled()
        }
    }

    public override fun onStop() {
        super.onStop()
        adLog("$TAG, onStop")
        mIsStop = true
        // A stop while a cancel is pending is taken as the target app having opened.
        if (mIsResultCanceled) {
            requestAdDeepUrls(true, "跳转链接成功")
            finish()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        adLog("$TAG, onTouchEvent")
        // Any touch closes the activity without reporting a result.
        finish()
        return false
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        PushAutoTrackHelper.onNewIntent(this, intent)
    }

    /**
     * Static inputs shared by every instance, read by startDeeplink and requestAdDeepUrls.
     */
    companion object {
        var mAdInfo: AdvertisementInfo? = null
        var mAdLogger: AmysAdLogger? = null
        var mUri: String? = null
    }
}
