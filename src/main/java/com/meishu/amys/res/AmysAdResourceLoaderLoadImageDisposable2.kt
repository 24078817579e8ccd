/*
 * Error handler for a batch of image targets. It first reports a timeout for each target still
 * unresolved, then reports the failure to the listener registered for the whole list.
 */
package com.meishu.amys.res

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.meishu.amys.ext.adLog

internal class AmysAdResourceLoaderLoadImageDisposable2(private val targetList: List<AdResourceTarget<ImageView, Drawable>>) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        // Every target that neither loaded nor failed is reported as timed out
        for (target in targetList) {
            if (target.resource == null && target.throwable == null) {
                // The url falls back to the ad's image url; if both are null, the string
                // concatenation prints "null".
                val url = target.url ?: target.adInfo?.adImageUrl
                adLog("AmysAdResourceLoader, onResourceLoadFail url:" + url + " timeout")
                // The listener is removed as it is notified, and a null result skips the callback.
                // With three targets and url u, the message is "3,timeout,u", with code 15.
                AmysAdResourceLoader.resourceLoadListener.remove(target)
                    ?.onResourceLoadFail(15, targetList.size.toString() + ",timeout," + url, target.adInfo)
            }
        }
        // The list-level listener then gets code 0, with the throwable's message, or its toString
        // when the message is null.
        AmysAdResourceLoader.resourceLoadListener.remove(targetList)?.onResourceLoadFail(0, t.message
            ?: t.toString())
    }
}
