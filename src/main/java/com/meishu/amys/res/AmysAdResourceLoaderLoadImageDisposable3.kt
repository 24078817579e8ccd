/*
 * Completion handler for a batch of image targets. It reports success to the list's listener with
 * the first target's intrinsic width and height, or 0 for each when that target has no resource.
 */
package com.meishu.amys.res

import android.graphics.drawable.Drawable
import android.widget.ImageView

internal class AmysAdResourceLoaderLoadImageDisposable3(private val targetList: List<AdResourceTarget<ImageView, Drawable>>) : () -> Unit {
    override fun invoke() {
        // targetList[0] is read only when a listener was removed; in that case the list must be
        // non-empty.
        AmysAdResourceLoader.resourceLoadListener.remove(targetList)
            ?.onResourceLoadSuccess(targetList[0].resource?.intrinsicWidth
                ?: 0, targetList[0].resource?.intrinsicHeight ?: 0)
    }
}
