/*
 * Deferred source for a GIF image load. When invoked, it fetches the GIF drawable through the
 * AdResourceLoader and wraps it in an AdObservable, turning any throwable into an error
 * observable. For splash images it also parks the drawable in the view's tag. It then posts a task
 * at the front of the main handler's queue to deliver the drawable, without waiting for the
 * observable's subscribers. The tag acts as a one-shot slot: whichever reader takes the Drawable
 * out first delivers it.
 */
package com.meishu.amys.res

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Process
import android.widget.ImageView
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.ext.adLog
import com.meishu.amys.rx.AdObservable

internal class AmysAdResourceLoaderLoadImageObservable1(private val isSplashImage: Boolean,
                                                        private val url: String,
                                                        private val resourceLoader: AdResourceLoader,
                                                        private val context: Context,
                                                        private val imageView: ImageView,
                                                        private val advertisementInfo: AdvertisementInfo?,
                                                        private val width: Int,
                                                        private val height: Int) : () -> AdObservable<Drawable> {
    override fun invoke(): AdObservable<Drawable> {
        if (isSplashImage) {
            // Splash loads raise the calling thread to priority -20, the most favourable Android
            // thread priority.
            Process.setThreadPriority(-20)
        }
        return try {
            adLog("AmysAdResourceLoader, getGifDrawable url:" + url)
            val gifDrawable = resourceLoader.getGifDrawable(context, imageView, advertisementInfo, url, width, height, isSplashImage)
            if (isSplashImage) {
                // The tag must be set before posting, so that the queued task finds the drawable.
                imageView.tag = gifDrawable
                AmysAdResourceLoader.mainHandler.postAtFrontOfQueue {
                    val tag = imageView.tag
                    // The tag is cleared by whichever path delivers the drawable first
                    if (tag is Drawable) {
                        imageView.tag = null
                        AmysAdResourceLoader.onLoadDrawableSuccess(imageView,
                            advertisementInfo?.cacheRes,
                            tag,
                            url)
                        adLog("AmysAdResourceLoader, postAtFrontOfQueue $url")
                    }
                }
            }
            AdObservable.just(gifDrawable)
        } catch (e: Throwable) {
            // Failures from getGifDrawable or the splash setup are emitted as an error rather than
            // thrown, so the caller always receives an observable.
            AdObservable.error(e)
        }
    }
}
