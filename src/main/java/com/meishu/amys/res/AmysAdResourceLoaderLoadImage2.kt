/*
 * Error callback for an image load that forwards the failure, with the context, target view and
 * url, to AmysAdResourceLoader.onLoadImageFail.
 */
package com.meishu.amys.res

import android.content.Context
import android.widget.ImageView
import com.meishu.amys.data.model.AdvertisementInfo

internal class AmysAdResourceLoaderLoadImage2(private val context: Context,
                                              private val imageView: ImageView,
                                              private val advertisementInfo: AdvertisementInfo?,
                                              private val url: String) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // cacheRes is passed as null when no advertisement info was supplied.
        AmysAdResourceLoader.onLoadImageFail(context,
            imageView,
            advertisementInfo?.cacheRes,
            url,
            throwable)
    }
}
