/*
 * Keeps process-wide SDK state in a singleton: the application, the network mode and availability,
 * and the device's public IP with its carrier type and location. initialize stores the
 * application, reads availability once, and starts refreshNetInfo on another thread.
 * refreshNetInfo reads the mode and IP, resolves the carrier through getNetworkISPInfo, and copies
 * the IP and carrier into LocalInfo. Carrier lookups query a public IP endpoint and are cached per
 * IP in mISPAddressMap. initLog configures DcLog on its own path and reads LocalInfo and
 * AmysAdDataInstance.applicationInfo while it runs.
 */
package com.meishu.amys.util

import android.app.Application

import com.meishu.amys.app.AmysAdDataInstance
import com.meishu.amys.constant.Config
import com.meishu.amys.data.cache.AmysAdVariable
import com.meishu.amys.data.http.resp.GetIpInfoByBaiDuResp
import com.meishu.amys.data.model.LocalInfo
import com.meishu.amys.dclog.DcLog
import com.meishu.amys.exception.AdSDKException
import com.meishu.amys.ext.executeTask
import com.meishu.amys.ext.executeThread
import com.meishu.amys.http.bean.RestfulBaseInfo
import com.meishu.amys.http.core.client.AmysHttpCall
import com.meishu.amys.http.core.client.AmysHttpClient

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

object AdSdkManager {

    const val TAG = "AdSdkManager"

    const val ISP_TYPE_DIANXIN = 0
    const val ISP_TYPE_LIANTONG = 1
    const val ISP_TYPE_YIDONG = 2
    const val ISP_TYPE_TIETONG = 3
    const val ISP_TYPE_HUASHU = 4 // 华数
    const val ISP_TYPE_OTHER = 5

    const val NET_MODE_2G = 10
    const val NET_MODE_3G = 11
    const val NET_MODE_4G = 12
    const val NET_MODE_WIFI = 13
    const val NET_MODE_5G = 14

    /**
     * Stays NET_MODE_WIFI until refreshNetInfo overwrites it with Utils.getNetworkMode().
     */
    var netMode = NET_MODE_WIFI
        private set

    /**
     * Starts true, and only initialize assigns it afterwards.
     */
    var isNetworkAvailable = true
        private set

    private var logInit = false
    private var mApplication: Application? = null
    private var mRunningProcessName: String? = null

    private var netIP = ""

    private var ispLocation: String? = null // 用户地理位置

    /**
     * -1 means no lookup has resolved yet; it stays -1 while refreshNetInfo keeps finding an empty
     * IP.
     */
    private var mISPType = -1

    /**
     * Maps an IP to its resolved carrier type so that later refreshes on the same IP skip the HTTP
     * query; only lookups that yield a non-empty type string are stored.
     */
    private val mISPAddressMap = HashMap<String, Int>()

    fun getISPLocation(): String? = ispLocation

    fun initialize(application: Application, runningProcessName: String) {
        mApplication = application
        mRunningProcessName = runningProcessName
        RestfulBaseInfo.getInstance().init(application)
        isNetworkAvailable = Utils.isNetworkAvailable(application)
        // refreshNetInfo makes a blocking HTTP call through AmysHttpCall.execute, so initialize
        // passes it to executeThread instead of running it inline.
        executeThread {
            refreshNetInfo()
        }
        LogUtil.d(TAG, "initialize done")
    }

    fun initLog(application: Application) {
        initLog(application, 0L)
    }

