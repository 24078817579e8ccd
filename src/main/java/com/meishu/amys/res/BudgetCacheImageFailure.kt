/*
 * Failure callback for the budget-cache image load: it forwards the error, the view, the budget
 * key and the ad's cacheRes (null when advertisementInfo is null) to
 * AmysAdResourceLoader.onLoadImageFail.
 */
package com.meishu.amys.res

import android.content.Context
import android.widget.ImageView
import com.meishu.amys.data.model.AdvertisementInfo

internal class BudgetCacheImageFailure(
    private val context: Context,
    private val imageView: ImageView,
    private val advertisementInfo: AdvertisementInfo?,
    private val budgetKey: String
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        AmysAdResourceLoader.onLoadImageFail(context, imageView, advertisementInfo?.cacheRes, budgetKey, it)
    }
}
