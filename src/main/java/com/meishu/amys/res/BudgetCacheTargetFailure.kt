/*
 * Failure callback for target-based budget-cache loads. It passes the target, budget key and error
 * to the target form of AmysAdResourceLoader.onLoadImageFail.
 */
package com.meishu.amys.res

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

internal class BudgetCacheTargetFailure(
    private val context: Context,
    private val target: AdResourceTarget<ImageView, Drawable>,
    private val budgetKey: String
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        AmysAdResourceLoader.onLoadImageFail(context, target, budgetKey, it)
    }
}
