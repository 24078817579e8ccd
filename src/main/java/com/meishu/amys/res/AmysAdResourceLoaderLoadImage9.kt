/*
 * Success callback for a bitmap load that only logs the url with "load success"; the bitmap itself
 * is never used.
 */
package com.meishu.amys.res

import android.graphics.Bitmap
import com.meishu.amys.ext.adLog
import com.meishu.amys.LogMessageBuilder

internal class AmysAdResourceLoaderLoadImage9(private val imageUrl: String) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
  	    adLog(LogMessageBuilder.build("AmysAdResourceLoader, ").append(imageUrl).append(" load success").toString())
    }
}
