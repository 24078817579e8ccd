/*
 * Shows the untitled WaitDialog; it cannot be cancelled while shown, and dismissing makes it
 * cancelable again.
 */
package com.meishu.amys.dialog

import android.app.Activity

class RewardWaitDialog(activity: Activity) : WaitDialog(activity, android.R.style.Theme_NoTitleBar) {
    override fun dismiss() {
        setCancelable(true)
        super.dismiss()
    }
    override fun show() {
        setCancelable(false)
        super.show()
    }
}
