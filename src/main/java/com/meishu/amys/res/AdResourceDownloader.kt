// Stand-in for the ad mediation SDK's downloader (the ad service is not rebuilt): there is no ad material to fetch, so every load fails.
package com.meishu.amys.res

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.meishu.amys.data.cache.AmysAdCacheData
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.data.model.BudgetImages
import java.io.File
import java.io.FileNotFoundException

internal class AdResourceDownloader : AdResourceLoader {
    private fun noAd(url: String?): Nothing = throw FileNotFoundException("no ad material: $url")

    override fun getDrawable(context: Context, imageView: ImageView?, adInfo: AdvertisementInfo?, url: String, width: Int, height: Int, isSplashImage: Boolean): Drawable = noAd(url)

    override fun getGifDrawable(context: Context, imageView: ImageView?, adInfo: AdvertisementInfo?, url: String, width: Int, height: Int, isSplashImage: Boolean): Drawable = noAd(url)

    override fun getBudgetCacheDrawable(context: Context, imageView: ImageView?, adInfo: AdvertisementInfo?, budgetCacheImgList: List<BudgetImages>, width: Int, height: Int, isSplashImage: Boolean): Drawable = noAd(adInfo?.budgetKey)

    override fun getBitmap(context: Context, url: String, width: Int, height: Int, cacheData: AmysAdCacheData<String>?): Bitmap = noAd(url)

    override fun getVideoFile(url: String, msg: StringBuffer): File? = null

    override fun getVideoFile(adInfo: AdvertisementInfo, listener: AdVideoDownloadListener?, msg: StringBuffer): File? {
        listener?.downloadFailed(adInfo, "no ad material")
        return null
    }

    override fun loadBudgetCacheImgList(context: Context, budgetCacheImgList: List<BudgetImages>?, imgLoadTimeOut: Long, width: Int, height: Int) {}

    override fun clearBudgetCacheImage(budgetCacheImgList: List<BudgetImages>) {}

    override fun loadResourceTarget(context: Context, target: AdResourceTarget<ImageView, Drawable>) = noAd(target.url)
}
