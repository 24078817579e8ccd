/*
 * Receives video player events: ready, started, ended, and playback or load errors.
 */
package com.meishu.amys.biz.loader.view

interface PlayerListener {

    fun onPlayerReady()

    fun onPlayerStart()

    fun onPlayerEnded()

    fun onPlayerError(code: Int, msg: String?)

    fun onLoadError(code: Int, msg: String?)
}
