/*
 * Runs one ad placement from request to display and teardown for splash, banner, full-screen,
 * reward and native ads. A public load method sets type, container, loadOnly and param, then
 * loadAd registers with AdLifeCycleManager, builds an RtbLevelManager and calls requestAd. The
 * request callbacks (onAdRequestSuccess, onAdRequestEmpty, onAdRequestFail,
 * onRtbInfoRequestSuccess) pick an AdvertisementInfo and hand it to startLoad, which builds a
 * type-specific AmysAdLoader. Loader, detector and RTB callbacks return into this object and move
 * through the ad list, advance the bidding level, fall back to the highest-bid or cover ad, or
 * report failure. The flags loadOut, totalTimeout, isAdExpose, isAdClose and isAdStop are shared
 * by all of these callbacks so that late events after a timeout or close do nothing.
 */
package com.meishu.amys.biz.core

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import com.meishu.amys.app.AmysAdSdk
import com.meishu.amys.base.BaseTaskManager
import com.meishu.amys.biz.AmysAdInfo
import com.meishu.amys.biz.AmysExpressAdInfo
import com.meishu.amys.biz.NativeAdType
import com.meishu.amys.biz.detector.AdDetectorListener
import com.meishu.amys.biz.detector.AdViewDetector
import com.meishu.amys.biz.detector.AmysAdDetector
import com.meishu.amys.biz.loader.AdLoaderListener
import com.meishu.amys.biz.loader.AmysAdLoader
import com.meishu.amys.biz.loader.RewardAdListener
import com.meishu.amys.biz.loader.VideoAdListener
import com.meishu.amys.biz.logger.AmysAdLogger
import com.meishu.amys.biz.logger.CommonAdLogger
import com.meishu.amys.biz.manager.AdLoaderManager
import com.meishu.amys.biz.manager.AdRequestManager
import com.meishu.amys.biz.manager.AmysAdConfigManager
import com.meishu.amys.biz.manager.PreLoadStateListener
import com.meishu.amys.biz.manager.SdkBiddingManager
import com.meishu.amys.biz.nativead.AmysNativeAdInfo
import com.meishu.amys.biz.param.AmysAdParam
import com.meishu.amys.biz.request.AdRequestListener
import com.meishu.amys.biz.request.AmysAdRequest
import com.meishu.amys.callback.AdSdkCallBack
import com.meishu.amys.constant.AmysAdType
import com.meishu.amys.data.cache.AmysAdVariable
import com.meishu.amys.data.model.AdDayActionInfo
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.data.model.LocalInfo
import com.meishu.amys.data.model.RtbInfo
import com.meishu.amys.dclog.JsonUtils
import com.meishu.amys.ext.adLog
import com.meishu.amys.lifecycle.AdLifeCycleManager
import com.meishu.amys.res.AdResourceLoadListener
import com.meishu.amys.res.AdVideoDownloadListener
import com.meishu.amys.rtb.RTBBiddingAdListener
import com.meishu.amys.rtb.RtbAdManager
import com.meishu.amys.rtb.RtbLevel
import com.meishu.amys.rtb.RtbLevelManager
import com.meishu.amys.rx.AdObservable
import com.meishu.amys.util.AdUtils
import java.util.concurrent.TimeUnit

/**
 * Implements the public manager API and every listener it gives to the request, loader, detector
 * and RTB helpers, so all of their callbacks arrive here. The constructor Context is the one
 * passed to requests and loaders. getActivity prefers an Activity supplied later through showAd or
 * onRegisterViews.
 */
