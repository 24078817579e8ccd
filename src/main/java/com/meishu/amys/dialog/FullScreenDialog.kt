// Stand-in for the ad mediation SDK (not rebuilt): a full-screen dialog that shows an ad's view.
package com.meishu.amys.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View

class FullScreenDialog(activity: Activity, contentView: View) : Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen) {
    init {
        setContentView(contentView)
    }
}
