/*
 * Follows the same flow as LoadImageObservable3, but fills the target through getDrawable instead
 * of getGifDrawable. The filled target is emitted through an AdObservable. For splash images a
 * front-of-queue task on AmysAdResourceLoader.mainHandler reports it via onLoadDrawableSuccess.
 */
package com.meishu.amys.res

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Process
import android.widget.ImageView
import com.meishu.amys.ext.adLog
import com.meishu.amys.rx.AdObservable

internal class LoadImageObservable4(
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
            adLog("AmysAdResourceLoader, getDrawable url:" + url)
            // The target's view, ad info and size all come from the target itself, so it must be
            // fully set up before invoke is called.
            target.resource =
                resourceLoader.getDrawable(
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
                    // The isLoaded check runs on the handler's thread when the task executes, not
                    // at posting time.
                    if (!target.isLoaded) {
                        AmysAdResourceLoader.onLoadDrawableSuccess(target, url)
                        adLog("AmysAdResourceLoader, postAtFrontOfQueue " + url)
                    }
                }
            }
            return AdObservable.just(target)
        } catch (e: Throwable) {
            // On failure the target is not emitted, and target.resource is left untouched.
            return AdObservable.error(e)
        }
    }
}
