// Stand-in for the ad mediation SDK's video player (the ad service is not rebuilt): no ad video is played here; showing one reports a play failure.
package com.meishu.amys.res

import android.content.Context
import android.view.TextureView
import android.view.View
import java.io.File

internal class VideoResourcePlayer(
    context: Context?,
    private val videoView: TextureView,
    private val listener: AdVideoLoadListener?,
    param: AdResourceDisplayParam
) : AdResourceDisplay {
    override val view: View get() = videoView
    override val currentPosition = 0
    override val duration = 0
    override val videoWidth = 0
    override val videoHeight = 0
    override val videoDuration = 0L

    fun show(file: File) = listener?.onAdVideoPlayFail(11, "no ad video player: ${file.name}")

    override fun play() {}
    override fun pause() {}
    override fun release() {}
    override fun setVideoMute(mute: Boolean) {}
    override fun changeVolume(): Boolean = true
}
