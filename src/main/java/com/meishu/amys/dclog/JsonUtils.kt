// Stand-in for the ad SDK's statistics log (not rebuilt): writes a value as JSON.
package com.meishu.amys.dclog

import com.google.gson.Gson

object JsonUtils {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)
}
