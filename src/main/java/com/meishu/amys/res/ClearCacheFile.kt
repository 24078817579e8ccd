/*
 * Cleans the on-disk cache under the external files path's adsdk directory. It copies the image
 * and splash-video cache maps from AmysAdVariable, lets AmysAdResourceLoader prune the files
 * behind them and stores the returned maps. After that it clears the resource cache and deletes
 * the temp folder. Any Throwable is printed and swallowed, so a failure midway skips the remaining
 * steps.
 */
package com.meishu.amys.res

import com.meishu.amys.data.cache.AmysAdVariable
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.data.model.LocalInfo
import com.meishu.amys.ext.adLog
import java.io.File

internal object ClearCacheFile : () -> Unit {
    override fun invoke() {
        clearCache()
    }

    private fun clearCache() {
        try {
            val file = File(LocalInfo.getExternalFilePath() + "/adsdk/")
            var map =
                AmysAdVariable.AD_IMAGE_CACHE_TIME.get() as Map<String, AdvertisementInfo>?
            var cacheImageMap = map?.toMutableMap()
            adLog("AmysAdResourceLoader, cacheImageMap size: ${cacheImageMap?.size ?: 0}")

            cacheImageMap?.apply {
                val newCacheImageMap = AmysAdResourceLoader.clearExpireFile(file, this)
                // A null result leaves the stored image map unchanged.
                if (newCacheImageMap != null) {
                    adLog("AmysAdResourceLoader, cacheImageMap new size: ${newCacheImageMap.size}")
                    AmysAdVariable.AD_IMAGE_CACHE_TIME.set(newCacheImageMap)
                }
            }

            map = AmysAdVariable.AD_SPLASH_VIDEO_CACHE_TIME.get() as Map<String, AdvertisementInfo>?
            cacheImageMap = map?.toMutableMap()
            adLog("AmysAdResourceLoader, cacheVideoMap size: ${cacheImageMap?.size ?: 0}")

            cacheImageMap?.apply {
                AmysAdResourceLoader.clearTypefile(file, this)
                // Saved right after clearTypefile, so the stored video map reflects that pass even
                // if clearExpireFile returns null.
                AmysAdVariable.AD_SPLASH_VIDEO_CACHE_TIME.set(this)
                val newCacheImageMap = AmysAdResourceLoader.clearExpireFile(file, this)
                if (newCacheImageMap != null) {
                    adLog("AmysAdResourceLoader, cacheVideoMap new size: ${newCacheImageMap.size}")
                    AmysAdVariable.AD_SPLASH_VIDEO_CACHE_TIME.set(newCacheImageMap)
                }
            }
            AmysAdResourceLoader.clearResourceCache()
            val mkdirsFile = File(LocalInfo.getExternalFilePath() + "/adsdk/temp")
            if (mkdirsFile.exists()) {
                mkdirsFile.deleteRecursively()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
