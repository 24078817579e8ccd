// Stand-in for the ad mediation SDK (not rebuilt): what a full-screen video ad tells the app.
package com.meishu.amys.biz.screenvideo

import com.meishu.amys.biz.AmysAdListener
import com.meishu.amys.biz.AmysAdMediaListener

interface AmysScreenVideoAdListener : AmysAdListener, AmysAdMediaListener
