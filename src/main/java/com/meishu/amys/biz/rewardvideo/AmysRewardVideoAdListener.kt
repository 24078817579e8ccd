// Stand-in for the ad mediation SDK (not rebuilt): what a reward video ad tells the app.
package com.meishu.amys.biz.rewardvideo

import com.meishu.amys.biz.AmysAdInfo
import com.meishu.amys.biz.AmysAdListener
import com.meishu.amys.biz.AmysAdMediaListener

interface AmysRewardVideoAdListener : AmysAdListener, AmysAdMediaListener {
    fun onReward(adInfo: AmysAdInfo?) {}
}
