// Stand-in for the ad mediation SDK's plug-in loader (no ad-source plug-ins are downloaded here): makes a named class that the app itself holds, else null.
package com.meishu.amys.app

import com.meishu.amys.biz.bidding.AdSdkBidding
import com.meishu.amys.biz.initializer.AdSdkInitializer
import com.meishu.amys.biz.loader.AdSdkLoader
import com.meishu.amys.biz.loader.AmysAdLoader

object AmysDexClassLoader {
    fun newAdSdkLoader(className: String): AdSdkLoader? = newInstance(className) as? AdSdkLoader

    fun newAdSdkInitializer(className: String): AdSdkInitializer? = newInstance(className) as? AdSdkInitializer

    fun newAdSdkBidding(className: String): AdSdkBidding? = newInstance(className) as? AdSdkBidding

    fun newAmysAdLoader(className: String, vararg args: Any?): AmysAdLoader? = newInstance(className, *args) as? AmysAdLoader

    private fun newInstance(className: String, vararg args: Any?): Any? = try {
        val constructor = Class.forName(className).declaredConstructors.first { it.parameterTypes.size == args.size }
        constructor.isAccessible = true
        constructor.newInstance(*args)
    } catch (e: Throwable) {
        null
    }
}
