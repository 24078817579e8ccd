// Stand-in for the ad mediation SDK (not rebuilt): which side of a ratio-sized view is fixed.
package com.meishu.amys.biz.loader.view.template.ratioview

enum class RatioDatumMode {
    DATUM_WIDTH, DATUM_HEIGHT
}
