// Stand-in for the ad mediation SDK's helpers (the SDK is not rebuilt): the MD5 digest of a text, in hex.
package com.meishu.amys.util

import java.security.MessageDigest

object MD5Util {
    fun getMD5String(text: String?): String =
        MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray()).joinToString("") { "%02x".format(it) }
}
