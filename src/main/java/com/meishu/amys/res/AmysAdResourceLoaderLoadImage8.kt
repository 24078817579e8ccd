/*
 * Error callback for a target-based drawable load that hands the context, target, url and
 * throwable unchanged to AmysAdResourceLoader.onLoadImageFail.
 */
package com.meishu.amys.res

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

internal class AmysAdResourceLoaderLoadImage8(private val context: Context,
                                              private val target: AdResourceTarget<ImageView, Drawable>,
                                              private val url: String) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        AmysAdResourceLoader.onLoadImageFail(context,
            target,
            url,
            throwable)
    }
}
