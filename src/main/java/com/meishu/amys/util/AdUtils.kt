// Stand-in for the ad mediation SDK's helpers (the SDK is not rebuilt): sizes, time limits, request ids and opening an ad's link.
package com.meishu.amys.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.meishu.amys.app.AmysAdDataInstance
import com.meishu.amys.biz.logger.AmysAdLogger
import com.meishu.amys.data.model.AdvertisementInfo
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.SSLSocketFactory

object AdUtils {
    private const val DEFAULT_TIMEOUT = 5000L
    private val mainHandler = Handler(Looper.getMainLooper())
    private val cachedAds = ConcurrentHashMap<String, AdvertisementInfo>()

    class SSLParams(@JvmField val sSLSocketFactory: SSLSocketFactory)

    fun getMainHandler(): Handler = mainHandler

    fun getSSLParams() = SSLParams(SSLSocketFactory.getDefault() as SSLSocketFactory)

    /** The id of the ad request that the logger reports on, or a new one. */
    fun getBid(logger: AmysAdLogger?): String = logger?.bid ?: UUID.randomUUID().toString()

    /** Keeps a slot's fallback ad. */
    fun cacheAd(slotId: String, adInfo: AdvertisementInfo) {
        cachedAds[slotId] = adInfo
    }

    fun isNeedSplashAd(slotId: String, coldMode: Boolean, logger: AmysAdLogger?): Boolean = true

    /** Whether the app holds the named ad source's classes. */
    fun isSupport(className: String, name: String): Boolean = try {
        Class.forName(className)
        true
    } catch (e: Throwable) {
        false
    }

    /** "yyyy-MM-dd HH:mm:ss" as milliseconds, or 0 when it does not parse. */
    fun formatStringToLong(time: String?): Long = try {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time ?: "")?.time ?: 0L
    } catch (e: Exception) {
        0L
    }

    fun getAdTotalTime(tolerateTime: Long): Long = if (tolerateTime > 0) tolerateTime else DEFAULT_TIMEOUT

    fun getAdLoadTimeOut(fetchTimeout: Long): Long = if (fetchTimeout > 0) fetchTimeout else DEFAULT_TIMEOUT

    fun getAdLevelTimeOut(parallelTimeout: Long): Long = if (parallelTimeout > 0) parallelTimeout else DEFAULT_TIMEOUT

    fun getActivity(context: Context, container: ViewGroup?): Activity? = context as? Activity ?: container?.context as? Activity

    fun getConnectionType(): Int = if (Utils.getNetworkMode() == AdSdkManager.NET_MODE_WIFI) 1 else 0

    fun getSplashWidth(container: ViewGroup? = null): Int = getContainerWidth(container)

    fun getSplashHeight(container: ViewGroup? = null, isVideo: Boolean = false): Int = getContainerHeight(container, isVideo)

    fun getContainerWidth(container: ViewGroup?): Int =
        container?.width?.takeIf { it > 0 } ?: Resources.getSystem().displayMetrics.widthPixels

    fun getContainerHeight(container: ViewGroup?, fullScreen: Boolean = false): Int =
        container?.height?.takeIf { it > 0 } ?: Resources.getSystem().displayMetrics.heightPixels

    fun getBannerWidth(context: Context, bannerSize: Int, container: ViewGroup?): Int = getContainerWidth(container)

    /** A banner is a sixth as high as it is wide, unless its container says otherwise. */
    fun getBannerHeight(context: Context, bannerSize: Int, container: ViewGroup?): Int =
        container?.height?.takeIf { it > 0 } ?: getBannerWidth(context, bannerSize, container) / 6

    /** Opens the ad's landing page; returns whether one was opened. */
    fun handleAdClickDirect(logger: AmysAdLogger?, adInfo: AdvertisementInfo): Boolean = openLoadingUrl(logger, adInfo)

    fun openLoadingUrl(logger: AmysAdLogger?, adInfo: AdvertisementInfo?): Boolean {
        val url = adInfo?.redirectUrl
        val application = AmysAdDataInstance.application
        if (url.isNullOrEmpty() || application == null) return false
        return try {
            application.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /** Opens the ad's deep link in the named app; false when there is no link. */
    fun openAdDeepLink(activity: Activity, uri: String?, packageName: String?): Boolean {
        if (uri.isNullOrEmpty()) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        if (!packageName.isNullOrEmpty()) intent.setPackage(packageName)
        activity.startActivityForResult(intent, 3001)
        return true
    }
}
