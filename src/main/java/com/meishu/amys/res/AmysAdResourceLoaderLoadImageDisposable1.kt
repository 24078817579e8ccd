/*
 * Success step that reports the given AdResourceTarget to onLoadDrawableSuccess. It uses the
 * target's own url, or the ad's image url when that is null.
 */
package com.meishu.amys.res

import android.graphics.drawable.Drawable
import android.widget.ImageView

internal object AmysAdResourceLoaderLoadImageDisposable1 : (AdResourceTarget<ImageView, Drawable>) -> Unit {
    override fun invoke(adResTarget: AdResourceTarget<ImageView, Drawable>) {
        AmysAdResourceLoader.onLoadDrawableSuccess(adResTarget, adResTarget.url
            ?: adResTarget.adInfo?.adImageUrl, 1)
    }
}
