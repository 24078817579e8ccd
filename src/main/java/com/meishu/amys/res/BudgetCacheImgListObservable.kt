/*
 * Builds an observable that preloads the budget-cache images at splash width and height through
 * AdResourceLoader.loadBudgetCacheImgList. It emits true once that call returns, and an error
 * observable if anything throws.
 */
package com.meishu.amys.res

import android.content.Context
import com.meishu.amys.data.model.BudgetImages
import com.meishu.amys.rx.AdObservable
import com.meishu.amys.util.AdUtils

internal class BudgetCacheImgListObservable(
    private val resourceLoader: AdResourceLoader,
    private val context: Context,
    private val budgetCacheImgList: List<BudgetImages>?,
    private val imgLoadTimeOut: Long
) : () -> AdObservable<Boolean> {
    override fun invoke(): AdObservable<Boolean> {
        try {
            // Dimensions are read from AdUtils on each invocation, not when the object is built.
            val width = AdUtils.getSplashWidth()
            val height = AdUtils.getSplashHeight()
            resourceLoader.loadBudgetCacheImgList(
                context, budgetCacheImgList, imgLoadTimeOut, width, height
            )
            return AdObservable.just(true)
        } catch (e: Throwable) {
            return AdObservable.error(e)
        }
    }
}
