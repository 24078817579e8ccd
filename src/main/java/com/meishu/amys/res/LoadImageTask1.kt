/*
 * Runs loadResourceTarget on each target it is given. Any failure is recorded in the target's
 * throwable field instead of being thrown, so callers must check that field afterwards.
 */
package com.meishu.amys.res

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

internal class LoadImageTask1(
    private val resourceLoader: AdResourceLoader,
    private val context: Context,
) : Function1<AdResourceTarget<ImageView, Drawable>, Unit> {
    override fun invoke(it: AdResourceTarget<ImageView, Drawable>) {
        try {
            resourceLoader.loadResourceTarget(context, it)
        } catch (e: Throwable) {
            it.throwable = e
        }
    }
}
