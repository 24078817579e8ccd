/*
 * Fetches an ad image as a Bitmap at the given width and height, passing the optional cache data
 * through to getBitmap. The bitmap or the failure is emitted through an AdObservable. Unlike the
 * drawable loaders, it changes no thread priority and posts nothing.
 */
package com.meishu.amys.res

import android.content.Context
import android.graphics.Bitmap
import com.meishu.amys.AdErrorLogger
import com.meishu.amys.LogMessageBuilder
import com.meishu.amys.data.cache.AmysAdCacheData
import com.meishu.amys.rx.AdObservable

internal class LoadImageObservable5(
    private val imageUrl: String,
    private val resourceLoader: AdResourceLoader,
    private val context: Context,
    private val width: Int,
    private val height: Int,
    private val cacheData: AmysAdCacheData<String>?,
) : Function0<AdObservable<Bitmap>> {
    override fun invoke(): AdObservable<Bitmap> {
        AdErrorLogger.log(
            LogMessageBuilder.create("AmysAdResourceLoader, getBitmap url:"),
            imageUrl
        )
        try {
            val bitmap =
                resourceLoader.getBitmap(context, imageUrl, width, height, cacheData)
            return AdObservable.just(bitmap)
        } catch (e: Throwable) {
            // Only the URL line above is logged; the Throwable itself is returned as an error
            // observable.
            return AdObservable.error(e)
        }
    }
}
