// Stand-in for the ad mediation SDK (not rebuilt): one image of a native ad.
package com.meishu.amys.biz

class AmysImageInfo(val url: String, val width: Int, val height: Int)
