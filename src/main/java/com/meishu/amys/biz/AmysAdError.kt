// Stand-in for the ad mediation SDK (not rebuilt): why an ad failed (errorType 0 = before it loaded, 1 = after).
package com.meishu.amys.biz

class AmysAdError(val errorType: Int, val errorCode: Int, val errorMsg: String)
