/*
 * Loads an ad image as a Drawable on the thread that invokes it and wraps the result or the
 * failure in an AdObservable. For splash images it also hands the drawable to the view early: the
 * drawable is parked in the ImageView's tag, and a task posted to the front of
 * AmysAdResourceLoader.mainHandler's queue picks it up and reports success.
 */
package com.meishu.amys.res

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Process
import android.widget.ImageView
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.ext.adLog
import com.meishu.amys.rx.AdObservable

internal class LoadImageObservable2(
    private val isSplashImage: Boolean,
    private val url: String,
    private val resourceLoader: AdResourceLoader,
    private val context: Context,
    private val imageView: ImageView,
    private val advertisementInfo: AdvertisementInfo?,
    private val width: Int,
    private val height: Int,
) : Function0<AdObservable<Drawable>> {
    override fun invoke(): AdObservable<Drawable> {
        // The change applies to the calling thread and is still in effect after invoke returns.
        if (isSplashImage) {
            // Splash images are loaded at the highest thread priority
            Process.setThreadPriority(-20)
        }
        try {
            adLog("AmysAdResourceLoader, getDrawable url:" + url)
            val drawable = resourceLoader.getDrawable(
                context,
                imageView,
                advertisementInfo,
                url,
                width,
                height,
                isSplashImage
            )
            if (isSplashImage) {
                // The tag serves as a hand-off slot. If other code overwrites the tag before the
                // posted task runs, this delivery is skipped.
                imageView.tag = drawable
                AmysAdResourceLoader.mainHandler.postAtFrontOfQueue {
                    val tag = imageView.tag
                    if (tag is Drawable) {
                        // Clearing the tag before reporting means this stored drawable is
                        // delivered only once.
                        imageView.tag = null
                        AmysAdResourceLoader.onLoadDrawableSuccess(imageView, advertisementInfo?.cacheRes, tag, url)
                        adLog("AmysAdResourceLoader, postAtFrontOfQueue " + url)
                    }
                }
            }
            // The drawable is emitted even on the splash path, so subscribers receive it as well
            // as the posted task.
            return AdObservable.just(drawable)
        } catch (e: Throwable) {
            // Any Throwable from loading, Errors included, becomes an error observable instead of
            // propagating.
            return AdObservable.error(e)
        }
    }
}
