/*
 * Success callback for a drawable image load. It passes the view, the ad's cacheRes and the url to
 * AmysAdResourceLoader.onLoadDrawableSuccess. For splash images it delivers the drawable parked in
 * the view's tag instead of the one it receives.
 */
package com.meishu.amys.res

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.meishu.amys.AdErrorLogger
import com.meishu.amys.LogMessageBuilder
import com.meishu.amys.data.model.AdvertisementInfo

internal class AmysAdResourceLoaderLoadImage1(private val isSplashImage: Boolean,
                                              private val url: String,
                                              private val imageView: ImageView,
                                              private val advertisementInfo: AdvertisementInfo?) : (Drawable) -> Unit {
    override fun invoke(drawable: Drawable) {
        // For splash images the incoming drawable is ignored. When the tag holds no Drawable,
        // nothing is delivered at all.
        if (isSplashImage) {
            AdErrorLogger.log(LogMessageBuilder.build("AmysAdResourceLoader, onNext "), url)
            val tag = imageView.tag
            // For splash images the drawable prepared earlier is kept in the view's tag
            if (tag is Drawable) {
                // The tag is cleared before the call, so this callback delivers a parked drawable
                // at most once.
                imageView.tag = null
                AmysAdResourceLoader.onLoadDrawableSuccess(imageView,
                    advertisementInfo?.cacheRes,
                    tag,
                    url)
            }
        } else {
            AmysAdResourceLoader.onLoadDrawableSuccess(imageView,
                advertisementInfo?.cacheRes,
                drawable,
                url)
        }
    }
}
