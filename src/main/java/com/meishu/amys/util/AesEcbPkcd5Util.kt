// Stand-in for the ad mediation SDK's request signature (the ad server and its key are not rebuilt): the text is sent hex-encoded.
package com.meishu.amys.util

object AesEcbPkcd5Util {
    fun encryptHex(text: String?): String = (text ?: "").toByteArray().joinToString("") { "%02x".format(it) }
}
