/*
 * Resolves an ad's video file through getVideoFile, passing an optional download listener and the
 * shared StringBuffer, and wraps the outcome in an AdObservable.
 */
package com.meishu.amys.res

import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.rx.AdObservable
import java.io.File
import java.io.FileNotFoundException

internal class LoadVideoDownloadObservable1(private val resourceLoader: AdResourceLoader, private val advertisementInfo: AdvertisementInfo, private val adVideoDownloadListener: AdVideoDownloadListener?, private val msg: StringBuffer) : Function0<AdObservable<File>> {
    override fun invoke(): AdObservable<File> {
        try {
            val file =
                resourceLoader.getVideoFile(advertisementInfo, adVideoDownloadListener, msg)
            // A null file is reported as a FileNotFoundException with no message, so subscribers
            // only ever receive a file or an error.
            return if (file != null) AdObservable.just(file) else AdObservable.error(
                FileNotFoundException()
            )
        } catch (e: Throwable) {
            // Any Throwable from getVideoFile is emitted as the error.
            return AdObservable.error(e)
        }
    }
}