    fun initLog(application: Application, launchTime: Long) {
        // logInit is set after the try block, so a setup that throws is still marked done and is
        // never retried.
        if (logInit) return
        LogUtil.d(TAG, "initLog")
        try {
            val localInfo = LocalInfo.getInstance()
            DcLog.enable(true)
            DcLog.log(Config.LOGGING)
            DcLog.setLogServer("${AmysAdVariable.getApiBaseUrl()}ad/statistics")
            // Reports every 3 s when Config.testAddr is non-zero and every 60 s otherwise;
            // launchTime is 0 when the one-argument overload is used.
            DcLog.onCreate(
                application, localInfo.hardwareCode, DcLog.optionsBuilder()
                    .detailConfig(HashMap<String, String>().apply { })
                    .clientType(3)
                    .deviceModel("${AmysAdDataInstance.applicationInfo.brand} ${AmysAdDataInstance.applicationInfo.model}")
                    .timerInterval(if (Config.testAddr != 0) 3 * 1000L else 60 * 1000L)
                    .launchTime(launchTime)
                    .whitelist("app_ad_info_tob")
                    .whitelist("app_ad_crashed_tob")
                    .build()
            )

            DcLog.login(localInfo.userID, localInfo.sessionId)

            // This task is queued after onCreate and login have already run, so the SSL socket
            // factory is set on a DcLog instance that already exists.
            executeTask {
                val sslParams = AdUtils.getSSLParams()
                DcLog.setSSLSocketFactory(sslParams.sSLSocketFactory)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        logInit = true
    }

    @Throws(AdSDKException::class)
    fun refreshNetInfo() {
        netMode = Utils.getNetworkMode()

        netIP = Utils.getNetworkIp()
        // Must come after the netIP assignment, because the lookup and the cache are keyed on the
        // new IP.
        getNetworkISPInfo()

        with(LocalInfo.getInstance()) {
            setNetIP(netIP)
            setIspType(mISPType)
        }
    }

    private fun getNetworkISPInfo() {
        // With no IP there is nothing to query, so mISPType and ispLocation keep their previous
        // values.
        if (netIP.isEmpty()) {
            return
        }
        LogUtil.d(TAG, "getNetworkISPInfo netIp=$netIP")
        if (mISPAddressMap.containsKey(netIP)) {
            mISPType = mISPAddressMap[netIP]!!
            return
        }

        val httpClient: OkHttpClient = AmysHttpClient.getInstance(16).getHttpClient()
        var getIspTypeStr: String? = null
        try {
            val httpUrl: HttpUrl? = HttpUrl.parse("http://opendata.baidu.com/api.php")
            if (httpUrl != null) {
                val url: HttpUrl =
                    httpUrl.newBuilder().addQueryParameter("query", netIP)
                        .addQueryParameter("resource_id", "6006")
                        .addQueryParameter("format", "json").build()
                val request = Request.Builder().url(url).get().build()
                // execute() blocks until a reply arrives; a null response leaves getIspTypeStr
                // null.
                val response = AmysHttpCall(httpClient.newCall(request), GetIpInfoByBaiDuResp::class.java).execute()
                response?.let {
                    val data = (it as GetIpInfoByBaiDuResp).data
                    if (!data.isNullOrEmpty()) {
                        // 未能拆分时以完整位置文本判断运营商
                        val location = data[0].location
                        // This is set before the split. If the text has no space, it[1] throws,
                        // the catch below takes the exception, and the full text stays as the type
                        // string. For "A B" the type string becomes "B" and ispLocation becomes
                        // "A".
                        getIspTypeStr = location
                        location.split(" ").also {
                            getIspTypeStr = it[1]
                            ispLocation = it[0]
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        LogUtil.d(TAG, "getNetworkISPInfo ispType=$getIspTypeStr, ispLocation=$ispLocation")
        if (!getIspTypeStr.isNullOrEmpty()) {
            // The checks run in this order, so text with several keywords takes the first match;
            // text that matches none maps to ISP_TYPE_OTHER.
            mISPType = when {
                getIspTypeStr?.contains("联通") == true -> ISP_TYPE_LIANTONG
                getIspTypeStr?.contains("移动")!! -> ISP_TYPE_YIDONG
                getIspTypeStr?.contains("铁通")!! -> ISP_TYPE_TIETONG
                getIspTypeStr?.contains("华数")!! -> ISP_TYPE_HUASHU
                getIspTypeStr?.contains("电信")!! -> ISP_TYPE_DIANXIN
                else -> ISP_TYPE_OTHER
            }
            mISPAddressMap[netIP] = mISPType
        } else {
            // A failed or empty lookup falls back to ISP_TYPE_DIANXIN and is not cached, so the
            // next refresh on the same IP queries again.
            mISPType = ISP_TYPE_DIANXIN
        }
    }
}
