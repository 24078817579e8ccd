/*
 * Success callback with the same behaviour as LoadVideo1. It forwards the view, file and display
 * parameters to AmysAdResourceLoader.loadVideoSuccess.
 */
package com.meishu.amys.res

import android.view.TextureView
import java.io.File

internal class LoadVideo3(private val videoView: TextureView, private val param: AdResourceDisplayParam) : Function1<File, Unit> {
    override fun invoke(it: File) {
        AmysAdResourceLoader.loadVideoSuccess(videoView, it, param)
    }
}
