/*
 * Talks to the ad server through OkHttp. Configuration comes from a GET that carries app and
 * device fields as query parameters, and ads come from POSTs. For slot-based ad requests,
 * createRequestData gathers app, device, location and user fields from AmysAdDataInstance,
 * LocalInfo and AmysAdConfigManager into a nested map and hybrid-encrypts it, then
 * createRequestBody serializes the result as JSON. The token lookup posts plain JSON instead.
 * Every call goes through one shared client and is wrapped in AmysHttpCall together with the
 * expected response class.
 */
package com.meishu.amys.data.datasource

import com.meishu.amys.app.AmysAdDataInstance
import com.meishu.amys.app.AmysAdSdk
import com.meishu.amys.biz.manager.AmysAdConfigManager
import com.meishu.amys.data.cache.AmysAdVariable
import com.meishu.amys.data.http.resp.AdSdkConfigInfoResp
import com.meishu.amys.data.http.resp.AdvertisementInfoResp
import com.meishu.amys.data.model.LocalInfo
import com.meishu.amys.dclog.JsonUtils
import com.meishu.amys.exception.AdSDKException
import com.meishu.amys.ext.adLog
import com.meishu.amys.http.core.client.AmysHttpCall
import com.meishu.amys.http.core.client.AmysHttpClient
import com.meishu.amys.util.AdUtils
import com.meishu.amys.util.AesEcbPkcd5Util
import com.meishu.amys.util.HybridEncryptUtil
import com.meishu.amys.util.MD5Util
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.util.HashMap

class AdSdkRemoteDataSource : AdSdkDataSource {
    /**
     * One client, obtained from AmysHttpClient.getInstance(16), is shared by every request this
     * data source makes.
     */
    private val amysHttpClient: OkHttpClient = AmysHttpClient.getInstance(16).httpClient

    companion object {
        const val TAG = "AdSdkRemoteDataSource"
    }

