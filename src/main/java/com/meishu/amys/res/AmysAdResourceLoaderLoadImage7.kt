/*
 * Success callback for a target-based drawable load that forwards the AdResourceTarget and url to
 * AmysAdResourceLoader.onLoadDrawableSuccess.
 */
package com.meishu.amys.res

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.meishu.amys.ext.adLog
import com.meishu.amys.LogMessageBuilder

internal class AmysAdResourceLoaderLoadImage7(private val isSplashImage: Boolean,
                                              private val url: String) : (AdResourceTarget<ImageView, Drawable>) -> Unit {
    override fun invoke(adResTarget: AdResourceTarget<ImageView, Drawable>) {
        // For splash loads the url is logged, and a target already marked isLoaded is skipped to
        // avoid a second delivery. Non-splash loads are always forwarded.
        if (isSplashImage) {
            adLog(LogMessageBuilder.build("AmysAdResourceLoader, onNext ").append(url).toString())
            if (!adResTarget.isLoaded) {
                AmysAdResourceLoader.onLoadDrawableSuccess(adResTarget, url)
            }
        } else {
            AmysAdResourceLoader.onLoadDrawableSuccess(adResTarget, url)
        }
    }
}
