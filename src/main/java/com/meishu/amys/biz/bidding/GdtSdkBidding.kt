/*
 * Gets the GDT buyer id and SDK info for bidding inside a deferred observable passed through
 * subscribeOn, so the work runs only on subscription. It starts SDK init, then polls the SDK until
 * both values are non-empty, init fails, or 30 sleeps of 100 ms have passed. Fresh values are
 * written into tokens and stored through AmysAdVariable. If values are missing or the fetch
 * throws, the stored buyer id and this adId's stored token are written instead. Each outcome is
 * reported with a status of 0, 1 or 2 and the elapsed time.
 */
package com.meishu.amys.biz.bidding

import android.content.Context
import com.meishu.amys.biz.initializer.AdSdkInitializer
import com.meishu.amys.biz.manager.SdkClientManager
import com.meishu.amys.biz.param.AmysAdParam
import com.meishu.amys.constant.AmysAdType
import com.meishu.amys.data.cache.AmysAdVariable
import com.meishu.amys.ext.adLog
import com.meishu.amys.rx.AdObservable
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.managers.IGDTAdManager
import org.json.JSONArray
import org.json.JSONObject

internal class GdtSdkBidding : AdSdkBidding {
    override val adSource: Int
        get() = 6

    override fun getBiddingToken(
        context: Context, type: AmysAdType, param: AmysAdParam, tokens: JSONArray?, appId: String, adId: String,
        coldMode: Boolean
    ): AdObservable<JSONObject>? {
        // When GDT is unsupported, nothing is initialised, polled or reported.
        if (!SdkClientManager.isSupportGdt()) {
            return null
        }
        return AdObservable.defer<JSONObject> {
            //初始化
            var isGdtSdkInit = false
            var initFailMsg: String? = null
            // The init result is only recorded in flags that the loop checks. A failed init
            // records its error, and polling then stops early.
            SdkClientManager.initGdtSdk(appId, object : AdSdkInitializer.InitCallback {
                override fun onSuccess() {
                    isGdtSdkInit = true
                }

                override fun onFail(code: Int, message: String?) {
                    initFailMsg = "init fail code:$code msg:$message"
                }
            })

            val sTime = System.currentTimeMillis()
            val buyerTokenJson = JSONObject()
            try {
                // count goes up only on rounds that end with a value still missing. If both values
                // arrive on the first round, count stays 0.
                var count = 0
                var buyerId: String? = null
                var sdkInfo: String? = null
                var manager: IGDTAdManager? = null
                //没取到继续取，最多30次
                val map = HashMap<String, Any?>()
                // Before init succeeds, a round only sleeps, so waiting for init uses up the 30
                // rounds. If init never finishes, the loop ends after about 3000 ms.
                while ((buyerId.isNullOrEmpty() || sdkInfo.isNullOrEmpty()) && count < 30 && initFailMsg == null) {
                    if (isGdtSdkInit) {
                        // The manager is fetched once after init and then reused. If it comes back
                        // null, the next round tries again.
                        if (manager == null) {
                            manager = GDTAdSdk.getGDTAdManger()
                        }
                        manager?.run {
                            // Each value is fetched only while it is still empty, so a value found
                            // early is kept while the other is retried.
                            if (buyerId.isNullOrEmpty()) {
                                buyerId = getBuyerId(map)
                            }
                            if (sdkInfo.isNullOrEmpty()) {
                                sdkInfo = getSDKInfo(adId)
                            }
                        }
                    }
                    if (buyerId.isNullOrEmpty() || sdkInfo.isNullOrEmpty()) {
                        try {
                            // An interrupt is only printed, so the round still counts and polling
                            // continues.
                            Thread.sleep(100)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                        count++
                    }
                }
                val etime = System.currentTimeMillis() - sTime
                adLog("$adId gdt token耗时:$etime count:$count buyerId:$buyerId, sdkInfo:$sdkInfo")
                // Both values go into tokens. The buyer id and this adId's SDK info are stored for
                // later fallbacks, and status 0 is reported.
                if (!buyerId.isNullOrEmpty() && !sdkInfo.isNullOrEmpty()) {
                    AmysAdVariable.putBuyerToken(adSource, tokens, buyerTokenJson, adId, buyerId, sdkInfo)
                    AmysAdVariable.AD_GDT_BUYER_ID.set(buyerId)
                    AmysAdVariable.setAdSdkToken(adSource, adId, sdkInfo)
                    SdkClientManager.reportAdSdkToken(adSource, appId, adId, etime, coldMode, 0, "")
                } else {
                    //取旧值，没旧值就返回空
                    val oldId = AmysAdVariable.AD_GDT_BUYER_ID.get()
                    val oldToken = AmysAdVariable.getAdSdkToken(adSource, adId)
                    AmysAdVariable.putBuyerToken(adSource, tokens, buyerTokenJson, adId, oldId, oldToken)
                    // Status 1 carries the init failure text if onFail ran. Otherwise it carries
                    // "token is empty" after the 30 rounds ran out.
                    SdkClientManager.reportAdSdkToken(
                        adSource, appId, adId, etime, coldMode, 1, initFailMsg ?: "token is empty"
                    )
                }

                // The same JSON object is emitted whether fresh or fallback values were written
                // into it.
                AdObservable.just(buyerTokenJson)
            } catch (e: Throwable) {
                val etime = System.currentTimeMillis() - sTime
                adLog("$adId gdt token耗时:$etime 获取失败:${e.message}")
                //取旧值，没旧值就返回空
                val oldId = AmysAdVariable.AD_GDT_BUYER_ID.get()
                val oldToken = AmysAdVariable.getAdSdkToken(adSource, adId)
                AmysAdVariable.putBuyerToken(adSource, tokens, buyerTokenJson, adId, oldId, oldToken)
                SdkClientManager.reportAdSdkToken(adSource, appId, adId, etime, coldMode, 2, e.message)
                AdObservable.error(e)
            }
        }.subscribeOn()
    }

    /**
     * Makes no SDK call. It writes the stored buyer id and this adId's stored token into tokens,
     * using a new JSON object.
     */
    override fun putBiddingToken(tokens: JSONArray?, adId: String) {
        //取旧值，没旧值就返回空
        val oldId = AmysAdVariable.AD_GDT_BUYER_ID.get()
        val oldToken = AmysAdVariable.getAdSdkToken(adSource, adId)
        val buyerTokenJson = JSONObject()
        AmysAdVariable.putBuyerToken(adSource, tokens, buyerTokenJson, adId, oldId, oldToken)
    }


}
