/*
 * Callbacks for reporting ad exposure, sensor speed and angle readings, clicks with touch
 * coordinates and view size, and vibration.
 */
package com.meishu.amys.biz.detector

/**
 * @Description: 广告监听
 */
interface AdDetectorListener {

    fun onAdExposeDetect()

    fun onAdSensorChanged(speed: FloatArray?, angle:FloatArray?, extra:String)

    fun onAdClickDetect(downXY:IntArray?, upXY:IntArray?, width:Int, height:Int, clickType:Int)

    fun onAdVibrateDetect(downXY:IntArray?, upXY:IntArray?)
}
