// Stand-in for the ad mediation SDK (not rebuilt): tells the ad that its container left the window.
package com.meishu.amys

import com.meishu.sdk.meishu_ad.view.ViewContainer

class ContainerWindowListener(@JvmField val detachHandler: DetachHandler) : ViewContainer.WindowEventListener {
    fun interface DetachHandler {
        fun onDetach()
    }
}
