// Stand-in for the ad mediation SDK (not rebuilt): facts about this device and user that ad requests carry (no location or user id here).
package com.meishu.amys.data.model

import android.app.Application
import android.content.res.Resources
import android.os.Environment
import com.meishu.amys.app.AmysAdDataInstance

class LocalInfo private constructor() {
    val application: Application? get() = AmysAdDataInstance.application
    val screenWidth: Int get() = Resources.getSystem().displayMetrics.widthPixels
    val screenHeight: Int get() = Resources.getSystem().displayMetrics.heightPixels
    val latitude = 0.0
    val longitude = 0.0
    val loctime = 0L
    val userID = ""
    val sessionId = ""
    val hardwareCode = ""
    var areaID: String? = null
    private var netIP: String? = null
    @JvmField var ispType = 0

    fun setNetIP(netIP: String) {
        this.netIP = netIP
    }

    fun setIspType(ispType: Int) {
        this.ispType = ispType
    }

    companion object {
        private val instance = LocalInfo()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun getExternalFilePath(): String = AmysAdDataInstance.application?.filesDir?.path ?: Environment.getDataDirectory().path
    }
}
