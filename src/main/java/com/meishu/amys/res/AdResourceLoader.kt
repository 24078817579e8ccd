// Stand-in for the ad mediation SDK (not rebuilt): fetches an ad's images and videos.
package com.meishu.amys.res

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.meishu.amys.data.cache.AmysAdCacheData
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.data.model.BudgetImages
import java.io.File

interface AdResourceLoader {
    fun getDrawable(context: Context, imageView: ImageView?, adInfo: AdvertisementInfo?, url: String, width: Int, height: Int, isSplashImage: Boolean): Drawable
    fun getGifDrawable(context: Context, imageView: ImageView?, adInfo: AdvertisementInfo?, url: String, width: Int, height: Int, isSplashImage: Boolean): Drawable
    fun getBudgetCacheDrawable(context: Context, imageView: ImageView?, adInfo: AdvertisementInfo?, budgetCacheImgList: List<BudgetImages>, width: Int, height: Int, isSplashImage: Boolean): Drawable
    fun getBitmap(context: Context, url: String, width: Int, height: Int, cacheData: AmysAdCacheData<String>?): Bitmap
    fun getVideoFile(url: String, msg: StringBuffer): File?
    fun getVideoFile(adInfo: AdvertisementInfo, listener: AdVideoDownloadListener?, msg: StringBuffer): File?
    fun loadBudgetCacheImgList(context: Context, budgetCacheImgList: List<BudgetImages>?, imgLoadTimeOut: Long, width: Int, height: Int)
    fun clearBudgetCacheImage(budgetCacheImgList: List<BudgetImages>)
    fun loadResourceTarget(context: Context, target: AdResourceTarget<ImageView, Drawable>)
}
