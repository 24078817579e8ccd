/*
 * Builds an observable that clears the given budget-cache images through AdResourceLoader. It
 * emits true when clearBudgetCacheImage returns and turns any Throwable into an error observable.
 */
package com.meishu.amys.res

import com.meishu.amys.data.model.BudgetImages
import com.meishu.amys.rx.AdObservable

internal class ClearBudgetCacheImageObservable(
    private val resourceLoader: AdResourceLoader,
    private val budgetCacheImgList: List<BudgetImages>
) : () -> AdObservable<Boolean> {
    override fun invoke(): AdObservable<Boolean> {
        try {
            resourceLoader.clearBudgetCacheImage(budgetCacheImgList)
            return AdObservable.just(true)
        } catch (e: Throwable) {
            return AdObservable.error(e)
        }
    }
}
