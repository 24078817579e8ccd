/*
 * Success callback for target-based budget-cache loads. Non-splash targets are always delivered.
 * Splash targets are delivered only while isLoaded is false, because the front-of-queue task
 * posted by BudgetCacheTargetObservable may have delivered them already.
 */
package com.meishu.amys.res

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.meishu.amys.ext.adLog
import com.meishu.amys.LogMessageBuilder

internal class BudgetCacheTargetNext(private val isSplashImage: Boolean, private val budgetKey: String): (AdResourceTarget<ImageView, Drawable>) -> Unit {
    override fun invoke(it: AdResourceTarget<ImageView, Drawable>) {
        if (isSplashImage) {
            adLog(LogMessageBuilder.start("AmysAdResourceLoader, onNext ").append(budgetKey).toString())
            if (!it.isLoaded) {
                AmysAdResourceLoader.onLoadDrawableSuccess(it, budgetKey)
            }
        } else {
            AmysAdResourceLoader.onLoadDrawableSuccess(it, budgetKey)
        }
    }
}
