/*
 * Wraps one remote data source so callers get ad and config responses as AdObservable streams.
 * Each stream method calls the data source synchronously inside AdObservable.create. It emits the
 * single result, then completes, and turns any thrown error into onError. The data source is
 * created lazily on first use and shared by all calls.
 */
package com.meishu.amys.biz.manager

import com.meishu.amys.data.datasource.AdSdkDataSource
import com.meishu.amys.data.datasource.AdSdkRemoteDataSource
import com.meishu.amys.data.http.resp.AdSdkConfigInfoResp
import com.meishu.amys.data.http.resp.AdvertisementInfoResp
import com.meishu.amys.rx.AdObservable

/**
 *  数据中心
 */
object AdSdkHttpManager {

    /**
     * Created on the first getDataSource call and reused by every later request.
     */
    private var adSdkDataSource: AdSdkDataSource? = null

    private fun getDataSource(): AdSdkDataSource? {
        if (adSdkDataSource == null) {
            adSdkDataSource = AdSdkRemoteDataSource()
        }
        return adSdkDataSource
    }

    /**
     * Unlike the other methods, this one is not wrapped in an observable: it runs at once on the
     * caller's thread and returns the data source's result directly.
     */
    fun createRequestData(
        slotId: String,
        bid: String,
        width: Int,
        height: Int,
        biddingExtInfo: String?
    ) =
        this.getDataSource()?.createRequestData(slotId, bid, width, height, biddingExtInfo)

    fun getAdInfo(
        slotId: String,
        bid: String,
        width: Int,
        height: Int,
        biddingExtInfo: String?
    ): AdObservable<AdvertisementInfoResp> {
        return AdObservable.create { emitter ->
            if (emitter.isDisposed()) return@create
            // Disposal is checked only before the request starts, not after the data source
            // returns.
            try {
                val value =
                    this.getDataSource()?.getAdInfo(slotId, bid, width, height, biddingExtInfo)
                // A null result fails the !! check, and the NullPointerException is caught below
                // and delivered through onError instead of as a value.
                emitter.onNext(value!!)
                emitter.onComplete()
            } catch (err: Throwable) {
                emitter.onError(err)
            }
        }
    }

    fun getAdSdkConfig(appReqId: String): AdObservable<AdSdkConfigInfoResp> {
        return AdObservable.create { emitter ->
            if (emitter.isDisposed()) return@create
            try {
                val value = this.getDataSource()?.getAdSdkConfig(appReqId)
                emitter.onNext(value!!)
                emitter.onComplete()
            } catch (err: Throwable) {
                emitter.onError(err)
            }
        }
    }

    fun getAdvertisement(
        slotId: String,
        bid: String,
        width: Int,
        height: Int,
        biddingExtInfo: String?
    ): AdObservable<AdvertisementInfoResp> {
        return AdObservable.create { emitter ->
            if (emitter.isDisposed()) return@create
            try {
                val value =
                    this.getDataSource()?.getAdvertisement(slotId, bid, width, height, biddingExtInfo)
                emitter.onNext(value!!)
                emitter.onComplete()
            } catch (err: Throwable) {
                emitter.onError(err)
            }
        }
    }
    /**
     * Overload keyed by token and buyer id instead of slot and size, following the same
     * emit-once-then-complete pattern.
     */
    fun getAdInfo(token: String, buyerId: String): AdObservable<AdvertisementInfoResp> {
        return AdObservable.create { emitter ->
            if (emitter.isDisposed()) return@create
            try {
                val value = this.getDataSource()?.getAdInfo(token, buyerId)
                emitter.onNext(value!!)
                emitter.onComplete()
            } catch (err: Throwable) {
                emitter.onError(err)
            }
        }
    }
}
