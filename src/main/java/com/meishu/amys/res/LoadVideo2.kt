/*
 * Failure callback for a video load that passes the view, the message buffer and the error to
 * AmysAdResourceLoader.loadVideoFail.
 */
package com.meishu.amys.res

import android.view.TextureView

internal class LoadVideo2(private val videoView: TextureView, private val msg: StringBuffer) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        AmysAdResourceLoader.loadVideoFail(videoView, msg, it)
    }
}
