// Stand-in for the ad mediation SDK (not rebuilt): the player that shows an ad's video.
package com.meishu.amys.res

import android.view.View

interface AdResourceDisplay {
    val view: View?
    val currentPosition: Int
    val duration: Int
    val videoWidth: Int
    val videoHeight: Int
    val videoDuration: Long

    fun play()
    fun pause()
    fun release()
    fun resumeVideo() = play()
    fun setVideoMute(mute: Boolean)

    /** Switches the sound on or off and returns whether it is now off. */
    fun changeVolume(): Boolean
}
