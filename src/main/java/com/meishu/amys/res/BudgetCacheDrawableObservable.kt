/*
 * Builds, on demand, an observable that loads a budget-cache drawable for an ImageView through
 * AdResourceLoader, emitting the drawable or an error. For splash images the drawable is placed in
 * the view's tag, and a task is posted at the front of AmysAdResourceLoader.mainHandler's queue to
 * deliver it. BudgetCacheImageSuccess reads the same tag. Whichever runs first consumes the
 * drawable and clears the tag, and the other then finds no Drawable and does nothing.
 */
package com.meishu.amys.res

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Process
import android.widget.ImageView
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.data.model.BudgetImages
import com.meishu.amys.ext.adLog
import com.meishu.amys.rx.AdObservable

internal class BudgetCacheDrawableObservable(
    private val isSplashImage: Boolean,
    private val budgetKey: String,
    private val resourceLoader: AdResourceLoader,
    private val context: Context,
    private val imageView: ImageView,
    private val advertisementInfo: AdvertisementInfo?,
    private val budgetCacheImgList: List<BudgetImages>,
    private val width: Int,
    private val height: Int
) : () -> AdObservable<Drawable> {

    override fun invoke(): AdObservable<Drawable> {
        // Splash images are loaded with the highest thread priority
        if (isSplashImage) Process.setThreadPriority(-20)
        // Any Throwable from the log call or the load becomes an error observable instead of
        // propagating, so the failure callback receives it.
        return try {
            adLog("AmysAdResourceLoader, getDrawable budgetKey:$budgetKey")
            val budgetCacheDrawable = resourceLoader.getBudgetCacheDrawable(
                context,
                imageView,
                advertisementInfo,
                budgetCacheImgList,
                width,
                height,
                isSplashImage
            )

            if (isSplashImage) {
                // The tag is the single hand-off slot shared by the posted task and the success
                // callback, which prevents a double delivery.
                imageView.tag = budgetCacheDrawable
                AmysAdResourceLoader.mainHandler.postAtFrontOfQueue {
                    val tag = imageView.tag
                    if (tag is Drawable) {
                        imageView.tag = null
                        AmysAdResourceLoader.onLoadDrawableSuccess(imageView, advertisementInfo?.cacheRes, tag, budgetKey)
                        adLog("AmysAdResourceLoader, postAtFrontOfQueue $budgetKey")
                    }
                }
            }
            AdObservable.just(budgetCacheDrawable)
        } catch (e: Throwable) {
            AdObservable.error(e)
        }
    }
}
