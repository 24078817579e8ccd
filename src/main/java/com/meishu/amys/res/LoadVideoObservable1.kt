/*
 * Resolves a video file by URL through getVideoFile and emits either the file or an error as an
 * AdObservable.
 */
package com.meishu.amys.res

import com.meishu.amys.rx.AdObservable
import java.io.File
import java.io.FileNotFoundException

internal class LoadVideoObservable1(private val resourceLoader: AdResourceLoader, private val url: String, private val msg: StringBuffer) : Function0<AdObservable<File>> {
    override fun invoke(): AdObservable<File> {
        try {
            val file =
                resourceLoader.getVideoFile(url, msg)
            // A null result becomes a FileNotFoundException with no message, while a thrown
            // Throwable is passed on unchanged as the error.
            return if (file != null) AdObservable.just(file) else AdObservable.error(
                FileNotFoundException()
            )
        } catch (e: Throwable) {
            return AdObservable.error(e)
        }
    }
}
