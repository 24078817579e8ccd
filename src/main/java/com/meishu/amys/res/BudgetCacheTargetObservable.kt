/*
 * Target-based counterpart of the drawable loader. It loads a budget-cache drawable sized by the
 * target's own width and height, stores it in target.resource and emits the target. For splash
 * images it also posts a task at the front of mainHandler's queue that delivers the target unless
 * isLoaded is already set. BudgetCacheTargetNext applies the same check, so that flag decides
 * which path delivers.
 */
package com.meishu.amys.res

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Process
import android.widget.ImageView
import com.meishu.amys.data.model.BudgetImages
import com.meishu.amys.ext.adLog
import com.meishu.amys.rx.AdObservable

internal class BudgetCacheTargetObservable(
    private val isSplashImage: Boolean,
    private val budgetKey: String,
    private val target: AdResourceTarget<ImageView, Drawable>,
    private val resourceLoader: AdResourceLoader,
    private val context: Context,
    private val budgetCacheImgList: List<BudgetImages>
) : () -> AdObservable<AdResourceTarget<ImageView, Drawable>> {
    override fun invoke(): AdObservable<AdResourceTarget<ImageView, Drawable>> {
        // Splash images are loaded with the highest thread priority
        if (isSplashImage) Process.setThreadPriority(-20)
        return try {
            adLog("AmysAdResourceLoader, getDrawable budgetKey:$budgetKey")
            // Assigned before the post below, so the target already carries its drawable when the
            // queued task or BudgetCacheTargetNext receives it.
            target.resource = resourceLoader.getBudgetCacheDrawable(
                context,
                target.view,
                target.adInfo,
                budgetCacheImgList,
                target.getTargetWidth(),
                target.getTargetHeight(),
                isSplashImage
            )

            if (isSplashImage) {
                AmysAdResourceLoader.mainHandler.postAtFrontOfQueue {
                    if (!target.isLoaded) {
                        AmysAdResourceLoader.onLoadDrawableSuccess(target, budgetKey)
                        adLog("AmysAdResourceLoader, postAtFrontOfQueue $budgetKey")
                    }
                }
            }
            AdObservable.just(target)
        } catch (e: Throwable) {
            AdObservable.error(e)
        }
    }
}