    /**
     * Serializes the map with JsonUtils into a UTF-8 JSON body; both slot-based fetches pass it
     * the encrypted map returned by createRequestData.
     */
    private fun createRequestBody(data: Map<String, String>?): RequestBody {
        val jsonData = JsonUtils.toJson(data)
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonData)
    }

    /**
     * This implementation has no domain lookup: it ignores appReqId and returns null for every id.
     */
    override fun queryDomain(appReqId: String): String? {
        return null
    }

    @Throws(AdSDKException::class)
    override fun getAdSdkConfig(appReqId: String): AdSdkConfigInfoResp? {
        val applicationInfo = AmysAdDataInstance.applicationInfo
        // If the base URL plus path cannot be parsed, HttpUrl.parse yields null and the method
        // returns null without a network call; clientType is fixed at "3", the same value sent as
        // clientType in ad requests.
        val url = HttpUrl.parse("${AmysAdVariable.getApiBaseUrl()}query/sdkConfig")?.newBuilder()
            ?.addQueryParameter("adMediaId", AmysAdVariable.MEDIA_ID.get())
            ?.addQueryParameter("clientType", "3")
            ?.addQueryParameter("appVersion", applicationInfo.appVersion)
            ?.addQueryParameter("sdkVer", AmysAdSdk.getSdkVersion())
            ?.addQueryParameter("model", applicationInfo.model)
            ?.addQueryParameter("oaid", applicationInfo.oaid)
            ?.addQueryParameter("androidId", applicationInfo.androidId)
            ?.addQueryParameter("userId", LocalInfo.getInstance().userID)


            ?.build() ?: return null
        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        // After the call, the raw replaceInfos and dpReplaceInfos values are read from the
        // response's body text and stored as strings on that same response object.
        return AmysHttpCall(
            amysHttpClient.newCall(request),
            AdSdkConfigInfoResp::class.java
        ).execute().apply {
            try {
                // If body is not valid JSON the constructor throws, the error is only printed,
                // both fields are left as they were, and the response is still returned.
                val jsonObject = JSONObject(body)
                // optString gives "" when the key is absent, so a missing key sets the field to an
                // empty string, not null.
                replaceInfosStr = jsonObject.optString("replaceInfos")
                dpReplaceInfosStr = jsonObject.optString("dpReplaceInfos")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds adYsRequest with appReqId and its signature (both from bid), the SDK version and
     * nested impInfo, appInfo, optional locationInfo, deviceInfo and userInfo maps, wraps it with
     * biddingExtInfo and returns HybridEncryptUtil's string map.
     */
    override fun createRequestData(
        slotId: String,
        bid: String,
        width: Int,
        height: Int,
        biddingExtInfo: String?
    ): Map<String, String>? {
        val localInfo = LocalInfo.getInstance()
        val latitude = localInfo.latitude
        val longitude = localInfo.longitude
        val provinceCode = localInfo.areaID
        val isptype = localInfo.ispType
        // This local holds LocalInfo's userID and is sent as userInfo.userId, while
        // deviceInfo.oaid comes from applicationInfo.oaid.
        val oaid = localInfo.userID
        val screenWidth = localInfo.screenWidth
        val screenHeight = localInfo.screenHeight
        val featureCode = localInfo.hardwareCode
        val applicationInfo = AmysAdDataInstance.applicationInfo
        adLog("$TAG, brand:${applicationInfo.brand} model:${applicationInfo.model}")
        val adYsRequest: MutableMap<String, Any?> = HashMap()
        adYsRequest["appReqId"] = bid
        // The signature is the hex AES encryption of bid, so it always matches the appReqId set
        // just above.
        adYsRequest["signature"] = AesEcbPkcd5Util.encryptHex(bid)
        adYsRequest["sdkVer"] = AmysAdSdk.getSdkVersion()
        val impInfoMap: MutableMap<String, Any?> = HashMap()
        impInfoMap["adPosId"] = slotId
        impInfoMap["adMediaId"] = AmysAdVariable.MEDIA_ID.get()
        impInfoMap["width"] = width
        impInfoMap["height"] = height
        adYsRequest["impInfo"] = impInfoMap


        val appInfoMap: MutableMap<String, Any?> = HashMap()
        appInfoMap["appVersion"] = applicationInfo.appVersion
        appInfoMap["appName"] = applicationInfo.appName
        appInfoMap["packageName"] = applicationInfo.packageName
        adYsRequest["appInfo"] = appInfoMap
        // locationInfo is added only when areaID is non-null and non-empty; otherwise the key is
        // absent rather than null.
        if (!provinceCode.isNullOrEmpty()) {
            val locationMap: MutableMap<String, Any?> = HashMap()
            locationMap["areaId"] = provinceCode
            adYsRequest["locationInfo"] = locationMap
        }
        val deviceInfoMap: MutableMap<String, Any?> = HashMap()
        deviceInfoMap["deviceType"] = 1
        deviceInfoMap["imei"] = applicationInfo.imei
        deviceInfoMap["oaid"] = applicationInfo.oaid
        deviceInfoMap["gaid"] = applicationInfo.gaid
        deviceInfoMap["androidId"] = applicationInfo.androidId
        deviceInfoMap["mac"] = applicationInfo.macAddress
        deviceInfoMap["model"] = applicationInfo.model
        deviceInfoMap["brand"] = applicationInfo.brand
        deviceInfoMap["screenWidth"] = screenWidth
        deviceInfoMap["screenHeight"] = screenHeight
        deviceInfoMap["connectionType"] = AdUtils.getConnectionType()
        deviceInfoMap["carrier"] = isptype
        deviceInfoMap["lat"] = latitude
        deviceInfoMap["lon"] = longitude
        deviceInfoMap["screenDensity"] = applicationInfo.screenDensity
        deviceInfoMap["bootMark"] = applicationInfo.bootMark
        deviceInfoMap["updateMark"] = applicationInfo.updateMark
        deviceInfoMap["ipv6"] = applicationInfo.ipv6
        deviceInfoMap["verCodeOfHms"] = applicationInfo.verCodeOfHms
        deviceInfoMap["clientTime"] = applicationInfo.clientTime
        deviceInfoMap["verCodeOfAG"] = applicationInfo.verCodeOfAG
        deviceInfoMap["hwModel"] = applicationInfo.hwModel
        // hwName is the only device field hashed before sending: its MD5 goes out instead of the
        // raw value.
        deviceInfoMap["hwName"] = MD5Util.getMD5String(applicationInfo.hwName)
        deviceInfoMap["hwMachine"] = applicationInfo.hwMachine
        deviceInfoMap["hwv"] = applicationInfo.hwv
        deviceInfoMap["osUpdateTime"] = applicationInfo.osUpdateTime
        deviceInfoMap["ppi"] = applicationInfo.ppi
        deviceInfoMap["sysMemory"] = applicationInfo.sysMemory
        deviceInfoMap["sysDiskSize"] = applicationInfo.sysDiskSize
        deviceInfoMap["jailBreak"] = applicationInfo.jailBreak
        deviceInfoMap["language"] = applicationInfo.language
        deviceInfoMap["osVersion"] = applicationInfo.osVersion

        deviceInfoMap["clientType"] = 3
        deviceInfoMap["osLevel"] = applicationInfo.osLevel
        deviceInfoMap["cpuNum"] = applicationInfo.cpuNum
        deviceInfoMap["featureCode"] = featureCode
        adYsRequest["deviceInfo"] = deviceInfoMap

        val userInfoMap: MutableMap<String, Any?> = HashMap()
        userInfoMap["appList"] = AmysAdConfigManager.applist
        userInfoMap["userAgent"] = applicationInfo.userAgent
        userInfoMap["userId"] = oaid
        // Sends 1 when the privacy config allows personalised ads, otherwise 0, read again on
        // every request.
        userInfoMap["personalAdsType"] =
            if (AmysAdDataInstance.privacyConfig.isAllowPersonalAds) 1 else 0
        adYsRequest["userInfo"] = userInfoMap
        // The outer map always has exactly the two keys adYsRequest and biddingExtInfo, with a
        // null biddingExtInfo sent as an empty string.
        val map: MutableMap<String, Any> = HashMap()
        map["adYsRequest"] = adYsRequest
        map["biddingExtInfo"] = biddingExtInfo ?: ""

        // The payload is encrypted with the server's RSA public key
        return HybridEncryptUtil.hybridEncrypt(
            map,
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAna9C7iIDK4KYoARHCd0EPa8CAOs1w3XIZ+rkMvrrTi9RZAuzBDBlastXeg2eFcHysoztzp23dzjMyljgmok/lCmfGWgPYpYpwGTcYkvFn7eyvrNLOvEafMwveXcSi+jhn/CiXldtNI6cGkfsWdNRLdRljN4jHWJCjkjD7IJNgkmBpHuSsMBsghqJS2k+qCZA28OrLvbVu8gkUy96p9d/uIFcBg0/1cdR9G14BDSkZWtQU2Jrjgad7OGU7DNkRp/XdQ0vVhDywODEO8isggTCaCOteBYBOJ6w8t3+ahvgQq56A4hiQSoRjYxyiX2Yb0rgJ1eA02DuTuK2SIQQRkBZ5QIDAQAB"
        )
    }

    /**
     * Posts the encrypted slot request to reqAd; the declared return type is non-null, narrowing
     * the interface's nullable one.
     */
    @Throws(AdSDKException::class)
    override fun getAdvertisement(
        slotId: String,
        bid: String,
        width: Int,
        height: Int,
        biddingExtInfo: String?
    ): AdvertisementInfoResp {
        // useHttp is on only when the int config useHttp equals 1, so the default 0 leaves it off;
        // getApiBaseUrl receives the flag when choosing the base URL.
        val useHttp = AmysAdConfigManager.getAdIntConfig("useHttp", 0) == 1
        val requestBody = createRequestBody(createRequestData(slotId, bid, width, height, biddingExtInfo))
        val request = Request.Builder()
            .url("${AmysAdVariable.getApiBaseUrl(useHttp)}reqAd")
            .post(requestBody)
            .build()

        return AmysHttpCall(
            amysHttpClient.newCall(request),
            AdvertisementInfoResp::class.java
        ).execute()
    }


    /**
     * Builds the same encrypted request as getAdvertisement but posts it to reqAd/getAds.
     */
    @Throws(AdSDKException::class)
    override fun getAdInfo(
        slotId: String,
        bid: String,
        width: Int,
        height: Int,
        biddingExtInfo: String?
    ): AdvertisementInfoResp {
        val useHttp = AmysAdConfigManager.getAdIntConfig("useHttp", 0) == 1
        val requestBody = createRequestBody(createRequestData(slotId, bid, width, height, biddingExtInfo))
        val request = Request.Builder()
            .url("${AmysAdVariable.getApiBaseUrl(useHttp)}reqAd/getAds")
            .post(requestBody)
            .build()

        return AmysHttpCall(
            amysHttpClient.newCall(request),
            AdvertisementInfoResp::class.java
        ).execute()
    }

    /**
     * Looks up an ad by token and buyerId, sending them as plain JSON to reqAd/info without
     * createRequestData or encryption.
     */
    @Throws(AdSDKException::class)
    override fun getAdInfo(token: String, buyerId: String): AdvertisementInfoResp {
        val body = mapOf(
            "token" to token,
            "buyerId" to buyerId
        )
        val jsonData = JsonUtils.toJson(body)
        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonData)
        // Unlike the slot-based fetches, the base URL here is taken without the useHttp flag.
        val request = Request.Builder().url("${AmysAdVariable.getApiBaseUrl()}reqAd/info").post(requestBody).build()
        return AmysHttpCall(
            amysHttpClient.newCall(request), AdvertisementInfoResp::class.java
        ).execute()
    }


}
