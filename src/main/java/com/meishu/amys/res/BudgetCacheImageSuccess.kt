/*
 * Success callback for the budget-cache image load. For non-splash loads, it hands the emitted
 * drawable straight to onLoadDrawableSuccess.
 */
package com.meishu.amys.res

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.meishu.amys.AdErrorLogger
import com.meishu.amys.LogMessageBuilder
import com.meishu.amys.data.model.AdvertisementInfo

internal class BudgetCacheImageSuccess(
    private val isSplashImage: Boolean,
    private val budgetKey: String,
    private val imageView: ImageView,
    private val advertisementInfo: AdvertisementInfo?
) : (Drawable) -> Unit {
    override fun invoke(it: Drawable) {
        // For splash images the emitted value is ignored and the drawable is taken from the view
        // tag instead. The load and the posted front-of-queue task share that tag, so the drawable
        // is delivered once whichever side reaches it first.
        if (isSplashImage) {
            AdErrorLogger.log(
                LogMessageBuilder.start("AmysAdResourceLoader, onNext "),
                budgetKey)
            val tag = imageView.tag
            if (tag is Drawable) {
                imageView.tag = null
                AmysAdResourceLoader.onLoadDrawableSuccess(imageView, advertisementInfo?.cacheRes, tag, budgetKey)
            }
        } else {
            AmysAdResourceLoader.onLoadDrawableSuccess(imageView, advertisementInfo?.cacheRes, it, budgetKey)
        }
    }
}