class AmysAdEngine(private val activity: Context) : BaseTaskManager(),
    AmysAdManager,
    AdRequestListener,
    AdLoaderListener,
    AdDetectorListener,
    PreLoadStateListener,
    AdResourceLoadListener,
    AdVideoDownloadListener {

  companion object {
    const val TAG = "AmysAdEngine"
  }

  /**
   * Lets callers pass an Activity. It is stored as the Context, so getActivity can still cast it
   * back when neither containerActivity nor a container context gives an Activity.
   */
  constructor(activity: Activity) : this(activity as Context)

  /**
   * Set by every load entry point before loadAd runs; requestAd, startLoad, the timeout handler
   * and most logging branches choose their path from it.
   */
  private var type: AmysAdType = AmysAdType.AD_TYPE_SPLASH
  var nativeAdType: NativeAdType = NativeAdType.NATIVE_UNKNOWN_AD
    private set
  private var container: ViewGroup? = null
  private var containerActivity: Activity? = null
  /**
   * True when the ad is loaded now and shown later through showAd. When false, load success also
   * logs adShow and starts exposure detection, and showAd rejects the call with code 23.
   */
  private var loadOnly: Boolean = false
  private var param: AmysAdParam = AmysAdParam.Builder().build()
  /**
   * The waterfall that adIndex walks in onAdLoadFail; it is replaced whenever a request result or
   * a new bidding level supplies ads.
   */
  private var advertisementInfoList: List<AdvertisementInfo>? = null
  /**
   * Only filled for banners with more than one ad: it holds every non-SDK ad for the paged API
   * banner loader, while advertisementInfoList keeps the SDK ads plus the first API ad.
   */
  private var bannerApiAdInfoList: List<AdvertisementInfo>? = null
  /**
   * Position of advertisementInfo in advertisementInfoList; it is reset to 0 with each new list,
   * and SDK splash exposure reads the entry at adIndex - 1 as the price to beat.
   */
  private var adIndex: Int = 0
  /**
   * Filled by setAdViewSize at exposure time and reused by onAdVibrateDetect as the size of the
   * synthetic click.
   */
  private var adViewWidth: Int = 0
  private var adViewHeight: Int = 0
  var isAdLoaded: Boolean = false
    private set
  /**
   * Set once an exposure is recorded; onRtbLoadDetectExposed returns early when it is set, and the
   * splash 5-second guard in monitorTotalTimeout checks it.
   */
  internal var isAdExpose: Boolean = false
  /**
   * Makes closeAd run once; isAdReady also reports false after it is set.
   */
  internal var isAdClose: Boolean = false
  /**
   * Set by failure, empty results, closes and splash close; the splash guard timer stops waiting
   * once it is set.
   */
  internal var isAdStop: Boolean = false
  private var rtbInfo: RtbInfo? = null
  private var buyerId: String? = null
  private var sdkInfo: String? = null
  /**
   * Bidding levels keyed by level number from the last RtbInfo; non-mixed dispatch reads them in
   * the order given by rtbLevelList.
   */
  private var rtbAdsMap: Map<Int, RtbLevel>? = null
  /**
   * Number of levels dispatchAdRTB may visit; in mixed mode it counts only the non-empty serial
   * and parallel groups, so it is 0, 1 or 2.
   */
  private var rtbLevelSize: Int = 0
  /**
   * Index of the level being dispatched; it is reset to 0 with each RtbInfo and advanced only by
   * onRtbNextLevel.
   */
  private var curRtbIndex: Int = 0
  /**
   * Becomes true as soon as an outcome is reached (load, exposure, fallback display, failure or
   * empty). The global timer only runs its fallback path while this is still false.
   */
  private var loadOut: Boolean = false
  /**
   * Makes loadAd run at most once per engine, even if several load methods are called.
   */
  private var loadFlag: Boolean = false
  /**
   * Set when the global timer fires with no outcome yet; request and load callbacks then return at
   * once, so a late result cannot start a second ad.
   */
  private var totalTimeout: Boolean = false
  /**
   * A value of 2 switches onRtbInfoRequestSuccess and dispatchAdRTB to the mixed layout of one
   * serial group followed by one parallel group.
   */
  private var grayTypeFlag: Int = 0
  /**
   * Records how the current level is loaded. At 2, rtbLevelManager owns the loaders, so
   * closeAdView, release, onAdRtbFinish and the onRtb* callbacks branch on it.
   */
  private var biddingType: Int = 0
  private val mainHandler = AdUtils.getMainHandler()
  /**
   * Level keys that have ads, added in map iteration order; they are sorted ascending only in
   * non-mixed mode before dispatch.
   */
  private val rtbLevelList = arrayListOf<Int>()
  /**
   * Mixed-mode ads without parallelFlag, from every level, loaded one by one like a normal
   * waterfall.
   */
  private val serialAdsList = arrayListOf<AdvertisementInfo>()
  /**
   * Mixed-mode ads with parallelFlag, from every level, handed together to
   * rtbLevelManager.startRtb.
   */
  private val parallelAdsList = arrayListOf<AdvertisementInfo>()
  private var request: AmysAdRequest? = null
  private var rtbLevelManager: RtbAdManager? = null
  /**
   * Takes priority over param.callBack in getAdCallback; it is only set through setAdCallback.
   */
  private var callBack: AdSdkCallBack? = null
  private var rewardAdListener: RewardAdListener? = null
  private var videoAdListener: VideoAdListener? = null
  /**
   * Only created for reward ads in requestAd; it owns the reward loading view and the reward
   * waterfall.
   */
  private var rewardAdManager: RewardAdManager? = null
  private var loader: AmysAdLoader? = null
  /**
   * The ad that logging, click, exposure and deeplink handling refer to; it changes with each
   * waterfall step, banner page change, RTB win and reward loader.
   */
  internal var advertisementInfo: AdvertisementInfo? = null
  private var detector: AmysAdDetector? = null
  private var logTracker: AmysAdLogger? = null
  private val localInfo: LocalInfo? = LocalInfo.getInstance()

  private fun preloadAd() {

  }

  /**
   * Starts the real load. After the init and slot checks it registers this engine for host
   * lifecycle events and creates the RTB manager that requestAd and every fallback path depend on.
   */
  private fun loadAd() {
    // loadFlag is set before the checks, so even a call that fails here blocks any later call from
    // loading.
    if (loadFlag || !valid) {
      return
    }
    loadFlag = true
    if (!AmysAdSdk.isInitSuccess()) {
      getLogTracker()?.adNotNeeded("广告SDK未初始化")
      onAdFail(7, "广告SDK未初始化")
      return
    }
    // An empty slot id fails with code 5 before anything is registered or requested.
    if (param.slotId.isEmpty()) {
      getLogTracker()?.adNotNeeded("广告位为空")
      onAdFail(5, "广告位为空")
      return
    }
    val activity = getActivity()
    "${TAG}, loadAd activity: ${activity?.localClassName}".adLog()
    // With a container, the lifecycle manager can also tie the engine to that view; without an
    // Activity no lifecycle registration happens at all.
    if (activity != null) {
      val container = this.container
      if (container != null) {
        AdLifeCycleManager.registerAdManger(activity, container, this)
      } else {
        AdLifeCycleManager.registerAdManger(activity, this)
      }
      AdLifeCycleManager.activityStart(activity)
    }
    // Built before requestAd because requestAd calls loadClientBiddingAd on it at once, and the
    // request callbacks ask it for max-bid and cover ads.
    rtbLevelManager = RtbLevelManager(
        this.activity, container,
        loadOnly, nativeAdType, param,
        this, getRewardAdListener(), this,
        this, this, getLogTracker(),
        mainHandler, this
    )
    // Passes a cached RtbInfo, if requestAdInfo stored one earlier, so the server request can be
    // skipped.
    requestAd(rtbInfo)
  }

  /**
   * For each ad type, either replays an already fetched RtbInfo through onRtbInfoRequestSuccess or
   * starts the network request whose callbacks come back to this engine.
   */
  private fun requestAd(rtbInfo: RtbInfo?) {
    try {
      // Client-side bidding is started first, for every type, so it runs alongside the server
      // request.
      rtbLevelManager?.loadClientBiddingAd(type, 2)
      when (type) {
        AmysAdType.AD_TYPE_SPLASH -> {
          // Only splash computes a total budget from param.tolerateTime; the same value goes to
          // the request and to the global timer.
          val costTime = AdUtils.getAdTotalTime(param.tolerateTime)
          if (rtbInfo != null) {
            onRtbInfoRequestSuccess(rtbInfo)
          } else {
            request = AdRequestManager.requestSplashAd(activity, param, getLogTracker(), this, costTime)
          }
          preloadAd()
          // Only splash arms the global timer here; reward arms it later in dispatchAdRTB when a
          // parallel level starts.
          monitorTotalTimeout(costTime)
        }
        AmysAdType.AD_TYPE_BANNER -> {
          if (rtbInfo != null) {
            onRtbInfoRequestSuccess(rtbInfo)
          } else {
            request = AdRequestManager.requestBannerAd(activity, param, getLogTracker(), this)
          }
        }
        AmysAdType.AD_TYPE_SCREEN -> {
          if (rtbInfo != null) {
            onRtbInfoRequestSuccess(rtbInfo)
          } else {
            request = AdRequestManager.requestScreenAd(activity, param, getLogTracker(), this)
          }
        }
        AmysAdType.AD_TYPE_REWARD -> {
          // The reward manager must exist before any result arrives, because startLoad and the
          // empty-list path both go through processReward.
          rewardAdManager = AmysRewardAdManager(
              activity, param, getLogTracker(), this, getRewardAdListener(), this, loadOnly
          )
          // The loading view is only shown when the ad is displayed right away; a load-only reward
          // stays silent until showAd.
          if (!loadOnly) {
            rewardAdManager?.showLoading()
          }
          if (rtbInfo != null) {
            onRtbInfoRequestSuccess(rtbInfo)
          } else {
            request = AdRequestManager.requestRewardAd(activity, param, getLogTracker(), this)
          }
        }
        AmysAdType.AD_TYPE_NATIVE -> {
          if (rtbInfo != null) {
            onRtbInfoRequestSuccess(rtbInfo)
          } else {
            request = AdRequestManager.requestNativeTypeAd(activity, param, getLogTracker(), this)
          }
        }
        else -> {}
      }
    } catch (e: Throwable) {
      // Any exception while setting up the request is logged as code 7, reported to the host and
      // followed by release.
      e.printStackTrace()
      "${TAG}, requestAd fail".adLog()
      getLogTracker()?.adRequestFail(
          advertisementInfo, 7, "requestAd:${e.message}"
      )
      onAdFail(7, "requestAd:${e.message}")
      release()
    }
  }

  /**
   * The request id is taken from the log tracker on each call and passed to every loader factory.
   */
  fun getRequestId(): String {
    return AdUtils.getBid(getLogTracker())
  }

  private fun getAdCallback(): AdSdkCallBack? {
    // An explicit setAdCallback wins over the callback carried in param.
    return this.callBack ?: param.callBack
  }

  private fun getRewardAdListener(): RewardAdListener? {
    return this.rewardAdListener ?: param.rewardAdListener
  }

  private fun getLogTracker(): AmysAdLogger? {
    // Created lazily so that setAdSlot and setColdMode in the load entry points always have a
    // tracker to configure.
    if (logTracker == null) {
      logTracker = CommonAdLogger()
    }
    return logTracker
  }

  /**
   * Starts one timer for the whole load. If it fires before any outcome, it shows the max-bid ad,
   * then the cover ad, or fails with code 13. If an outcome was already reached, it instead guards
   * a splash that never reports exposure or close.
   */
  private fun monitorTotalTimeout(totaltimeout: Long) {
    totalTimeout = false
    // The start time is stored in param, where other components may read it to measure elapsed
    // time.
    param.startTimeout = System.currentTimeMillis()
    "${TAG}, 广告全局超时为${totaltimeout}毫秒，开始监听".adLog()
    // Each call subscribes a new timer; reward can call this once per parallel level, and each
    // timer checks the shared flags when it fires.
    subscribeAsync(AdObservable.timer(totaltimeout, TimeUnit.MILLISECONDS), {
      if (!loadOut) {
        totalTimeout = true
        rtbLevelManager?.onTotalTimeout()
        loader?.onTotalTimeout()
        "${TAG}, 广告全局超时触发, 竞价类型：${biddingType}".adLog()
        loadOut = true
        if (rtbLevelManager?.hasMaxAd() == true) {
          val it =
            if (type == AmysAdType.AD_TYPE_SPLASH) rtbLevelManager?.maxAdInfo else advertisementInfo
          onAdTimeout(it, "type:1,totaltimeout:$totaltimeout")
          "${TAG}, 全局超时展示比价最高广告".adLog()
          rtbLevelManager?.showMaxRtbAd(getActivity())
        } else if (rtbLevelManager?.hasCoverAd() == true) {
          val it =
            if (type == AmysAdType.AD_TYPE_SPLASH) rtbLevelManager?.coverAdInfo else advertisementInfo
          onAdTimeout(it, "type:2,totaltimeout:$totaltimeout")
          "${TAG}, 全局超时展示兜底广告".adLog()
          rtbLevelManager?.showCoverAd(getActivity())
        } else {
          // On a parallel level the bidding manager is asked for the ad info to report; on a
          // serial level the current ad is used.
          val it =
            if (biddingType == 2) rtbLevelManager?.getRtbAdInfo(advertisementInfo) else advertisementInfo
          onAdTimeout(it, "type:0,totaltimeout:$totaltimeout")
          onAdFail(13, "广告整体超时")
          release()
        }
      } else if (!loadOnly && type == AmysAdType.AD_TYPE_SPLASH) {
        // 针对广告未调起、回调异常的处理
        if (!isAdExpose && !isAdClose && !isAdStop && valid) {
          // Example: the splash loaded at 2 s but neither exposure, close nor stop arrives by 5 s
          // after the global timer fires; onSplashAdClose(true) then lets the host move on.
          subscribeAsync(
              AdObservable.timer(5L, TimeUnit.SECONDS),
              {
                if (!isAdExpose && !isAdClose && !isAdStop && valid) {
                  onSplashAdClose(true)
                }
              }
          )
        }
      }
    })
  }

  /**
   * Fetches bidding information ahead of a real load, without building loaders; the result comes
   * back through onAdInfoRequestSuccess or onAdInfoRequestFail. It does nothing once sdkInfo is
   * cached.
   */
  private fun requestAdInfo() {
    if (!valid) {
      return
    }
    // The whole request is skipped when sdkInfo is already cached, so a second info call does no
    // work.
    if (sdkInfo.isNullOrEmpty()) {
      if (!AmysAdSdk.isInitSuccess()) {
        getLogTracker()?.adNotNeeded("广告SDK未初始化")
        onAdFail(7, "广告SDK未初始化")
        return
      }
      if (param.slotId.isEmpty()) {
        getLogTracker()?.adNotNeeded("广告位为空")
        onAdFail(5, "广告位为空")
        return
      }
      try {
        val costTime = AdUtils.getAdTotalTime(param.tolerateTime)
        when (type) {
          AmysAdType.AD_TYPE_SPLASH -> {
            request =
                AdRequestManager.requestSplashAdInfo(activity, param, getLogTracker(), this, costTime)
          }
          AmysAdType.AD_TYPE_BANNER -> {
            request = AdRequestManager.requestBannerAdInfo(activity, param, getLogTracker(), this)
          }
          AmysAdType.AD_TYPE_SCREEN -> {
            request =
                AdRequestManager.requestScreenAdInfo(activity, param, getLogTracker(), this)
          }
          AmysAdType.AD_TYPE_REWARD -> {
            request =
                AdRequestManager.requestRewardAdInfo(activity, param, getLogTracker(), this)
          }
          AmysAdType.AD_TYPE_NATIVE -> {
            request =
                AdRequestManager.requestNativeTypeAdInfo(activity, param, getLogTracker(), this)
          }
          else -> "${TAG}, requestAdInfo type 不支持".adLog()
        }
      } catch (e: Throwable) {
        // Failures here are reported the same way as in requestAd: code 7 to the tracker and host,
        // then release.
        e.printStackTrace()
        "${TAG}, requestAdInfo fail".adLog()
        getLogTracker()?.adRequestFail(
            advertisementInfo, 7, "requestAd:${e.message}"
        )
        onAdFail(7, "requestAdInfo:${e.message}")
        release()
      }
    }
  }

  override fun onAdInfoRequestSuccess(rtbInfo: RtbInfo?, buyerId: String?, sdkInfo: String?) {
    "${TAG}, onAdInfoRequestSuccess rtbInfo:${rtbInfo}, buyerId:${buyerId}, sdkInfo:${sdkInfo}".adLog()
    // Kept so that a later loadAd passes it to requestAd and goes straight to
    // onRtbInfoRequestSuccess instead of requesting again.
    this.rtbInfo = rtbInfo
    // When the server gives no buyer id, a locally generated request id is stored instead.
    this.buyerId = buyerId ?: getRequestId()
  }

  override fun onAdInfoRequestFail(errorCode: Int, errorMsg: String) {
    "${TAG}, onAdInfoRequestFail, code: $errorCode, msg: $errorMsg".adLog()
    getLogTracker()?.adRequestFail(advertisementInfo, errorCode, errorMsg)
    onAdFail(errorCode, errorMsg)
  }

  private fun getActivity(): Activity? {
    // Priority: the Activity given to showAd or onRegisterViews, then the container's context,
    // then the constructor Context, each used only if it really is an Activity.
    return containerActivity ?: container?.context as? Activity ?: activity as? Activity
  }

  /**
   * Marks the load as finished and stopped, then notifies the host callback, the native load
   * callback and the reward loading view on the main thread. It does not release; callers that
   * need teardown call release themselves.
   */
  private fun onAdFail(errorCode: Int, errorMsg: String) {
    "${TAG}, onAdFail errorCode:${errorCode} errorMsg:${errorMsg} loadOut:${loadOut}".adLog()
    loadOut = true
    isAdStop = true
    // Called on the main thread the callbacks run at once; from any other thread they are posted
    // to the main handler.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      getAdCallback()?.onAdFail(errorCode, errorMsg)
      // 原生自渲染加载广告失败回调
      param.nativeAdLoadCallback?.onError(errorCode, errorMsg)
      closeRewardAdLoading()
    } else {
      mainHandler.post {
        getAdCallback()?.onAdFail(errorCode, errorMsg)
        // 原生自渲染加载广告失败回调
        param.nativeAdLoadCallback?.onError(errorCode, errorMsg)
        closeRewardAdLoading()
      }
    }
  }

  /**
   * Unlike onAdFail, this calls the callbacks on the current thread and always releases
   * afterwards.
   */
  private fun onAdEmpty() {
    "${TAG}, onAdEmpty loadOut:${loadOut}".adLog()
    loadOut = true
    isAdStop = true
    getAdCallback()?.onAdEmpty()
    // 原生自渲染加载广告无数据回调
    param.nativeAdLoadCallback?.onNoAdData()
    closeRewardAdLoading()
    release()
  }

  /**
   * Only splash and reward have timeout log events; other types are ignored. Logging errors are
   * printed and swallowed, so the timeout path continues.
   */
  private fun onAdTimeout(adInfo: AdvertisementInfo?, extra: String) {
    try {
      when (type) {
        AmysAdType.AD_TYPE_SPLASH -> {
          getLogTracker()?.splashAdTotalTimeout(adInfo, extra)
        }
        AmysAdType.AD_TYPE_REWARD -> {
          getLogTracker()?.rewardAdTimeout(adInfo, extra)
        }
        else -> {}
      }
    } catch (e: Throwable) {
      e.printStackTrace()
    }
  }


  override fun onAdRequestStart(extra: String) {
    getLogTracker()?.adRequestStart(extra)
  }

  /**
   * With no ad, the result waits for client bidding if it is still running, then tries the max-bid
   * ad, otherwise reports empty. A single returned ad becomes a one-item waterfall.
   */
  override fun onAdRequestEmpty(adInfo: AdvertisementInfo?) {
    "${TAG}, onAdRequestEmpty, totalTimeout: $totalTimeout".adLog()
    if (totalTimeout) {
      return
    }
    getLogTracker()?.adRequestEmpty(adInfo)
    if (adInfo == null) {
      // setRtfFinish tells the bidding manager that the server side is done; the final decision
      // then comes back through onAdRtbFinish.
      if (rtbLevelManager?.isClientBiddingFinish == false) {
        rtbLevelManager?.setRtbFinish()
      } else if (rtbLevelManager?.hasMaxAd() == true) {
        "${TAG}, onAdRequestEmpty, showMaxRtbAd".adLog()
        loadOut = true
        rtbLevelManager?.showMaxRtbAd(getActivity())
      } else {
        "${TAG}, onAdRequestEmpty, loadOut: $loadOut".adLog()
        onAdEmpty()
      }
    } else {
      advertisementInfoList = arrayListOf(adInfo)
      createBannerApiAdInfoList(advertisementInfoList)
      advertisementInfo = adInfo
      adIndex = 0
      startLoad(adInfo)
    }
  }

  /**
   * A failed request can still carry an ad; while the engine is valid that ad is loaded as a
   * one-item waterfall, otherwise the host gets the failure and the engine is released.
   */
  override fun onAdRequestFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo?) {
    "${TAG}, onAdRequestFail, totalTimeout: $totalTimeout, code: $errorCode, msg: $errorMsg".adLog()
    if (totalTimeout) {
      return
    }
    getLogTracker()?.adRequestFail(adInfo, errorCode, errorMsg)
    if (valid && adInfo != null) {
      advertisementInfoList = arrayListOf(adInfo)
      createBannerApiAdInfoList(advertisementInfoList)
      advertisementInfo = adInfo
      adIndex = 0
      startLoad(adInfo)
    } else {
      onAdFail(errorCode, errorMsg)
      release()
    }
  }

  /**
   * Logs the result, caches and preloads any default ad as the cover ad, then loads the first
   * listed ad. With an empty list it tries reward handling, pending client bidding, the max-bid ad
   * or the cover ad before reporting empty.
   */
  override fun onAdRequestSuccess(
    adInfoList: List<AdvertisementInfo>,
    defaultAdInfo: AdvertisementInfo?
  ) {
    "${TAG}, onAdRequestSuccess, size: ${adInfoList.size} totalTimeout: $totalTimeout".adLog()
    if (totalTimeout) {
      return
    }
    if (adInfoList.isNotEmpty()) {
      // 记录广告加载请求信息
      if (isBannerPager()) {
        getLogTracker()?.adRequestSuccess(adInfoList[0])
      } else {
        getLogTracker()?.adListRequestSuccess(adInfoList)
      }
    }
    defaultAdInfo?.let {
      // The default ad is cached under the slot id and flagged with defaultAdv = 1; the onRtb*
      // callbacks then treat it as a fallback rather than the current ad.
      AdUtils.cacheAd(param.slotId, it)
      it.defaultAdv = 1
      getLogTracker()?.adRequestSuccess(it)
      // 提前加载兜底广告
      rtbLevelManager?.loadCoverAd(type, it, false)
    }
    if (adInfoList.isNotEmpty()) {
      advertisementInfoList = adInfoList
      createBannerApiAdInfoList(advertisementInfoList)
      advertisementInfo = adInfoList[0]
      adIndex = 0
      startLoad(adInfoList[0])
    } else {
      if (type == AmysAdType.AD_TYPE_REWARD) {
        // Reward hands even an empty list to the reward manager, which runs its own load and
        // timeout.
        processReward()
      } else if (rtbLevelManager?.isClientBiddingFinish == false) {
        rtbLevelManager?.setRtbFinish()
      } else if (rtbLevelManager?.hasMaxAd() == true) {
        "${TAG}, onAdRequestSuccess, showMaxRtbAd".adLog()
        loadOut = true
        rtbLevelManager?.showMaxRtbAd(getActivity())
      } else if (rtbLevelManager?.hasCoverAd() == true) {
        "${TAG}, onAdRequestSuccess, showCoverAd".adLog()
        loadOut = true
        rtbLevelManager?.showCoverAd(getActivity())
      } else {
        "${TAG}, onAdRequestSuccess, onAdEmpty".adLog()
        getLogTracker()?.adLoadEmpty(advertisementInfo)
        onAdEmpty()
      }
    }
  }

  /**
   * Flattens the bidding levels into per-ad fields and per-mode lists, preloads the default ad as
   * the cover ad, counts the levels and starts dispatch. Example in mixed mode: levels {1:[A
   * parallel, B], 2:[C]} give serial [B, C], parallel [A] and rtbLevelSize 2.
   */
  override fun onRtbInfoRequestSuccess(rtbInfo: RtbInfo) {
    "${TAG}, onRtbInfoRequestSuccess, grayTypeFlag:${rtbInfo.grayTypeFlag} totalTimeout: $totalTimeout".adLog()
    // After the global timeout this result is ignored, so no new level starts.
    if (totalTimeout) {
      return
    }
    rtbAdsMap = rtbInfo.adsMap
    curRtbIndex = 0
    grayTypeFlag = rtbInfo.grayTypeFlag
    getLogTracker()?.setGrayTypeFlag(grayTypeFlag)
    val list = arrayListOf<AdvertisementInfo>()
    val rtbAdsMap = this.rtbAdsMap
    if (rtbAdsMap != null) {
      for ((level, rtbLevel) in rtbAdsMap) {
        "${TAG}, onRtbInfoRequestSuccess, biddingLevel:$level biddingType:${rtbLevel.adBiddingType}".adLog()
        val adsList = rtbLevel.adsList
        if (!adsList.isNullOrEmpty()) {
          rtbLevelList.add(level)
          for (info in adsList) {
            // Mixed mode moves every ad into one of two synthetic levels, whatever level the
            // server gave it; the level's adBiddingType is still copied onto each ad.
            if (grayTypeFlag == 2) {
              // 混合竞价：并行广告为第1层，其余为串行第0层
              if (info.parallelFlag) {
                info.biddingLevel = 1
                info.biddingType = 2
                info.adBiddingType = rtbLevel.adBiddingType
                parallelAdsList.add(info)
              } else {
                info.biddingLevel = 0
                info.biddingType = 1
                info.adBiddingType = rtbLevel.adBiddingType
                serialAdsList.add(info)
              }
            } else {
              // Non-mixed mode keeps the server level and copies its bidding type and ecmpPrice
              // onto each ad. Mixed mode does not set basePrice.
              info.biddingLevel = level
              info.biddingType = rtbLevel.adBiddingType
              info.adBiddingType = rtbLevel.adBiddingType
              info.basePrice = rtbLevel.ecmpPrice
            }
          }
          list.addAll(adsList)
        }
      }
    }
    getLogTracker()?.adListRequestSuccess(list)
    rtbInfo.adDefaultInfo?.let {
      AdUtils.cacheAd(param.slotId, it)
      it.defaultAdv = 1
      getLogTracker()?.adRequestSuccess(it)
    }
    rtbInfo.adDefaultInfo?.let {
      // The cover ad is preloaded with the flag true here, while onAdRequestSuccess passes false
      // for the same kind of default ad.
      rtbLevelManager?.loadCoverAd(type, it, true)
    }
    if (grayTypeFlag == 2) {
      if (serialAdsList.isNotEmpty()) {
        rtbLevelSize++
        "${TAG}, 混合竞价串行层, 广告数:${serialAdsList.size}".adLog()
      }
      if (parallelAdsList.isNotEmpty()) {
        rtbLevelSize++
        "${TAG}, 混合竞价并行层, 广告数:${parallelAdsList.size}".adLog()
      }
      "${TAG}, 当前广告为混合竞价模式，共${rtbLevelSize}层".adLog()
    } else {
      // Sorting makes dispatch start at the lowest level key. Example: keys {3, 1} give
      // rtbLevelList [1, 3], so curRtbIndex 0 loads level 1.
      rtbLevelList.sort()
      rtbLevelSize = rtbLevelList.size
      "${TAG}, 当前广告为RTB竞价模式，共${rtbLevelSize}层".adLog()
    }
    dispatchAdRTB()
  }


  /**
   * Banner item positions refer to the API-only list that the paged banner loader was given; other
   * types use the waterfall list.
   */
  private fun getBannerAdInfoList(): List<AdvertisementInfo>? {
    return if (type == AmysAdType.AD_TYPE_BANNER) {
      bannerApiAdInfoList
    } else {
      advertisementInfoList
    }
  }


  /**
   * Called when a banner page changes. It points advertisementInfo and the detector at that page
   * so that later clicks and exposures log the right ad; out-of-range positions are ignored.
   */
  override fun onAdItemChecked(position: Int) {
    val list = getBannerAdInfoList()
    if (position < list?.size ?: 0) {
      advertisementInfo = list?.get(position)
      detector?.setPosition(position)
    }
  }

  /**
   * True only for a banner whose API list has more than one ad and whose current ad has hasVideo
   * == 0. Example: 3 API ads with hasVideo 0 give true; hasVideo null becomes -1 and gives false.
   */
  private fun isBannerPager(): Boolean {
    if (type != AmysAdType.AD_TYPE_BANNER) {
      return false
    }
    val size = bannerApiAdInfoList?.size ?: 0
    val flag = advertisementInfo?.hasVideo ?: -1
    return size > 1 && flag == 0
  }

  /**
   * Starts the level at curRtbIndex. A serial level becomes the waterfall from its first ad, and a
   * parallel level goes to rtbLevelManager.startRtb. When no level is left, the final decision
   * goes through client bidding or onAdRtbFinish.
   */
  private fun dispatchAdRTB() {
    try {
      if (curRtbIndex < rtbLevelSize) {
        if (grayTypeFlag == 2) {
          // The serial group can only run as index 0. If it is empty, index 0 goes straight to the
          // parallel group, and rtbLevelSize is then 1.
          if (curRtbIndex == 0 && serialAdsList.isNotEmpty()) {
            "${TAG}, dispatchAdRTB, 混合竞价串行层，serialLevel:$curRtbIndex".adLog()
            advertisementInfoList = serialAdsList
            createBannerApiAdInfoList(advertisementInfoList)
            advertisementInfo = serialAdsList[0]
            adIndex = 0
            biddingType = 1
            startLoad(serialAdsList[0])
            return
          } else if (parallelAdsList.isNotEmpty()) {
            "${TAG}, dispatchAdRTB, 混合竞价并行层，parallelLevel:$curRtbIndex".adLog()
            biddingType = 2
            if (type == AmysAdType.AD_TYPE_REWARD) {
              // Reward has no timer from requestAd, so each parallel level arms one from
              // rewardAdLoadTimeout given in seconds; for example, 5 gives a 5000 ms timer.
              monitorTotalTimeout(AmysAdConfigManager.rewardAdLoadTimeout * 1000L)
            }
            rtbLevelManager?.startRtb(type, curRtbIndex, parallelAdsList, grayTypeFlag)
            return
          }
        } else {
          // rtbLevelList holds only levels that had ads, so the map lookup finds a non-empty list
          // unless the map changed since it was built.
          val rtbLevel = rtbLevelList[curRtbIndex]
          val level = rtbAdsMap?.get(rtbLevel)
          if (level != null) {
            val adsList = level.adsList
            if (adsList?.isNotEmpty() == true) {
              "${TAG}, dispatchAdRTB, rtbLevel:$curRtbIndex, 竞价类型:${level.adBiddingType}".adLog()
              if (level.adBiddingType == 2) {
                biddingType = level.adBiddingType
                if (type == AmysAdType.AD_TYPE_REWARD) {
                  monitorTotalTimeout(AmysAdConfigManager.rewardAdLoadTimeout * 1000L)
                }
                rtbLevelManager?.startRtb(type, curRtbIndex, level.adsList, grayTypeFlag)
                return
              } else {
                // A sequential level loads level.adsList[0] even when createBannerApiAdInfoList
                // has just reordered advertisementInfoList for a banner.
                advertisementInfoList = level.adsList
                createBannerApiAdInfoList(advertisementInfoList)
                level.adsList?.get(0)?.let {
                  advertisementInfo = it
                  adIndex = 0
                  biddingType = level.adBiddingType
                  startLoad(it)
                }
                return
              }
            }
          }
        }
      }
      // Reached when every level has been tried, or when the current level had nothing to start.
      if (rtbLevelManager?.isClientBiddingFinish == false) {
        rtbLevelManager?.setRtbFinish()
      } else {
        onAdRtbFinish()
      }
    } catch (e: Throwable) {
      // Dispatch errors are logged as code 7 against the current ad and end the load with release.
      e.printStackTrace()
      "${TAG}, dispatchAdRTB fail".adLog()
      getLogTracker()?.adLoadRtbFail(
          7, "dispatchAdRTB:${e.message}", advertisementInfo
      )
      onAdFail(7, "dispatchAdRTB:${e.message}")
      release()
    }
  }

  val adType: AmysAdType
    get() = type


  private fun createBannerApiAdInfoList(adInfoList: List<AdvertisementInfo>?) {
    // With one ad or none, and for other types, both lists are left as they were.
    if (type == AmysAdType.AD_TYPE_BANNER && adInfoList?.size ?: 0 > 1) {
      val bannerAdInfo = arrayListOf<AdvertisementInfo>()
      val bannerApiAdInfo = arrayListOf<AdvertisementInfo>()
      var add = false
      adInfoList?.forEach {
        if (it.isSdkAd()) {
          bannerAdInfo.add(it)
        } else {
          bannerApiAdInfo.add(it)
          if (!add) {
            bannerAdInfo.add(it)
            add = true
          }
        }
      }
      bannerApiAdInfoList = bannerApiAdInfo
      advertisementInfoList = bannerAdInfo
    }
  }


  override fun onAdCountDownFinish() {
    "${TAG}, onAdCountDownFinish start".adLog()
    onAdCountDownFinish(advertisementInfo)
  }

  override fun onAdSdkExpose() {
    onAdSdkExpose(null)
  }

  override fun onDeeplinkCallback(result: Boolean) {
    // Biz ads never forward deeplink results to the host; reward ads also notify the reward
    // listener.
    if (advertisementInfo?.isBizAd() != true) {
      getAdCallback()?.onDeeplinkCallback(result)
      if (type == AmysAdType.AD_TYPE_REWARD) {
        getRewardAdListener()?.onDeeplinkCallback(result)
      }
    }
  }

  /**
   * Logs the SDK click, then decides who handles the jump. SDK ads and splash or banner ads only
   * stop the countdown. Non-SDK reward, native and screen ads are jumped by the engine, which
   * reports the result as a deeplink callback.
   */
  override fun onAdSdkClick() {
    "${TAG}, onAdSdkClick".adLog()
    onAdSdkClick(advertisementInfo)
    advertisementInfo?.let {
      // 非SDK的奖励视频、信息流、插屏广告需要处理点击跳转
      if (it.isSdkAd() || (type != AmysAdType.AD_TYPE_REWARD
              && type != AmysAdType.AD_TYPE_NATIVE && type != AmysAdType.AD_TYPE_SCREEN)) {
        loader?.stopCountDown()
        return
      }
      // 广告是否已跳转
      val hasJump: Boolean = AdUtils.handleAdClickDirect(getLogTracker(), it)
      if (hasJump) {
        loader?.stopCountDown()
      }
      onDeeplinkCallback(hasJump)
    }
  }

  /**
   * Reports the win click to the bidding manager and logs a click with zero coordinates and click
   * type -1. The biz-ad check reads advertisementInfo, not the adInfo argument.
   */
  private fun onAdSdkClick(adInfo: AdvertisementInfo?) {
    // 竞价胜利上报
    SdkBiddingManager.getBaiduBidding()?.setWinAdClick(adInfo)
    getLogTracker()?.adClick(adInfo, IntArray(2), IntArray(2), 0, 0, -1)
    if (advertisementInfo?.isBizAd() != true) {
      getAdCallback()?.onAdClick()
      if (type == AmysAdType.AD_TYPE_REWARD) {
        getRewardAdListener()?.onADClick()
      }
    }
  }

  /**
   * SDK ads count as exposed here, at once. API ads wait for the view detector, or go straight to
   * onAdExposeDetect when there is no view. Either way the reward loading view is closed.
   */
  private fun onAdSdkExpose(adView: View?) {
    "${TAG}, onAdSdkExpose, loadOut:${loadOut}, loadOnly:${loadOnly}, isAdExpose:${isAdExpose}"
      .adLog()
    loadOut = true

    advertisementInfo?.let {
      if (it.isSdkAd()) {
        // 开屏广告曝光时以上一个广告的价格通知竞价胜利
        if (type == AmysAdType.AD_TYPE_SPLASH && loader is RTBBiddingAdListener) {
          // Example: adIndex 2 reports the salePrice of list[1] as the price beaten. At adIndex 0
          // the price is 0.0 and no ad is passed.
          val highestInfo = if (adIndex > 0) advertisementInfoList?.get(adIndex - 1) else null
          val highestPrice = highestInfo?.salePrice ?: 0.0
          (loader as RTBBiddingAdListener).onBiddingAdWin(highestPrice, highestInfo)
        }
        isAdExpose = true
        // 竞价胜利上报
        SdkBiddingManager.getBaiduBidding()?.setWinAdExpose(advertisementInfo)
        setAdViewSize(detector?.adView, advertisementInfo)
        getLogTracker()?.adExposed(advertisementInfo, adViewWidth, adViewHeight)
        getAdCallback()?.onAdExposed()
        reportAdExposeLog()
      }
    }

    if (adView != null) {
      startDetect(adView)
    } else {
      onAdExposeDetect()
    }
    // 隐藏奖励激励预加载的Loading页
    closeRewardAdLoading()
  }

  /**
   * Called by the view detector. An SDK ad already counted its exposure in onAdSdkExpose, so only
   * a sub-exposure is logged for it; an API ad gets the full exposure report here.
   */
  override fun onAdExposeDetect() {
    "${TAG}, onAdExposeDetect, loadOut: ${loadOut}, loadOnly:${loadOnly}, isAdExpose:${isAdExpose}, info: ${advertisementInfo?.adInfo()}".adLog()
    loadOut = true

    if (advertisementInfo?.isSdkAd() == true) {
      getLogTracker()?.sdkAdSubExposed(advertisementInfo)
    } else {
      isAdExpose = true
      // 竞价胜利上报
      SdkBiddingManager.getBaiduBidding()?.setWinAdExpose(advertisementInfo)
      setAdViewSize(detector?.adView, advertisementInfo)
      getLogTracker()?.adExposed(advertisementInfo, adViewWidth, adViewHeight)
      getAdCallback()?.onAdExposed()
      reportAdExposeLog()
    }
  }

  /**
   * Splash only: stores the last exposure time for the slot and adds one to a per-day counter. If
   * the stored AdDayActionInfo is missing or not from today, a fresh one is counted instead.
   */
  private fun reportAdExposeLog() {
    if (type == AmysAdType.AD_TYPE_SPLASH) {
      AmysAdVariable.AD_EXPOSE_TIME.set(param.slotId, System.currentTimeMillis())
      var actionInfo = AmysAdVariable.AD_ACTION_INFO.get(param.slotId) as AdDayActionInfo?
      if (actionInfo == null || !actionInfo.isToday) {
        actionInfo = AdDayActionInfo()
      }
      actionInfo.exposeCount += 1
      AmysAdVariable.AD_ACTION_INFO.set(param.slotId, actionInfo)
    }
  }

  /**
   * Splash only: the same per-day bookkeeping as the exposure counter, but for skips.
   */
  private fun reportAdSkipLog() {
    if (type == AmysAdType.AD_TYPE_SPLASH) {
      AmysAdVariable.AD_SKIP_TIME.set(param.slotId, System.currentTimeMillis())
      var actionInfo = AmysAdVariable.AD_ACTION_INFO.get(param.slotId) as AdDayActionInfo?
      if (actionInfo == null || !actionInfo.isToday) {
        actionInfo = AdDayActionInfo()
      }
      actionInfo.skipCount += 1
      AmysAdVariable.AD_ACTION_INFO.set(param.slotId, actionInfo)
    }
  }

  override fun onAdSkip() {
    "${TAG}, onAdSkip".adLog()
    onAdSkip(advertisementInfo)
  }

  /**
   * The countdown is stopped before the host hears about it, so the loader does not fire a second
   * finish.
   */
  private fun onAdCountDownFinish(adInfo: AdvertisementInfo?) {
    loader?.stopCountDown()
    getLogTracker()?.adCountDownFinish(adInfo)
    getAdCallback()?.onAdCountDownFinish()
  }

  private fun onAdSkip(adInfo: AdvertisementInfo?) {
    loader?.stopCountDown()
    getLogTracker()?.adSkip(adInfo)
    getAdCallback()?.onAdSkip()
    videoAdListener?.onVideoSkip()
    // A reward skip also closes the reward loader; other types leave closing to the host.
    if (type == AmysAdType.AD_TYPE_REWARD) {
      loader?.closeAd()
    }
    reportAdSkipLog()
  }

  /**
   * Click from the view detector or from a shake. SDK ads only log a sub-click, because the SDK
   * handles its own click. API ads get the full click report and an engine-driven jump.
   */
  override fun onAdClickDetect(
    downXY: IntArray?,
    upXY: IntArray?,
    width: Int,
    height: Int,
    clickType: Int
  ) {
    "${TAG}, onAdClickDetect, loadOut: ${loadOut}, info: ${advertisementInfo?.adInfo()}".adLog()
    if (advertisementInfo?.isSdkAd() == true) {
      getLogTracker()?.sdkAdSubClick(advertisementInfo, downXY, upXY, width, height)
    } else {
      // 竞价胜利上报
      SdkBiddingManager.getBaiduBidding()?.setWinAdClick(advertisementInfo)
      getLogTracker()?.adClick(advertisementInfo, downXY, upXY, width, height, clickType)
      if (advertisementInfo?.isBizAd() != true) {
        getAdCallback()?.onAdClick()
        if (type == AmysAdType.AD_TYPE_REWARD) {
          getRewardAdListener()?.onADClick()
        }
      }
      advertisementInfo?.let {
        // 处理广告点击跳转
        val hasJump: Boolean = AdUtils.handleAdClickDirect(getLogTracker(), it)
        if (hasJump) {
          loader?.stopCountDown()
        }
        onDeeplinkCallback(hasJump)
        // 开屏点击跳转未成功跳转补偿关闭开屏广告
        if (!hasJump && type == AmysAdType.AD_TYPE_SPLASH) {
          onSplashAdClose(true)
        }
      }
    }
  }

  /**
   * A host callback that returns true from onAdClose takes over closing; with no callback, or a
   * false return, the engine closes and releases itself.
   */
  override fun onAdClose(view: View?) {
    isAdStop = true
    getLogTracker()?.adClose(advertisementInfo)
    val callback = getAdCallback()
    if (callback == null || !callback.onAdClose(view)) {
      closeAd()
    }
  }

  override fun onSplashAdClose(jumpToMain: Boolean) {
    "${TAG}, onSplashAdClose, jumpToMain: $jumpToMain".adLog()
    isAdStop = true
    getAdCallback()?.onSplashAdClose(jumpToMain)
  }

  /**
   * Paged banners skip per-ad load logging; otherwise SDK and API starts are logged under separate
   * events.
   */
  override fun onAdLoadStart() {
    if (isBannerPager()) {
      return
    }
    if (advertisementInfo?.isSdkAd() == true) {
      getLogTracker()?.sdkAdLoadStart(advertisementInfo)
    } else {
      getLogTracker()?.apiAdLoadStart(advertisementInfo)
    }
  }

  /**
   * Walks the waterfall. Example: with 3 ads, a failure at index 0 loads index 1; after index 2
   * fails, the next bidding level is tried, then the cover ad, then the host gets the failure.
   * Reward ads and invalid engines fail at once.
   */
  override fun onAdLoadFail(errorCode: Int, errorMsg: String) {
    "${TAG}, onAdLoadFail, totalTimeout:${totalTimeout} errorCode:${errorCode} errorMsg:$errorMsg".adLog()
    if (totalTimeout) {
      return
    }
    if (!isBannerPager()) {
      if (advertisementInfo?.isSdkAd() == true) {
        getLogTracker()?.sdkAdLoadFail(advertisementInfo, errorCode, errorMsg)
      } else {
        getLogTracker()?.apiAdLoadFail(advertisementInfo, errorCode, errorMsg)
      }
    }
    // 加载失败时切换下一个广告
    if (!valid || type == AmysAdType.AD_TYPE_REWARD) {
      onAdFail(errorCode, errorMsg)
      release()
    } else {
      // adIndex is advanced before the bounds check, so after the last ad it equals the list size,
      // and the list is left.
      adIndex += 1
      val size = advertisementInfoList?.size ?: 0
      if (adIndex < size) {
        "${TAG}, onAdLoadFail, startLoad adIndex:${adIndex}/${size}".adLog()
        advertisementInfoList?.get(adIndex)?.let {
          advertisementInfo = it
          startLoad(it)
        }
      } else if (rtbLevelSize > 0) {
        onRtbNextLevel()
      } else if (rtbLevelManager?.hasCoverAd() == true) {
        "${TAG}, onAdLoadFail 展示兜底广告".adLog()
        loadOut = true
        rtbLevelManager?.showCoverAd(getActivity())
      } else {
        onAdFail(errorCode, errorMsg)
        release()
      }
    }
  }

  /**
   * Marks the load done, logs success, and for immediate display logs the show and starts exposure
   * detection. Late successes after the global timeout are dropped.
   */
  override fun onAdLoadSuccess(adView: View?) {
    "${TAG}, onAdLoadSuccess, totalTimeout:${totalTimeout} loadOut:${loadOut}".adLog()
    if (totalTimeout) {
      return
    }
    loadOut = true
    if (!loadOnly) {
      advertisementInfo?.showTime = System.currentTimeMillis()
    }
    if (!isBannerPager()) {
      if (advertisementInfo?.isSdkAd() == true) {
        getLogTracker()?.sdkAdLoadSuccess(advertisementInfo)
      } else {
        getLogTracker()?.apiAdLoadSuccess(advertisementInfo)
      }
      if (!loadOnly) {
        getLogTracker()?.adShow(advertisementInfo)
      }
    }
    isAdLoaded = true
    getAdCallback()?.onAdLoaded()
    if (!loadOnly && adView != null) {
      // Detection is posted to the view's message queue, so it starts after the current callback
      // returns rather than inside the loader's call.
      adView.post {
        // 开始曝光检测
        startDetect(adView)
      }
    }
  }

  /**
   * A render failure does not move to the next waterfall ad. It shows the cover ad if one is
   * ready, otherwise it reports the failure to the host and the video listener.
   */
  override fun onAdRenderFail(
    adInfo: AdvertisementInfo?,
    errorCode: Int,
    errorMsg: String
  ) {
    "${TAG}, onAdRenderFail totalTimeout:${totalTimeout} errorCode:${errorCode} errorMsg:$errorMsg".adLog()
    loader?.stopCountDown()
    getLogTracker()?.sdkAdRenderFail(adInfo, errorCode, errorMsg)
    if (!valid || type == AmysAdType.AD_TYPE_REWARD) {
      onAdFail(errorCode, errorMsg)
      videoAdListener?.onVideoFailed(errorCode, errorMsg)
    } else if (rtbLevelManager?.hasCoverAd() == true) {
      "${TAG}, onAdRenderFail 展示兜底广告".adLog()
      loadOut = true
      rtbLevelManager?.showCoverAd(getActivity())
    } else {
      onAdFail(errorCode, errorMsg)
      videoAdListener?.onVideoFailed(errorCode, errorMsg)
    }
  }

  override fun onAdRenderSuccess(
    adInfo: AdvertisementInfo?,
    view: View?,
    width: Float,
    height: Float
  ) {
    "${TAG}, onAdRenderSuccess width: $width, height: $height".adLog()
    getLogTracker()?.sdkAdRenderSuccess(adInfo, width, height)
    getAdCallback()?.onAdRendered(view, width, height)
  }

  override fun onAdSdkLoaded(adInfo: AdvertisementInfo) {
    "${TAG}, onAdSdkLoaded info:$adInfo".adLog()
    getLogTracker()?.sdkAdLoaded(adInfo)
  }

  override fun onAdSdkPlayStart() {
    "${TAG}, onAdSdkPlayStart".adLog()
    getLogTracker()?.adPlayStart(advertisementInfo)
    videoAdListener?.onVideoStart()
  }

  override fun onAdSdkPlayProgress(duration: Long, currentPosition: Long) {
    getLogTracker()?.adPlayProgress(advertisementInfo, duration, currentPosition)
    videoAdListener?.onVideoProgress(duration, currentPosition)
  }

  override fun onAdSdkPlayComplete() {
    "${TAG}, onAdSdkPlayComplete".adLog()
    getLogTracker()?.adPlayComplete(advertisementInfo)
    videoAdListener?.onVideoComplete()
  }

  override fun onAdSensorChanged(speed: FloatArray?, angle: FloatArray?, extra: String) {
    getLogTracker()?.adSensorChanged(speed, angle, extra)
  }

  /**
   * The loader can take the shake event itself. Only an explicit false turns it into a click with
   * type 2 and the sizes stored at exposure; a null loader produces no click.
   */
  override fun onAdVibrateDetect(downXY: IntArray?, upXY: IntArray?) {
    val intercept = loader?.onVibrateEvent()
    "${TAG}, 收到摇一摇事件, flag: $intercept".adLog()
    if (intercept == false) {
      onAdClickDetect(downXY, upXY, adViewWidth, adViewHeight, 2)
    }
  }

  override fun onAdSdkReward() {
    "${TAG}, onAdSdkReward".adLog()
    getLogTracker()?.adReward(advertisementInfo)
  }

  /**
   * success chooses between the win and fail log events; result is logged as 1 or 0.
   */
  override fun onBiddingResult(
    adInfo: AdvertisementInfo,
    success: Boolean,
    result: Boolean,
    message: String,
    extra: String?
  ) {
    if (success) {
      getLogTracker()?.biddingSuccessResult(adInfo, if (result) 1 else 0, message, extra)
    } else {
      getLogTracker()?.biddingFailResult(adInfo, if (result) 1 else 0, message, extra)
    }
  }

  override fun downloadStart(adInfo: AdvertisementInfo?) {
    getLogTracker()?.downloadVideoStart(adInfo)
  }

  override fun downloadSuccess(adInfo: AdvertisementInfo?) {
    getLogTracker()?.downloadVideoSuccess(adInfo)
  }

  override fun downloadFailed(adInfo: AdvertisementInfo?, errorMsg: String) {
    getLogTracker()?.downloadVideoFailed(adInfo, errorMsg)
  }

  /**
   * A preload failure is reported to the host without release.
   */
  override fun onPreLoadFail(errorCode: Int, errorMsg: String) {
    "${TAG}, onPreLoadFail".adLog()
    onAdFail(errorCode, errorMsg)
  }

  override fun onPreLoadSuccess(view: View?) {
    "${TAG}, onPreLoadSuccess".adLog()
  }

  /**
   * Final decision after all levels. It shows the max-bid ad, then the cover ad. Otherwise it
   * fails with code 18 on a level timeout, reports empty when the chosen ad has no error, or fails
   * with the error recorded on that ad.
   */
  override fun onAdRtbFinish() {
    "${TAG}, onAdRtbFinish, 当前层级:${curRtbIndex} loadOut:${loadOut} 混合竞价:${grayTypeFlag}".adLog()
    loadOut = true
    if (rtbLevelManager?.hasMaxAd() == true) {
      "${TAG}, onAdRtbFinish, showMaxRtbAd".adLog()
      rtbLevelManager?.showMaxRtbAd(getActivity())
    } else if (rtbLevelManager?.hasCoverAd() == true) {
      "${TAG}, RTB展示兜底广告".adLog()
      rtbLevelManager?.showCoverAd(getActivity())
    } else {
      if (rtbLevelManager?.isLevelTimeout() == true) {
        val it =
          if (biddingType == 2) rtbLevelManager?.getRtbAdInfo(
              advertisementInfo
          ) else advertisementInfo
        onAdTimeout(it, "type:0,leveltimeout:${AdUtils.getAdLevelTimeOut(param.parallelTimeout)}")
        onAdFail(18, "广告竞价超时")
        release()
      } else {
        val it =
          if (biddingType == 2) rtbLevelManager?.getRtbAdInfo(
              advertisementInfo
          ) else advertisementInfo
        // An errorCode of 0 counts as no recorded failure, so the result is empty rather than a
        // failure.
        if (it == null || it.errorCode == 0) {
          "${TAG}, 无兜底广告加载".adLog()
          getLogTracker()?.adLoadEmpty(advertisementInfo)
          onAdEmpty()
        } else {
          "${TAG}, RTB广告加载失败".adLog()
          // Falls back to a fixed message when the failed ad carries no message of its own.
          val msg = if (it.errorMsg != null) it.errorMsg!! else "广告异常销毁"
          getLogTracker()?.adLoadRtbFail(it.errorCode, msg, it)
          onAdFail(it.errorCode, msg)
          release()
        }
      }
    }
  }

  /**
   * On a serial level, events about a non-default ad are the normal waterfall events and go to
   * onAdLoadFail. Parallel or cover-ad failures are only stored on the ad, so onAdRtbFinish can
   * report them later.
   */
  override fun onRtbAdLoadFail(
    errorCode: Int,
    errorMsg: String,
    adInfo: AdvertisementInfo
  ) {
    if (biddingType != 2 && adInfo.defaultAdv == 0) {
      onAdLoadFail(errorCode, errorMsg)
    } else {
      "${TAG}, onRtbAdLoadFail, totalTimeout:${totalTimeout} code: $errorCode, msg: $errorMsg".adLog()
      if (totalTimeout) {
        return
      }
      adInfo.errorCode = errorCode
      adInfo.errorMsg = errorMsg
      getLogTracker()?.adLoadRtbFail(errorCode, errorMsg, adInfo)
    }
  }

  /**
   * Same split as onRtbAdLoadFail: a serial non-default ad goes through the normal start logging,
   * everything else gets the RTB start event.
   */
  override fun onRtbAdLoadStart(adInfo: AdvertisementInfo) {
    if (biddingType != 2 && adInfo.defaultAdv == 0) {
      onAdLoadStart()
    } else {
      "${TAG}, onRtbAdLoadStart, info:$adInfo".adLog()
      getLogTracker()?.adLoadRtbStart(adInfo)
    }
  }

  /**
   * A serial non-default ad goes through onAdLoadSuccess. For parallel or cover ads this only
   * logs, because the winner is adopted later through onRtbAdShow.
   */
  override fun onRtbAdLoadSuccess(adView: View?, adInfo: AdvertisementInfo) {
    if (biddingType != 2 && adInfo.defaultAdv == 0) {
      onAdLoadSuccess(adView)
    } else {
      "${TAG}, onRtbAdLoadSuccess, info:${adInfo.adInfo()}, totalTimeout:${totalTimeout}".adLog()
      if (totalTimeout) {
        return
      }
      if (adInfo.isSdkAd()) {
        getLogTracker()?.sdkAdLoadSuccess(adInfo)
      } else {
        getLogTracker()?.apiAdLoadSuccess(adInfo)
      }
    }
  }

  /**
   * A serial non-default ad uses the normal exposure path. Otherwise exposure is recorded at most
   * once, since the guard on isAdExpose stops a second bidder view from counting.
   */
  override fun onRtbLoadDetectExposed(adView: View?, adInfo: AdvertisementInfo) {
    if (biddingType != 2 && adInfo.defaultAdv == 0) {
      onAdSdkExpose(adView)
    } else {
      "${TAG}, onRtbLoadDetectExposed, info:${adInfo.adInfo()}, isAdExpose:${isAdExpose}".adLog()
      if (isAdExpose) {
        return
      }
      loadOut = true
      if (adInfo.isSdkAd()) {
        isAdExpose = true
        // 竞价胜利上报
        SdkBiddingManager.getBaiduBidding()?.setWinAdExpose(adInfo)
        setAdViewSize(adView, adInfo)
        getLogTracker()?.adExposed(adInfo, adViewWidth, adViewHeight)
        getAdCallback()?.onAdExposed()
        reportAdExposeLog()
      }
      if (adView != null) {
        startDetect(adView)
      } else {
        onAdExposeDetect()
      }
      closeRewardAdLoading()
    }
  }

  /**
   * The bidding manager hands over the winning loader and ad. The previous loader is cleared and
   * replaced, so later show, close and lifecycle calls reach the winner.
   */
  override fun onRtbAdShow(adLoader: AmysAdLoader?, adInfo: AdvertisementInfo?) {
    "${TAG}, onRtbAdShow, loadOut:${loadOut}".adLog()
    loadOut = true
    loader?.clear()
    loader = adLoader
    advertisementInfo = adInfo
    isAdLoaded = true
    getAdCallback()?.onAdLoaded()
  }

  override fun onRtbAdCountDownFinish(adInfo: AdvertisementInfo) {
    "${TAG}, onRtbAdCountDownFinish, info:$adInfo".adLog()
    onAdCountDownFinish(adInfo)
  }

  override fun onRtbAdClick(adInfo: AdvertisementInfo) {
    "${TAG}, onRtbAdClick, info:$adInfo".adLog()
    loader?.stopCountDown()
    onAdSdkClick(adInfo)
  }

  override fun onRtbAdSkip(adInfo: AdvertisementInfo) {
    "${TAG}, onRtbAdSkip, info:$adInfo".adLog()
    onAdSkip(adInfo)
  }

  /**
   * Called when a level is used up. After the global timeout it does nothing; otherwise it
   * advances the index and dispatches, and dispatch ends through onAdRtbFinish once the index
   * reaches rtbLevelSize.
   */
  override fun onRtbNextLevel() {
    if (totalTimeout) {
      "${TAG}, onRtbNextLevel, totalTimeout".adLog()
      return
    }
    curRtbIndex++
    "${TAG}, onRtbNextLevel, RTB竞价共${rtbLevelSize}层，后续为第${curRtbIndex}层".adLog()
    dispatchAdRTB()
  }

  /**
   * Closes and releases, then drops the container reference so the engine no longer holds the host
   * view.
   */
  fun destroy() {
    "${TAG}, destroy".adLog()
    closeAd()
    container = null
  }

  /**
   * Runs once, guarded by isAdClose. The view work is moved to the main thread because closing
   * touches ad views.
   */
  override fun closeAd() {
    if (isAdClose) {
      return
    }
    isAdClose = true
    if (Looper.myLooper() == Looper.getMainLooper()) {
      closeAdView()
    } else {
      mainHandler.post {
        closeAdView()
      }
    }
  }

  private fun closeAdView() {
    // Parallel-level ads are owned by the bidding manager, so it closes them; otherwise the single
    // loader closes.
    if (biddingType == 2) {
      rtbLevelManager?.closeAd()
    } else {
      loader?.closeAd()
    }
    closeRewardAdLoading()
    release()
  }

  /**
   * Safe to call for any type; it only acts when a reward manager exists.
   */
  private fun closeRewardAdLoading() {
    rewardAdManager?.stopCountDown()
    rewardAdManager?.dismissLoading()
  }

  fun showAd(activity: Activity) {
    "${TAG}, showAd activity".adLog()
    showAd(activity, null)
  }

  fun showAd(container: ViewGroup) {
    "${TAG}, showAd container".adLog()
    showAd(null, container)
  }

  /**
   * Shows an ad that was loaded with loadOnly. It records the given Activity and container,
   * registers both for lifecycle events, logs the show and asks the loader to display.
   */
  fun showAd(activity: Activity?, container: ViewGroup?) {
    "${TAG}, showAd, valid: $valid".adLog()
    if (!valid) {
      return
    }
    // An engine that loaded for immediate display has already shown, so a second show fails with
    // code 23 and nothing else changes.
    if (!loadOnly) {
      "${TAG}, showAd loadOnly:$loadOnly return".adLog()
      getLogTracker()?.sdkAdRenderFail(advertisementInfo, 23, "广告展示重复")
      if (Looper.myLooper() == Looper.getMainLooper()) {
        getAdCallback()?.onAdFail(23, "广告展示重复")
      } else {
        mainHandler.post {
          getAdCallback()?.onAdFail(23, "广告展示重复")
        }
      }
      return
    }
    container?.let {
      this.container = it
    }
    activity?.let {
      this.containerActivity = it
    }
    val currActivity = getActivity()
    "${TAG}, showAd activity:${currActivity?.localClassName}".adLog()
    if (currActivity != null) {
      AdLifeCycleManager.registerAdManger(currActivity, this)
      AdLifeCycleManager.activityStart(currActivity)
    }
    AdLifeCycleManager.registerAdManger(container, this)
    // 设置广告展示时间
    advertisementInfo?.showTime = System.currentTimeMillis()
    if (type == AmysAdType.AD_TYPE_REWARD) {
      rewardAdManager?.showAd()
    }
    // With a container, both the normal and RTB show paths get it; the Activity-only show is then
    // called in every case.
    container?.let {
      loader?.showAd(currActivity, it)
      loader?.showRtbAd(currActivity, it)
    }
    loader?.showAd(currActivity)
    getLogTracker()?.adShow(advertisementInfo)
  }

  fun registerViews(
    activity: Activity?,
    container: ViewGroup?,
    imageList: List<View>?,
    clickViews: List<View>?,
    dislikeView: View?
  ) {
    registerViews(activity, container, imageList, clickViews, null, dislikeView)
  }

  /**
   * Delegates native view binding to the current loader; without a loaded ad this does nothing.
   * The loader is expected to call back through onRegisterViews.
   */
  fun registerViews(
    activity: Activity?,
    container: ViewGroup?,
    imageList: List<View>?,
    clickViews: List<View>?,
    creativeViews: List<View>?,
    dislikeView: View?
  ) {
    "${TAG}, registerViews".adLog()
    loader?.registerViews(
        activity, container, imageList, clickViews, creativeViews, dislikeView
    )
  }

  /**
   * Records the host views bound by registerViews and registers them with the lifecycle manager,
   * in the same way showAd does.
   */
  override fun onRegisterViews(activity: Activity?, container: ViewGroup?) {
    container?.let {
      this.container = it
    }
    activity?.let {
      this.containerActivity = it
    }
    val currActivity = getActivity()
    "${TAG}, onRegisterViews activity:${currActivity?.localClassName}".adLog()
    if (currActivity != null) {
      AdLifeCycleManager.registerAdManger(currActivity, this)
      AdLifeCycleManager.activityStart(currActivity)
    }
    AdLifeCycleManager.registerAdManger(container, this)
  }

  /**
   * Exposure detection pauses on host stop and resumes on host start, so background time is not
   * counted as visible.
   */
  override fun onHostStart() {
    detector?.resumeDetect()
    loader?.hostStart()
  }

  override fun onHostResume() {
    loader?.hostResume()
  }

  override fun onHostPause() {
    loader?.hostPause()
  }

  override fun onHostStop() {
    detector?.pauseDetect()
    loader?.hostStop()
  }

  /**
   * Destroys the loader, then closes, which also releases the engine.
   */
  override fun onHostDestroy() {
    "${TAG}, onHostDestroy".adLog()
    loader?.hostDestroy()
    closeAd()
  }

  /**
   * Wraps the current ad with its loader; it is null until a request result picks an ad.
   */
  fun getAdInfo(): AmysAdInfo? {
    return advertisementInfo?.let {
      AmysExpressAdInfo(loader, it, this)
    }
  }

  fun getNativeAdInfo(): AmysNativeAdInfo? {
    return loader?.getNativeAdInfo()
  }

  /**
   * Ready only when loaded, not closed, still valid, and the loader itself reports ready.
   */
  fun isAdReady(): Boolean {
    return isAdLoaded && !isAdClose && valid && loader?.isAdReady() == true
  }

  /**
   * Builds and caches the request payload's data field, then blocks the calling thread for a
   * configured wait before returning. Example: the default of 100 makes the main thread sleep in
   * 10 ms steps until 100 ms pass; a value of 10 or less skips the wait.
   */
  fun getSdkInfo(param: AmysAdParam): String? {
    if (!AmysAdSdk.isInitSuccess()) {
      "${TAG}, 广告SDK未初始化".adLog()
      return null
    }
    // A cached value is returned at once, with no wait and no new request data.
    if (!sdkInfo.isNullOrEmpty()) {
      return sdkInfo
    }
    val requestData = AdRequestManager.createRequestData(this.activity, param, getLogTracker())
    sdkInfo = requestData?.get("data")
    // 返回前等待一段可配置的时长，默认100ms
    val timeout = AmysAdConfigManager.getAdLongConfig("andGetSdkInfoTimeout", 100L)
    if (timeout > 10L) {
      if (Looper.myLooper() == Looper.getMainLooper()) {
        val time = SystemClock.uptimeMillis()
        "${TAG}, getSdkInfo waittimeout: ${timeout}ms".adLog()
        // On the main thread an interrupt ends the wait early; on other threads an interrupt is
        // ignored and the method returns.
        while (SystemClock.uptimeMillis() - time < timeout) {
          try {
            Thread.sleep(10)
          } catch (e: InterruptedException) {
            break
          }
        }
      } else {
        try {
          Thread.sleep(timeout)
        } catch (e: InterruptedException) {
        }
      }
    }
    "${TAG}, getSdkInfo return".adLog()
    return sdkInfo
  }

  /**
   * The third-party bid price of the current ad, or 0.0 before any ad is chosen.
   */
  val ECPM: Double
    get() = advertisementInfo?.thirdMediaBidPrice ?: 0.0

  val slotId: String
    get() = param.slotId


  /**
   * Tears down the request, loaders, detector, reward manager and lifecycle registration once.
   * After valid turns false, repeated calls return at once.
   */
  override fun release() {
    "${TAG}, release, valid: $valid".adLog()
    if (!valid) {
      return
    }
    super.release()
    request?.clear()
    request = null
    // Parallel-level loaders belong to the bidding manager, so only it is cleared; otherwise SDK
    // bidding ads and the single loader are destroyed.
    if (biddingType == 2) {
      rtbLevelManager?.clear()
      rtbLevelManager = null
    } else {
      SdkBiddingManager.destroyBiddingAd(getLogTracker())
      if (type == AmysAdType.AD_TYPE_SPLASH) {
        // 开屏广告延迟释放加载器：SDK广告10秒，其余5秒
        mainHandler.postDelayed({
          // The delayed lambda reads the loader field when it runs, so it clears whichever loader
          // is held at that moment.
          loader?.clear()
          loader = null
        }, if (advertisementInfo?.isSdkAd() == true) 10000L else 5000L)
      } else {
        loader?.clear()
        loader = null
      }
    }
    detector?.clear()
    detector = null
    rewardAdManager?.clear()
    rewardAdManager = null
    AdLifeCycleManager.unregisterAdManger(container)
    AdLifeCycleManager.removeAdManager(this)
  }

  /**
   * Native feed ads are always load-only; the native type must be set first because loadNativeAd
   * copies it into param.
   */
  fun loadNativeFeedAd(param: AmysAdParam) {
    nativeAdType = NativeAdType.NATIVE_FEED_AD
    loadNativeAd(param, loadOnly = true, requestAdInfo = false)
  }

  fun loadNativeExpressAd(param: AmysAdParam) {
    loadNativeExpressAd(null, param, true)
  }

  fun loadNativeExpressAd(container: ViewGroup?, param: AmysAdParam) {
    loadNativeExpressAd(container, param, false)
  }

  /**
   * Express feeds keep the container because processNative needs it when the ad is displayed right
   * away.
   */
  private fun loadNativeExpressAd(container: ViewGroup?, param: AmysAdParam, loadOnly: Boolean) {
    nativeAdType = NativeAdType.EXPRESS_FEED_AD
    this.container = container
    loadNativeAd(param, loadOnly, requestAdInfo = false)
  }

  fun loadNativeBannerAd(param: AmysAdParam) {
    nativeAdType = NativeAdType.NATIVE_BANNER_AD
    loadNativeAd(param, loadOnly = true, requestAdInfo = false)
  }

  /**
   * Fetches only the splash bidding info. Once sdkInfo is cached, this and the other info loaders
   * return without a request.
   */
  fun loadSplashAdInfo(param: AmysAdParam) {
    if (!sdkInfo.isNullOrEmpty()) {
      return
    }
    loadSplashAd(null, param, loadOnly = true, requestAdInfo = true)
  }

  fun loadBannerAdInfo(param: AmysAdParam) {
    if (!sdkInfo.isNullOrEmpty()) {
      return
    }
    loadBannerAd(null, param, loadOnly = true, requestAdInfo = true)
  }

  fun loadFullScreenVideoAdInfo(param: AmysAdParam) {
    if (!sdkInfo.isNullOrEmpty()) {
      return
    }
    loadFullScreenVideoAd(param, loadOnly = true, requestAdInfo = true)
  }

  fun loadNativeAdInfo(param: AmysAdParam) {
    if (!sdkInfo.isNullOrEmpty()) {
      return
    }
    loadNativeAd(param, loadOnly = true, requestAdInfo = true)
  }

  /**
   * Passes the loss to a bidding loader. Example: {WIN_PRICE: 12.5, LOSS_REASON: 2} gives
   * onBiddingAdLoss(2, 12.5, null); a non-Int reason becomes 1 and a non-Double price becomes 0.0.
   * The loss is logged even when extra is null.
   */
  override fun sendLossNotification(extra: Map<String, Any>?) {
    if (extra != null && loader is RTBBiddingAdListener) {
      val chargePrice = extra["WIN_PRICE"]
      val lossReason = extra["LOSS_REASON"]
      (loader as RTBBiddingAdListener).onBiddingAdLoss(
          if (lossReason is Int) lossReason else 1,
          if (chargePrice is Double) chargePrice else 0.0,
          null
      )
    }
    getLogTracker()?.adBiddingLoss(advertisementInfo, JsonUtils.toJson(extra))
  }

  /**
   * Reports the win price to a bidding loader and stores the winning ADN id with the current sale
   * price truncated to Int, for example 8.9 becomes 8; values of the wrong type become 0.
   */
  override fun sendWinNotification(extra: Map<String, Any>?) {
    if (extra != null && loader is RTBBiddingAdListener) {
      val price = extra["HIGHEST_LOSS_PRICE"]
      (loader as RTBBiddingAdListener).onBiddingAdWin(if (price is Double) price else 0.0, null)
      val winAdn = extra["ADN_ID"]
      AmysAdVariable.setAdBiddingWinInfo(
          if (winAdn is Int) winAdn else 0,
          advertisementInfo?.salePrice?.toInt() ?: 0
      )
    }
    getLogTracker()?.adBiddingWin(advertisementInfo, JsonUtils.toJson(extra))
  }

  override fun sendDisplayNotification(extra: Map<String, Any>?) {
    getLogTracker()?.adBiddingDisplay(advertisementInfo, JsonUtils.toJson(extra))
  }

  /**
   * Resource events are logged under SDK or API events according to the ad passed in, not
   * advertisementInfo.
   */
  override fun onResourceLoadStart(adInfo: AdvertisementInfo?) {
    "${TAG}, onResourceLoadStart".adLog()
    if (adInfo?.isSdkAd() == true) {
      getLogTracker()?.sdkAdLoadStart(adInfo)
    } else {
      getLogTracker()?.apiAdLoadStart(adInfo)
    }
  }

  override fun onResourceLoadSuccess(
    width: Int,
    height: Int,
    adInfo: AdvertisementInfo?
  ) {
    "${TAG}, onResourceLoadSuccess width:${width} height:${height}".adLog()
    if (adInfo?.isSdkAd() == true) {
      getLogTracker()?.sdkAdLoadSuccess(adInfo)
    } else {
      getLogTracker()?.apiAdLoadSuccess(adInfo)
    }
  }

  override fun onResourceLoadFail(
    errorCode: Int,
    errorMsg: String,
    adInfo: AdvertisementInfo?
  ) {
    "${TAG}, onResourceLoadFail errorCode:${errorCode} errorMsg:${errorMsg}".adLog()
    if (adInfo?.isSdkAd() == true) {
      getLogTracker()?.sdkAdLoadFail(adInfo, errorCode, errorMsg)
    } else {
      getLogTracker()?.apiAdLoadFail(adInfo, errorCode, errorMsg)
    }
  }

  /**
   * Uses the ad view's size. If either side is 0, splash uses the container-based splash size,
   * which depends on whether a non-SDK ad is a video; other types use the container size. Example:
   * a 0x0 API splash with template 2 asks for the video height.
   */
  private fun setAdViewSize(
    adView: View?,
    adInfo: AdvertisementInfo?
  ) {
    adViewWidth = adView?.width ?: 0
    adViewHeight = adView?.height ?: 0
    if (adViewWidth == 0 || adViewHeight == 0) {
      if (type == AmysAdType.AD_TYPE_SPLASH) {
        val isVideo = adInfo?.let {
          !it.isSdkAd() && (it.adTemplateType == 2
              || it.adTemplateType == 3 || it.hasVideo == 1)
        } ?: false
        adViewWidth = AdUtils.getSplashWidth(container)
        adViewHeight = AdUtils.getSplashHeight(container, isVideo)
      } else {
        adViewWidth = container?.width ?: 0
        adViewHeight = container?.height ?: 0
      }
    }
    "${TAG}, setAdViewSize adViewWidth:$adViewWidth adViewHeight:$adViewHeight".adLog()
  }

  /**
   * Replaces any earlier detector. Without an Activity no detector is created, so exposure and
   * click detection do not run for that view.
   */
  private fun startDetect(adView: View) {
    detector?.clear()
    val activity = getActivity()
    "${TAG}, startDetect, activity:${activity?.localClassName}".adLog()
    if (activity != null) {
      detector = AdViewDetector(
          type, activity, adView, this
      )
      detector?.startDetect()
    }
  }

  /**
   * Clears the previous loader, then builds one for the ad type and starts it. Reward goes through
   * the reward manager instead, and any exception ends the load with code 7 and release.
   */
  private fun startLoad(adInfo: AdvertisementInfo) {
    "${TAG}, startLoad, type: $type".adLog()
    loader?.clear()
    loader = null
    if (type == AmysAdType.AD_TYPE_REWARD) {
      processReward()
      return
    }
    try {
      when (type) {
        AmysAdType.AD_TYPE_SPLASH -> {
          processSplash(adInfo)
          "${TAG}, ${adInfo.adTitle} 广告加载开始".adLog()
        }
        AmysAdType.AD_TYPE_BANNER -> {
          processBanner(adInfo)
        }
        AmysAdType.AD_TYPE_SCREEN -> {
          processScreen(adInfo)
        }
        AmysAdType.AD_TYPE_NATIVE -> {
          processNative(adInfo)
        }
        else -> {
          getLogTracker()?.adNotNeeded("广告类型不支持")
          onAdFail(9, "广告类型不支持")
          release()
        }
      }
      // When a process step failed and built no loader, this call does nothing, because that step
      // has already failed or shown the cover ad.
      loader?.loadAd()
    } catch (e: Throwable) {
      e.printStackTrace()
      "${TAG}, startLoad fail".adLog()
      getLogTracker()?.adLoadRtbFail(
          7, "startLoad:${e.message}", adInfo
      )
      onAdFail(7, "startLoad:${e.message}")
      release()
    }
  }

  /**
   * An immediate-display splash needs a container and fails with code 3 without one. A null loader
   * falls back to the cover ad, otherwise fails with code 9.
   */
  private fun processSplash(adInfo: AdvertisementInfo) {
    if (loadOnly || container != null) {
      loader = if (adInfo.isSdkAd()) {
        AdLoaderManager.getSdkSplashLoader(
            activity, adInfo, container, param,
            getRequestId(), this, this, loadOnly
        )
      } else {
        AdLoaderManager.getApiSplashLoader(
            activity, adInfo, container, param,
            getRequestId(), this, this, this, loadOnly
        )
      }
      if (loader == null) {
        if (rtbLevelManager?.hasCoverAd() == true) {
          "${TAG}, 展示兜底广告".adLog()
          loadOut = true
          rtbLevelManager?.showCoverAd(getActivity())
        } else {
          "${TAG}, processSplash, load is null, loadOut: $loadOut".adLog()
          getLogTracker()?.adNotNeeded("广告类型不支持")
          onAdFail(9, "广告类型不支持")
          release()
        }
      }
    } else {
      getLogTracker()?.adNotNeeded("广告容器为空")
      onAdFail(3, "广告容器为空")
      release()
    }
  }

  /**
   * The reward manager runs its own timeout and walks the whole list; each loader it picks becomes
   * the engine's current loader and ad, replacing the last one.
   */
  private fun processReward() {
    "${TAG}, processReward start".adLog()
    rewardAdManager?.startCountDown(object :
        RewardAdManager.OnLoadTimeOutListener {
      override fun onTimeOut() {
        "${TAG}, rewardAdManager onTimeOut".adLog()
        // rewardAdLoadTimeout is in seconds and is converted to milliseconds only for the log
        // text; for example, 5 is logged as 5000.
        var loadTimeout = AmysAdConfigManager.rewardAdLoadTimeout + 0L
        loadTimeout = 1000L * loadTimeout
        onAdTimeout(advertisementInfo, "type:0,loadtimeout:$loadTimeout")
        loader?.clear()
        loader = null
      }
    })
    rewardAdManager?.processReward(
        advertisementInfoList as MutableList<AdvertisementInfo>?,
        object : RewardAdManager.OnRewardLoaderListener {
          override fun onRewardLoader(
            adLoader: AmysAdLoader?,
            adInfo: AdvertisementInfo?
          ) {
            "${TAG}, rewardAdManager onRewardLoader $adInfo".adLog()
            loader?.clear()
            loader = adLoader
            advertisementInfo = adInfo
          }
        }
    )
  }

  /**
   * Same container rule as splash. The API loader gets the whole API list for paging, or a
   * one-item list when the banner was not split.
   */
  private fun processBanner(adInfo: AdvertisementInfo) {
    if (loadOnly || container != null) {
      loader = if (adInfo.isSdkAd()) {
        AdLoaderManager.getSdkBannerLoader(
            activity, adInfo, container, param,
            getRequestId(), this, loadOnly
        )
      } else {
        AdLoaderManager.getApiBannerLoader(
            activity,
            bannerApiAdInfoList ?: arrayListOf(adInfo),
            container, param, getRequestId(), this, this, loadOnly
        )
      }
      if (loader == null) {
        getLogTracker()?.adNotNeeded("广告类型不支持")
        onAdFail(9, "广告类型不支持")
        release()
      }
    } else {
      getLogTracker()?.adNotNeeded("广告容器为空")
      onAdFail(3, "广告容器为空")
      release()
    }
  }

  /**
   * Full-screen ads need no container; only a missing loader fails, with code 9.
   */
  private fun processScreen(adInfo: AdvertisementInfo) {
    loader = if (adInfo.isSdkAd()) {
      AdLoaderManager.getSdkScreenLoader(
          activity, adInfo, param, getRequestId(), this, loadOnly
      )
    } else {
      AdLoaderManager.getScreenApiAdLoader(
          activity, adInfo, param,
          getRequestId(), this, this, null, loadOnly, false
      )
    }
    if (loader == null) {
      getLogTracker()?.adNotNeeded("广告类型不支持")
      onAdFail(9, "广告类型不支持")
      release()
    }
  }

  /**
   * Express feed and express draw-feed ads need a container unless load-only. Other native types
   * load with whatever container is set, which may be null.
   */
  private fun processNative(adInfo: AdvertisementInfo) {
    if (
        nativeAdType == NativeAdType.EXPRESS_FEED_AD ||
        nativeAdType == NativeAdType.EXPRESS_DRAW_FEED_AD
    ) {
      if (loadOnly || container != null) {
        loader = if (adInfo.isSdkAd()) {
          AdLoaderManager.getSdkNativeLoader(
              activity, adInfo, nativeAdType, container,
              param, getRequestId(), this, loadOnly
          )
        } else {
          AdLoaderManager.getApiNativeLoader(
              activity, adInfo, nativeAdType, container,
              param, getRequestId(), this, loadOnly
          )
        }
      } else {
        getLogTracker()?.adNotNeeded("广告容器为空")
        onAdFail(3, "广告容器为空")
        release()
        return
      }
    } else {
      loader = if (adInfo.isSdkAd()) {
        AdLoaderManager.getSdkNativeLoader(
            activity, adInfo, nativeAdType, container,
            param, getRequestId(), this, loadOnly
        )
      } else {
        AdLoaderManager.getApiNativeLoader(
            activity, adInfo, nativeAdType, container,
            param, getRequestId(), this, loadOnly
        )
      }
    }
    if (loader == null) {
      getLogTracker()?.adNotNeeded("广告类型不支持")
      onAdFail(9, "广告类型不支持")
      release()
    }
  }

  /**
   * Every private loader stores type, container, loadOnly and param before loading, because
   * loadAd, requestAd and startLoad read them from the fields.
   */
  private fun loadBannerAd(
    container: ViewGroup?, param: AmysAdParam,
    loadOnly: Boolean, requestAdInfo: Boolean
  ) {
    type = AmysAdType.AD_TYPE_BANNER
    this.container = container
    this.loadOnly = loadOnly
    this.param = param
    localInfo?.areaID = param.areaId
    getLogTracker()?.setAdSlot(param.slotId)
    if (requestAdInfo) {
      requestAdInfo()
    } else {
      loadAd()
    }
  }

  private fun loadSplashAd(
    container: ViewGroup?, param: AmysAdParam,
    loadOnly: Boolean, requestAdInfo: Boolean
  ) {
    type = AmysAdType.AD_TYPE_SPLASH
    this.container = container
    this.loadOnly = loadOnly
    this.param = param
    localInfo?.areaID = param.areaId
    getLogTracker()?.setAdSlot(param.slotId)
    getLogTracker()?.setColdMode(if (param.coldMode) 1 else 2)
    if (requestAdInfo) {
      requestAdInfo()
    } else {
      // A splash that AdUtils judges not needed fails with code 20 and never reaches loadAd, so
      // loadFlag stays unset.
      if (AdUtils.isNeedSplashAd(param.slotId, param.coldMode, getLogTracker())) {
        loadAd()
      } else {
        onAdFail(20, "广告请求太频繁")
      }
    }
  }

  private fun loadNativeAd(
    param: AmysAdParam, loadOnly: Boolean,
    requestAdInfo: Boolean
  ) {
    type = AmysAdType.AD_TYPE_NATIVE
    this.loadOnly = loadOnly
    // Copies the native type into param so that the request and the loaders built from param see
    // it.
    param.nativeAdType = nativeAdType
    this.param = param
    localInfo?.areaID = param.areaId
    getLogTracker()?.setAdSlot(param.slotId)
    if (requestAdInfo) {
      requestAdInfo()
    } else {
      loadAd()
    }
  }

  /**
   * With a container the splash is shown as soon as it loads; the param-only overload loads
   * without showing.
   */
  fun loadSplashAd(container: ViewGroup?, param: AmysAdParam) {
    loadSplashAd(container, param, loadOnly = false, requestAdInfo = false)
  }

  fun loadSplashAd(param: AmysAdParam) {
    loadSplashAd(null, param, true, false)
  }

  fun loadBannerAd(container: ViewGroup?, param: AmysAdParam) {
    loadBannerAd(container, param, loadOnly = false, requestAdInfo = false)
  }

  fun loadBannerAd(param: AmysAdParam) {
    loadBannerAd(null, param, loadOnly = true, requestAdInfo = false)
  }

  /**
   * Defaults to load-only; the two-argument overload lets callers show right after the load.
   */
  fun loadFullScreenVideoAd(param: AmysAdParam) {
    loadFullScreenVideoAd(param, loadOnly = true, requestAdInfo = false)
  }

  fun loadFullScreenVideoAd(param: AmysAdParam, loadOnly: Boolean) {
    loadFullScreenVideoAd(param, loadOnly, requestAdInfo = false)
  }

  private fun loadFullScreenVideoAd(
    param: AmysAdParam, loadOnly: Boolean,
    requestAdInfo: Boolean
  ) {
    type = AmysAdType.AD_TYPE_SCREEN
    this.loadOnly = loadOnly
    this.param = param
    localInfo?.areaID = param.areaId
    getLogTracker()?.setAdSlot(param.slotId)
    // Immediate display needs an Activity; without one it fails with code 5 before any request.
    if (!loadOnly && getActivity() == null) {
      getLogTracker()?.adRequestFail(
          advertisementInfo, 5, "广告上下文非Activity"
      )
      onAdFail(5, "广告上下文非Activity")
      return
    }
    if (requestAdInfo) {
      requestAdInfo()
    } else {
      loadAd()
    }
  }

  fun loadRewardAd(param: AmysAdParam) {
    loadRewardAd(param, true)
  }

  fun loadRewardAd(param: AmysAdParam, loadOnly: Boolean) {
    type = AmysAdType.AD_TYPE_REWARD
    this.loadOnly = loadOnly
    this.param = param
    localInfo?.areaID = param.areaId
    getLogTracker()?.setAdSlot(param.slotId)
    // Same Activity rule as full-screen ads; reward then goes straight to loadAd with no info-only
    // path.
    if (!loadOnly && getActivity() == null) {
      getLogTracker()?.adRequestFail(
          advertisementInfo, 5, "广告上下文非Activity"
      )
      onAdFail(5, "广告上下文非Activity")
      return
    }
    loadAd()
  }

  /**
   * Null is ignored, so a callback set earlier cannot be cleared through this setter; the same
   * holds for the two listener setters below.
   */
  fun setAdCallback(callback: AdSdkCallBack?) {
    if (callback != null) {
      this.callBack = callback
    }
  }

  fun setRewardAdListener(listener: RewardAdListener?) {
    if (listener != null) {
      this.rewardAdListener = listener
    }
  }

  fun setVideoAdListener(listener: VideoAdListener?) {
    if (listener != null) {
      this.videoAdListener = listener
    }
  }

}
