/*
 * Fills an AdResourceTarget with the drawable from getGifDrawable, using the target's own view, ad
 * info and target size, then emits the same target through an AdObservable. For splash images it
 * also posts a front-of-queue task on AmysAdResourceLoader.mainHandler that passes the target to
 * onLoadDrawableSuccess.
 */
package com.meishu.amys.res

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Process
import android.widget.ImageView
import com.meishu.amys.ext.adLog
import com.meishu.amys.rx.AdObservable

internal class LoadImageObservable3(
    private val isSplashImage: Boolean,
    private val url: String,
    private val target: AdResourceTarget<ImageView, Drawable>,
    private val resourceLoader: AdResourceLoader,
    private val context: Context
) : Function0<AdObservable<AdResourceTarget<ImageView, Drawable>>> {
    override fun invoke(): AdObservable<AdResourceTarget<ImageView, Drawable>> {
        if (isSplashImage) {
            // Splash images are loaded at the highest thread priority
            Process.setThreadPriority(-20)
        }
        try {
            adLog("AmysAdResourceLoader, getGifDrawable url:" + url)
            // The result is stored on the target, so the posted task and the subscribers read the
            // same resource.
            target.resource =
                resourceLoader.getGifDrawable(
                    context,
                    target.view,
                    target.adInfo,
                    url,
                    target.targetWidth,
                    target.targetHeight,
                    isSplashImage,
                )
            if (isSplashImage) {
                AmysAdResourceLoader.mainHandler.postAtFrontOfQueue {
                    // Delivery is skipped if the target is already marked loaded when the task
                    // runs.
                    if (!target.isLoaded) {
                        AmysAdResourceLoader.onLoadDrawableSuccess(target, url)
                        adLog("AmysAdResourceLoader, postAtFrontOfQueue " + url)
                    }
                }
            }
            return AdObservable.just(target)
        } catch (e: Throwable) {
            // If loading throws, the assignment above never happens, so target.resource keeps its
            // previous value.
            return AdObservable.error(e)
        }
    }
}
