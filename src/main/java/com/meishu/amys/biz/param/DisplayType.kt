// Stand-in for the ad mediation SDK (not rebuilt): how an ad image fills its view.
package com.meishu.amys.biz.param

enum class DisplayType {
    NORMAL, FIT_PARENT, WRAP_CONTENT_CENTER, SCALE_WITH_PARENT_WIDTH
}
