// Stand-in for the ad mediation SDK (not rebuilt): the application that ad-server calls are made for.
package com.meishu.amys.http.bean

import android.app.Application

object RestfulBaseInfo {
    var application: Application? = null
        private set

    fun getInstance(): RestfulBaseInfo = this

    fun init(application: Application) {
        this.application = application
    }
}
