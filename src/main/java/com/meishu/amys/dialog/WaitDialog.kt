// Stand-in for the ad mediation SDK (not rebuilt): a dialog that shows one waiting message.
package com.meishu.amys.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView

open class WaitDialog(activity: Activity, themeResId: Int) : Dialog(activity, themeResId) {
    private val waitText = TextView(activity)

    init {
        setContentView(waitText)
    }

    fun setWaitText(text: String) {
        waitText.text = text
    }
}
