// Stand-in for the ad mediation SDK (not rebuilt): a failed call to the ad server.
package com.meishu.amys.exception

class AdSDKException(message: String?, cause: Throwable? = null) : Exception(message, cause)
