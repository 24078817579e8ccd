/*
 * Loads ad images and videos into views through deferred observables, and prunes the files cached
 * for them. Every view-bound load follows the same order: dispose the pending load for that key,
 * drop its listener, check the URL and get the lazily built downloader. It then records the
 * caller's listener, subscribes through subscribeAsync and keeps the returned disposable under the
 * same key. Keys are the ImageView, TextureView or AdResourceTarget itself, held weakly, so a new
 * load on the same view replaces the old one and clearTask can cancel it. The result methods take
 * the listener out of its map before calling it, so a repeated callback for the same key reaches
 * no listener. The clear methods delete expired, stale or surplus files and keep map entries only
 * for files that remain on disk.
 */
package com.meishu.amys.res

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.view.TextureView
import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.meishu.amys.base.BaseTaskManager
import com.meishu.amys.data.cache.AmysAdCacheData
import com.meishu.amys.data.cache.AmysAdVariable
import com.meishu.amys.data.model.AdvertisementInfo
import com.meishu.amys.data.model.BudgetImages
import com.meishu.amys.ext.adLog
import com.meishu.amys.ext.executeTask
import com.meishu.amys.rx.AdDisposable
import com.meishu.amys.rx.AdObservable
import com.meishu.amys.util.AdUtils
import com.meishu.amys.util.Utils
import java.io.File
import java.io.FileNotFoundException
import java.io.FilenameFilter
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * A single instance serves every caller, so the maps below hold state for all loading views at
 * once.
 */
object AmysAdResourceLoader : BaseTaskManager() {
    const val TAG = "AmysAdResourceLoader"

    /**
     * Built on first use by getResourceLoader and reused by every later load.
     */
    private var adResourceLoader: AdResourceLoader? = null

    /**
     * Pending load per key. WeakHashMap drops an entry once its key is no longer strongly
     * reachable, so a discarded view is not pinned here. The batch loadImage stores one shared
     * disposable under every target in its list.
     */
    private val loaderTask = WeakHashMap<Any, AdDisposable>()
    /**
     * Image-load listener per key, keyed like loaderTask. The success and failure methods remove
     * the entry and notify it in one step. Batch loads also key it by the list object itself.
     */
    internal val resourceLoadListener = WeakHashMap<Any, AdResourceLoadListener>()
    /**
     * Video counterpart of resourceLoadListener, keyed by TextureView and consumed by
     * loadVideoSuccess or loadVideoFail.
     */
    private val videoLoadListener = WeakHashMap<Any, AdVideoLoadListener>()
    internal val mainHandler: Handler = AdUtils.getMainHandler()

    /**
     * 清除过期文件
     */
    internal fun clearExpireFile(
        cacheDir: File, cacheMap: Map<String, AdvertisementInfo?>
    ): HashMap<String, AdvertisementInfo?>? {
        // Builds a new map rather than editing cacheMap. An entry survives when its file exists
        // and either has not expired or could not be deleted. Any throwable returns null, so the
        // caller can tell a failed pass from an empty result.
        try {
            val newCacheMap = HashMap<String, AdvertisementInfo?>()

            for (name in cacheMap.keys) {
                // A null AdvertisementInfo is skipped, so it is left out of the returned map and
                // its file is not touched.
                val adInfo = cacheMap[name] ?: continue
                val file = File(cacheDir, name)
                // 图片、视频文件过期
                adLog("${TAG}, $name title: ${adInfo.adTitle} expireTime: ${adInfo.expireTime}")
                // The parsed expiry is compared with System.currentTimeMillis, so it must be a
                // millisecond timestamp. Example: expiry 4,000 and now 5,000 give 1,000 > 0, so
                // the file is expired. Equal values give 0 and the entry is kept.
                val cacheDate = AdUtils.formatStringToLong(adInfo.expireTime)
                val currentTime = System.currentTimeMillis()
                if (currentTime - cacheDate > 0) {
                    // 文件应被清除
                    if (file.exists()) {
                        adLog("${TAG}, clearExpireFile delete: $name")
                        // A failed delete keeps the entry, so the file stays tracked and the next
                        // pass tries again. An expired entry whose file is already gone is
                        // dropped.
                        if (!file.delete()) {
                            adLog("${TAG}, clearExpireFile delete fail: $name")

                            newCacheMap[name] = adInfo
                        }
                    }
                } else {
                    // A live entry whose file has vanished is dropped, which keeps the map in step
                    // with the disk.
                    if (file.exists()) {
                        newCacheMap[name] = adInfo
                    }
                }
            }
            return newCacheMap
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 删除临时缓存的 res 参数数据
     */
    internal fun clearResourceCache() {
        // Works on the stored map of file path to cache time. Keys are opened directly as File
        // paths, and entries older than one week are deleted. The pruned map then replaces the
        // stored one. A null stored map is left as it is, and a throwable leaves the stored value
        // unchanged because set is reached only at the end.
        try {
            val oldResCache = AmysAdVariable.AD_RESOURCE_CACHE_TIME.get()
            adLog("${TAG}, resourceCache size: ${oldResCache?.size ?: 0}")
            if (oldResCache != null) {
                val newResCache = HashMap<String, Long>()
                for (resurl in oldResCache.keys) {
                    // A missing time reads as 0, so now minus 0 exceeds a week and the file is
                    // deleted.
                    val cacheTime = oldResCache[resurl] ?: 0L
                    val currentTime = System.currentTimeMillis()
                    val file = File(resurl)
                    // The difference is compared with one week in milliseconds. For example,
                    // cached at 1,000,000 and checked at 605,800,001 gives 604,800,001, so the
                    // file is deleted.
                    if (currentTime - cacheTime > 604800L * 1000L) {
                        // 文件应被清除
                        if (file.exists()) {
                            val delete = file.delete()
                            if (!delete) {
                                adLog("${TAG}, clearResourceCache delete fail: $resurl")

                                // Same rule as clearExpireFile: a file that could not be deleted
                                // stays listed, so it is retried on the next pass.
                                newResCache[resurl] = cacheTime
                            }
                        }
                    } else {
                        if (file.exists()) {
                            newResCache[resurl] = cacheTime
                        }
                    }
                }
                adLog("${TAG}, resourceCache new size: ${newResCache.size}")
                AmysAdVariable.AD_RESOURCE_CACHE_TIME.set(newResCache)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 清除缓存文件，同一前缀仅保留排序后的第一个文件，其余删除
     */
    internal fun clearTypefile(cacheDir: File, cacheMap: MutableMap<String, out AdvertisementInfo?>) {
        // Groups names by the prefix up to and including the first hyphen, then keeps one file per
        // prefix in cacheDir and deletes the rest. Example: "ad12-a.jpg" and "ad12-b.mp4" both
        // give "ad12-", so only one file starting with "ad12-" survives. Only prefixes taken from
        // cacheMap are scanned, but any directory file matching one of them may be deleted.
        try {
            // LinkedHashSet collapses repeated prefixes, so each directory scan runs once, in
            // first-seen order.
            val privixSet: MutableSet<String> = LinkedHashSet()
            for (name in cacheMap.keys) {
                val substring = name.substring(0, name.indexOf("-") + 1)
                privixSet.add(substring)
            }
            for (privix in privixSet) {
                // listFiles returns null when cacheDir is not a directory or cannot be read. The
                // null checks below then skip this prefix.
                val files = cacheDir.listFiles(FilenameFilter { dir, name ->
                    name.startsWith(
                        privix
                    )
                })
                if (files != null) {
                    // A single match needs no sorting and is always kept.
                    if (files.size > 1) {
                        // FileLastModifiedComparator decides which file survives: the first one after
                        // sorting is kept.
                        files.sortWith(FileLastModifiedComparator())
                    }
                }
                // Position 0 after sorting is kept and every later file is deleted. cacheMap loses
                // a name only when the delete succeeds or the file is already gone, so a failed
                // delete stays listed. Removing a name that cacheMap lacks does nothing.
                var index = 0
                files?.forEach { file ->
                    val fileName = file.name
                    if (index != 0) {
                        if (file.exists()) {
                            adLog("${TAG}, clearTypefile delete: $fileName")
                            if (file.delete()) {
                                cacheMap.remove(fileName)
                            } else {
                                adLog("${TAG}, clearTypefile delete fail: $fileName")
                            }
                        } else {
                            adLog("${TAG}, clearTypefile not exists: $fileName")
                            cacheMap.remove(fileName)
                        }
                    }
                    index++
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 获取资源下载器
     *
     * @return
     */
    private fun getResourceLoader(): AdResourceLoader? {
        // Creates the downloader once; later calls reuse the same instance.
        if (adResourceLoader == null) {
            adResourceLoader = AdResourceDownloader()
        }
        return adResourceLoader
    }

    /**
     * 获取资源url后缀
     *
     * @param url
     * @return
     */
    private fun getUrlExt(url: String): String {
        // Takes the text after the last dot of the whole URL. Example: "img/a.GIF" gives "GIF",
        // which the gif check matches ignoring case. A URL with no dot gives an empty string and
        // so takes the non-gif path.
        val pos = url.lastIndexOf(".")
        return if (pos != -1) {
            url.substring(pos + 1)
        } else ""
    }

    /**
     * Loads a URL with no view or listener, and its disposable is not stored, so clearTask cannot
     * cancel it. Width and height default to 0 and pass straight to LoadImageObservable5 along
     * with cacheData.
     */
    fun loadImage(
        context: Context,
        imageUrl: String?,
        width: Int = 0,
        height: Int = 0,
        cacheData: AmysAdCacheData<String>
    ) {
        val url = imageUrl
        if (url == null || url.isEmpty()) {
            adLog("${TAG} url is empty")
            return
        }

        val resourceLoader = getResourceLoader()
        if (resourceLoader == null) {
            adLog("${TAG} resourceLoader is null")
            return
        }

        val observable1 = AdObservable.defer(
            LoadImageObservable5(
                url,
                resourceLoader,
                context,
                width,
                height,
                cacheData
            )
        )
        subscribeAsync(
            observable1, AmysAdResourceLoaderLoadImage9(url), AmysAdResourceLoaderLoadImage10(url)
        )
    }

    /**
     * Fails with code 3 before anything else when the view is null. Otherwise the previous load
     * for this view is disposed and its listener dropped before the URL is checked, so a bad URL
     * still cancels the old load and the old listener is never told. Codes: 12 for an empty URL,
     * 10 for a missing loader.
     */
    fun loadVideo(
        videoView: TextureView?, url: String?,
        listener: AdVideoLoadListener?,
        param: AdResourceDisplayParam = AdResourceDisplayParam()
    ) {
        if (videoView == null) {
            listener?.onVideoLoadFail(3, "videoView is null")
            return
        }

        loaderTask.remove(videoView)?.dispose()
        videoLoadListener.remove(videoView)

        if (url == null || url.isEmpty()) {
            listener?.onVideoLoadFail(12, "url is empty")
            return
        }

        val resourceLoader = getResourceLoader()
        if (resourceLoader == null) {
            listener?.onVideoLoadFail(10, "resourceLoader is null")
            return
        }

        // Recorded only after every check passes, so early failures call the listener directly and
        // leave no map entry.
        videoLoadListener[videoView] = listener
        // The same buffer goes to both the load observable and the failure handler, and
        // loadVideoFail reports such a buffer's text for a FileNotFoundException. StringBuffer
        // methods are synchronized, so text appended on one thread is seen when read on another.
        val loadMsg = StringBuffer()
        // The 30-second limit covers the whole deferred load. The subscription is kept in
        // loaderTask so the next load or clearTask on the same view can dispose it.
        loaderTask[videoView] = subscribeAsync(
            AdObservable.defer(LoadVideoObservable1(resourceLoader, url, loadMsg))
                .timeout(30, TimeUnit.SECONDS),
            LoadVideo1(videoView, param),
            LoadVideo2(videoView, loadMsg),
        )
    }

    /**
     * Always fails with code 10. A FileNotFoundException is reported with the text collected in
     * msg; any other error uses its own message, or its toString when the message is null.
     * Removing the listener means a later result for this view finds no listener.
     */
    internal fun loadVideoFail(videoView: TextureView, msg: StringBuffer, e: Throwable) {
        adLog("${TAG}, load video failed, msg: ${e.message ?: e.toString()}.")
        e.printStackTrace()
        when (e) {
            is FileNotFoundException -> {
                videoLoadListener.remove(videoView)?.onVideoLoadFail(10, msg.toString())
            }
            else -> {
                videoLoadListener.remove(videoView)?.onVideoLoadFail(
                    10,
                    e.message ?: e.toString()
                )
            }
        }
    }

    /**
     * 视频加载成功
     * @param file
     * @param param
     */
    internal fun loadVideoSuccess(
        videoView: TextureView, file: File, param: AdResourceDisplayParam
    ) {
        adLog("${TAG}, load video(${file.name}) success.")
        // The listener is taken out of the map and handed to VideoResourcePlayer, which shows the
        // file with the given param. Any further callbacks to it come from the player, not from
        // this method.
        val listener = videoLoadListener.remove(videoView)
        // 播放视频
        val resourcePlayer = VideoResourcePlayer(
            context = null, videoView = videoView, listener = listener, param = param
        )
        resourcePlayer.show(file)
    }

    /**
     * 显示 bitmap
     *
     * @param imageView
     * @param cacheRes
     * @param resource
     */
    private fun onLoadBitmapSuccess(
        imageView: ImageView, cacheRes: Boolean?,
        resource: Bitmap,
        url: String?
    ) {
        adLog("${TAG}, onLoadBitmapSuccess url:$url height:${resource.height} width:${resource.width}")
        // A throw while setting the bitmap is reported as code 7 with "cacheRes,message,url".
        // Example: cacheRes false, message "boom" and url "a.png" give "false,boom,a.png". A null
        // cacheRes prints "null".
        try {
            imageView.setImageBitmap(resource)

            resourceLoadListener.remove(imageView)?.onResourceLoadSuccess(
                resource.width, resource.height
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            adLog("${TAG}, onLoadBitmapFail url:$url ${e.message ?: e.toString()}")
            resourceLoadListener.remove(imageView)?.onResourceLoadFail(
                7,
                "$cacheRes,${e.message ?: e.toString()},$url"
            )
        }
    }

    /**
     * 显示 drawable
     *
     * @param imageView
     * @param cacheRes
     * @param resource
     */
    internal fun onLoadDrawableSuccess(
        imageView: ImageView,
        cacheRes: Boolean?,
        resource: Drawable,
        url: String?,
    ) {
        adLog("${TAG}, onLoadDrawableSuccess url:$url")
        try {
            imageView.setImageDrawable(resource)

            // GIFs start and loop endlessly. AnimatedImageDrawable exists
            // only from API 28, hence the SDK check before the type check.
            if (resource is GifDrawable) {
                resource.setLoopCount(GifDrawable.LOOP_FOREVER)
                resource.start()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && resource is AnimatedImageDrawable) {
                resource.setRepeatCount(AnimatedImageDrawable.REPEAT_INFINITE)
                resource.start()
            }

            // Reports the drawable's intrinsic size; a Drawable with no intrinsic size reports -1
            // for that dimension.
            resourceLoadListener.remove(imageView)?.onResourceLoadSuccess(
                resource.intrinsicWidth, resource.intrinsicHeight
            )
        } catch (e: Throwable) {
            // Uses the same code 7 and the same message format as onLoadBitmapSuccess.
            e.printStackTrace()
            adLog("${TAG}, onLoadDrawableFail url:$url ${e.message ?: e.toString()}")
            resourceLoadListener.remove(imageView)?.onResourceLoadFail(
                7,
                "$cacheRes,${e.message ?: e.toString()},$url"
            )
        }
    }

    internal fun onLoadImageFail(
        context: Context,
        imageView: ImageView, cacheRes: Boolean?,
        url: String?, throwable: Throwable
    ) {
        adLog("${TAG}, onLoadImageFail $url ${throwable.message ?: throwable.toString()}")
        // A TimeoutException reports code 15 with "timeout,url". Any other error checks the
        // network at failure time and reports 6 when it is available or 14 when it is not, with
        // the message "cacheRes,message,url".
        if (throwable is TimeoutException) {
            resourceLoadListener.remove(imageView)?.onResourceLoadFail(
                15,
                "timeout,$url"
            )
        } else {
            val networkAvailable = Utils.isNetworkAvailable(context)
            resourceLoadListener.remove(imageView)?.onResourceLoadFail(
                if (networkAvailable) 6 else 14,
                "$cacheRes,${throwable.message ?: throwable.toString()},$url"
            )
        }
    }

    /**
     * A null or empty list only logs. The cleanup goes through subscribeAsync, and its disposable
     * is not kept, so clearTask cannot cancel it.
     */
    fun clearBudgetCacheImage(budgetCacheImgList: List<BudgetImages>?) {
        if (budgetCacheImgList == null || budgetCacheImgList.isEmpty()) {
            adLog("${TAG} list is empty")
            return
        }

        val resourceLoader = getResourceLoader()
        if (resourceLoader == null) {
            adLog("${TAG} resourceLoader is null")
            return
        }

        val observable1 =
            AdObservable.defer(ClearBudgetCacheImageObservable(resourceLoader, budgetCacheImgList))
        subscribeAsync(
            observable1, ClearBudgetCacheImageSuccess, ClearBudgetCacheImageFailure
        )
    }

    fun clearCacheFile() {
        executeTask(ClearCacheFile)
    }

    /**
     * 清除加载任务及回调
     *
     * @param target
     */
    fun clearTask(target: Any) {
        // Works for any key a load used: a view, an AdResourceTarget or a target list. An unknown
        // key is a no-op, and the dropped listener is not called.
        loaderTask.remove(target)?.dispose()
        resourceLoadListener.remove(target)
        videoLoadListener.remove(target)
    }

    /**
     * Clears each target and then the list itself, because the batch loadImage also stores the
     * listener under the list object. Disposing by the list key finds nothing, but the item loop
     * has already disposed the shared task.
     */
    fun clearTaskList(resourceTargetList: List<AdResourceTarget<ImageView, Drawable>>) {
        for (item in resourceTargetList) {
            clearTask(item)
        }
        clearTask(resourceTargetList)
    }

    /**
     * 加载图片
     *
     * @param imageView
     * @param budgetCacheImgList
     * @param width
     * @param height
     * @param listener
     */
    fun loadBudgetCacheImage(
        context: Context,
        imageView: ImageView,
        advertisementInfo: AdvertisementInfo?,
        budgetCacheImgList: List<BudgetImages>,
        width: Int,
        height: Int,
        listener: AdResourceLoadListener?
    ) {
        // Non-splash variant that forwards with isSplashImage false.
        loadBudgetCacheImage(
            context,
            imageView,
            advertisementInfo,
            budgetCacheImgList,
            width,
            height,
            listener,
            false
        )
    }

    fun loadBudgetCacheImgList(
        context: Context?,
        budgetCacheImgList: List<BudgetImages>?,
        imgLoadTimeOut: Long
    ) {
        // A null context, or a null or empty list, only logs. The timeout value is handed
        // unchanged to BudgetCacheImgListObservable, and the disposable is not stored.
        if (context == null || budgetCacheImgList == null || budgetCacheImgList.isEmpty()) {
            adLog("${TAG} list is empty")
            return
        }

        val resourceLoader = getResourceLoader()
        if (resourceLoader == null) {
            adLog("${TAG} resourceLoader is null")
            return
        }
        val observable1 = AdObservable.defer(
            BudgetCacheImgListObservable(
                resourceLoader,
                context,
                budgetCacheImgList,
                imgLoadTimeOut
            )
        )
        subscribeAsync(
            observable1, BudgetCacheImgListSuccess, BudgetCacheImgListFailure
        )

    }

    /**
     * 加载图片
     *
     * @param imageView
     * @param advertisementInfo
     * @param width
     * @param height
     * @param listener
     */
    fun loadImage(
        context: Context,
        imageView: ImageView,
        advertisementInfo: AdvertisementInfo,
        width: Int,
        height: Int,
        listener: AdResourceLoadListener?
    ) {
        // Passes null for imageUrl, so the URL comes from advertisementInfo.adImageUrl.
        loadImage(context, imageView, advertisementInfo, null, width, height, listener, false)
    }

    /**
     * 加载开屏图片
     *
     * @param imageView
     * @param advertisementInfo
     * @param width
     * @param height
     * @param listener
     */
    fun loadSplashImage(
        context: Context,
        imageView: ImageView,
        advertisementInfo: AdvertisementInfo,
        width: Int,
        height: Int,
        listener: AdResourceLoadListener?
    ) {
        loadImage(context, imageView, advertisementInfo, null, width, height, listener, true)
    }

    /**
     * 加载开屏视频
     *
     * @param videoView
     * @param advertisementInfo
     * @param listener
     */
    fun loadSplashVideo(
        videoView: TextureView?,
        advertisementInfo: AdvertisementInfo,
        listener: AdVideoLoadListener?,
        adVideoDownloadListener: AdVideoDownloadListener?
    ) {
        // Forwards to loadVideo with a fixed AdResourceDisplayParam(false, true) instead of the
        // default.
        loadVideo(
            videoView,
            advertisementInfo,
            listener,
            adVideoDownloadListener,
            AdResourceDisplayParam(false, true)
        )
    }

    /**
     * 加载视频
     *
     * @param videoView
     * @param advertisementInfo
     * @param listener
     */
    fun loadVideo(
        videoView: TextureView?,
        advertisementInfo: AdvertisementInfo,
        listener: AdVideoLoadListener?,
        adVideoDownloadListener: AdVideoDownloadListener? = null,
        param: AdResourceDisplayParam = AdResourceDisplayParam()
    ) {
        // Uses the same checks, codes and order as the URL overload. The URL is read before the
        // view check but used only after it. Unlike that overload, no timeout is added, and the
        // observable also receives the ad info and the download listener.
        val url = advertisementInfo.adVideoUrl_2
        if (videoView == null) {
            listener?.onVideoLoadFail(3, "videoView is null")
            return
        }

        loaderTask.remove(videoView)?.dispose()
        videoLoadListener.remove(videoView)

        if (url.isNullOrEmpty()) {
            listener?.onVideoLoadFail(12, "url is empty")
            return
        }

        val resourceLoader = getResourceLoader()
        if (resourceLoader == null) {
            listener?.onVideoLoadFail(10, "resourceLoader is null")
            return
        }

        videoLoadListener[videoView] = listener
        val loadMsg = StringBuffer()
        loaderTask[videoView] = subscribeAsync(
            AdObservable.defer(
                LoadVideoDownloadObservable1(
                    resourceLoader,
                    advertisementInfo,
                    adVideoDownloadListener,
                    loadMsg
                )
            ),
            LoadVideo3(videoView, param),
            LoadVideo4(videoView, loadMsg),
        )
    }

    /**
     * 加载图片
     *
     * @param imageView
     * @param advertisementInfo
     * @param budgetCacheImgList
     * @param width
     * @param height
     * @param listener
     * @param isSplashImage
     */
    fun loadBudgetCacheImage(
        context: Context,
        imageView: ImageView,
        advertisementInfo: AdvertisementInfo?,
        budgetCacheImgList: List<BudgetImages>,
        width: Int,
        height: Int,
        listener: AdResourceLoadListener?,
        isSplashImage: Boolean
    ) {
        // The budgetKey is the resource key given to the observable and both handlers. Codes: 4
        // for a missing key and 6 for a missing loader, where the video paths use 10.
        val resourceUrl = advertisementInfo?.budgetKey
        adLog("${TAG}, loadBudgetCacheImage budgetKey:$resourceUrl")
        // Cancels before the key check, so an empty key still stops the previous load on this
        // view.
        loaderTask.remove(imageView)?.dispose()
        resourceLoadListener.remove(imageView)

        if (resourceUrl == null || resourceUrl.isEmpty()) {
            listener?.onResourceLoadFail(4, "url is empty")
            return
        }

        val resourceLoader = getResourceLoader()
        if (resourceLoader == null) {
            listener?.onResourceLoadFail(6, "resourceLoader is null")
            return
        }
        // Recorded only after both checks pass, keyed by the ImageView like loaderTask below.
        resourceLoadListener[imageView] = listener

        var loadimageTask: AdDisposable
        val observable1 = AdObservable.defer(
            BudgetCacheDrawableObservable(
                isSplashImage,
                resourceUrl,
                resourceLoader,
                context,
                imageView,
                advertisementInfo,
                budgetCacheImgList,
                width,
                height
            )
        )
        loadimageTask = subscribeAsync(
            observable1,
            BudgetCacheImageSuccess(isSplashImage, resourceUrl, imageView, advertisementInfo),
            BudgetCacheImageFailure(context, imageView, advertisementInfo, resourceUrl),
        )
        // Stored so that the next load on this view, or clearTask, disposes it.
        loaderTask[imageView] = loadimageTask
    }

    /**
     * 加载图片
     *
     * @param imageView
     * @param imageUrl
     * @param width
     * @param height
     * @param listener
     */
    fun loadImage(
        context: Context,
        imageView: ImageView,
        imageUrl: String?,
        width: Int,
        height: Int,
        listener: AdResourceLoadListener?
    ) {
        loadImage(context, imageView, null, imageUrl, width, height, listener, false)
    }

    /**
     * 加载开屏图片
     *
     * @param imageView
     * @param imageUrl
     * @param width
     * @param height
     * @param listener
     */
    fun loadSplashImage(
        context: Context,
        imageView: ImageView,
        imageUrl: String?,
        width: Int,
        height: Int,
        listener: AdResourceLoadListener?
    ) {
        loadImage(context, imageView, null, imageUrl, width, height, listener, true)
    }

    /**
     * 加载开屏图片
     * @param target
     * @param listener
     */
    fun loadSplashImage(
        context: Context,
        target: AdResourceTarget<ImageView, Drawable>,
        listener: AdResourceLoadListener?
    ) {
        loadImage(context, target, listener, true)
    }

    /**
     * 加载图片
     *
     * @param imageView
     * @param advertisementInfo
     * @param imageUrl
     * @param width
     * @param height
     * @param listener
     * @param isSplashImage 是否为开屏图片
     */
    fun loadImage(
        context: Context,
        imageView: ImageView,
        advertisementInfo: AdvertisementInfo?,
        imageUrl: String?,
        width: Int,
        height: Int,
        listener: AdResourceLoadListener?,
        isSplashImage: Boolean
    ) {
        // A non-null imageUrl wins even when it is empty. Example: imageUrl "" with adImageUrl
        // "b.png" resolves to "" and fails with code 4. Only a null imageUrl falls back to the ad
        // info.
        val resourceUrl = imageUrl ?: advertisementInfo?.adImageUrl
        loaderTask.remove(imageView)?.dispose()
        resourceLoadListener.remove(imageView)

        if (resourceUrl == null || resourceUrl.isEmpty()) {
            listener?.onResourceLoadFail(4, "url is empty")
            return
        }

        val resourceLoader = getResourceLoader()
        if (resourceLoader == null) {
            listener?.onResourceLoadFail(6, "resourceLoader is null")
            return
        }
        resourceLoadListener[imageView] = listener

        var loadimageTask: AdDisposable? = null

        // The extension picks the pipeline. "gif" in any case goes to the first observable and
        // handler pair; every other extension, including none, goes to the second. Both branches
        // use the same key, listener and stored disposable.
        if ("gif".equals(getUrlExt(resourceUrl), ignoreCase = true)) {

            val observable1 = AdObservable.defer(
                AmysAdResourceLoaderLoadImageObservable1(
                    isSplashImage,
                    resourceUrl,
                    resourceLoader,
                    context,
                    imageView,
                    advertisementInfo,
                    width,
                    height
                )
            )
            loadimageTask = subscribeAsync(
                observable1,
                AmysAdResourceLoaderLoadImage1(isSplashImage, resourceUrl, imageView, advertisementInfo),
                AmysAdResourceLoaderLoadImage2(context, imageView, advertisementInfo, resourceUrl),
            )

        } else {
            val observable1 = AdObservable.defer(
                LoadImageObservable2(
                    isSplashImage,
                    resourceUrl,
                    resourceLoader,
                    context,
                    imageView,
                    advertisementInfo,
                    width,
                    height
                )
            )

            loadimageTask = subscribeAsync(
                observable1,
                AmysAdResourceLoaderLoadImage3(isSplashImage, resourceUrl, imageView, advertisementInfo),
                AmysAdResourceLoaderLoadImage4(context, imageView, advertisementInfo, resourceUrl),
            )
        }
        loaderTask[imageView] = loadimageTask
    }

    /**
     * @param target
     * @param url
     * @param loopCount
     */
    internal fun onLoadDrawableSuccess(
        target: AdResourceTarget<ImageView, Drawable>,
        url: String?,
        loopCount: Int = GifDrawable.LOOP_FOREVER
    ) {
        // Sets loaded before anything else, so the flag is true even if showing the result throws.
        // A present resource is shown even when a throwable is also set. If both are null, no
        // listener is notified and it stays registered.
        try {
            target.loaded = true
            val resource = target.resource
            val throwable = target.throwable
            if (resource != null) {
                adLog("${TAG}, onLoadDrawableSuccess url:$url")
                target.view?.setImageDrawable(resource)

                if (resource is GifDrawable) {
                    // The caller's loopCount applies to both GIF and animated image drawables; the
                    // default loops forever.
                    resource.setLoopCount(loopCount)
                    resource.start()
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && resource is AnimatedImageDrawable) {
                    resource.setRepeatCount(loopCount)
                    resource.start()
                }

                // Unlike the ImageView overload, these callbacks also pass target.adInfo.
                resourceLoadListener.remove(target)?.onResourceLoadSuccess(
                    resource.intrinsicWidth, resource.intrinsicHeight, target.adInfo
                )
            } else if (throwable != null) {
                adLog("${TAG}, onLoadDrawableFail url:$url ${throwable.message ?: throwable.toString()}")
                // A failure recorded on the target is reported as code 6, and a throw while
                // showing is reported as code 7 below. The message starts with adInfo.cacheRes,
                // which prints "null" when there is no adInfo.
                resourceLoadListener.remove(target)?.onResourceLoadFail(
                    6,
                    "${target.adInfo?.cacheRes},${throwable.message ?: throwable.toString()},$url",
                    target.adInfo
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            adLog("${TAG}, onLoadDrawableFail url:$url ${e.message ?: e.toString()}")
            resourceLoadListener.remove(target)?.onResourceLoadFail(
                7,
                "${target.adInfo?.cacheRes},${e.message ?: e.toString()},$url",
                target.adInfo
            )
        }
    }

    internal fun onLoadImageFail(
        context: Context, target: AdResourceTarget<ImageView, Drawable>,
        url: String?, throwable: Throwable
    ) {
        // Uses the same codes as the ImageView overload: 15 for a TimeoutException, otherwise 6
        // with network or 14 without. Each call also passes target.adInfo.
        adLog("${TAG}, onLoadImageFail url:$url ${throwable.message ?: throwable.toString()}")

        if (throwable is TimeoutException) {
            resourceLoadListener.remove(target)?.onResourceLoadFail(
                15,
                "timeout,$url", target.adInfo
            )
        } else {
            val networkAvailable = Utils.isNetworkAvailable(context)
            resourceLoadListener.remove(target)?.onResourceLoadFail(
                if (networkAvailable) 6 else 14,
                "${target.adInfo?.cacheRes},${throwable.message ?: throwable.toString()},$url",
                target.adInfo
            )
        }
    }

    /**
     * 加载预算缓存图片
     *
     * @param context
     * @param budgetCacheImgList
     * @param target
     * @param listener
     * @param isSplashImage
     */
    fun loadBudgetCacheImage(
        context: Context,
        budgetCacheImgList: List<BudgetImages>,
        target: AdResourceTarget<ImageView, Drawable>,
        listener: AdResourceLoadListener?,
        isSplashImage: Boolean
    ) {
        // The key comes from target.adInfo.budgetKey. A null adInfo gives a null key and fails
        // with code 4 and "budgetKey is empty".
        val resourceUrl = target.adInfo?.budgetKey
        adLog("${TAG}, loadBudgetCacheImage budgetKey:$resourceUrl")
        loaderTask.remove(target)?.dispose()
        resourceLoadListener.remove(target)

        if (resourceUrl.isNullOrEmpty()) {
            listener?.onResourceLoadFail(4, "budgetKey is empty")
            return
        }

        val resourceLoader = getResourceLoader()
        if (resourceLoader == null) {
            listener?.onResourceLoadFail(6, "resourceLoader is null")
            return
        }
        resourceLoadListener[target] = listener

        // Keyed by the target, so clearTask(target) or the next load on it disposes this
        // subscription.
        loaderTask[target] = subscribeAsync(
            AdObservable.defer(
                BudgetCacheTargetObservable(
                    isSplashImage,
                    resourceUrl,
                    target,
                    resourceLoader,
                    context,
                    budgetCacheImgList
                )
            ),
            BudgetCacheTargetNext(isSplashImage, resourceUrl),
            BudgetCacheTargetFailure(context, target, resourceUrl),
        )
    }

    fun loadImage(
        context: Context,
        target: AdResourceTarget<ImageView, Drawable>,
        listener: AdResourceLoadListener?,
        isSplashImage: Boolean
    ) {
        // target.url wins over adInfo.adImageUrl; only a null url falls back, as in the ImageView
        // overload.
        val resourceUrl = target.url ?: target.adInfo?.adImageUrl
        loaderTask.remove(target)?.dispose()
        resourceLoadListener.remove(target)

        if (resourceUrl.isNullOrEmpty()) {
            listener?.onResourceLoadFail(4, "url is empty")
            return
        }

        val resourceLoader = getResourceLoader()
        if (resourceLoader == null) {
            listener?.onResourceLoadFail(6, "resourceLoader is null")
            return
        }
        resourceLoadListener[target] = listener

        var disposable: AdDisposable? = null
        // Same gif split as the ImageView overload, using target-based observables.
        if ("gif".equals(getUrlExt(resourceUrl), ignoreCase = true)) {
            val observable1 = AdObservable.defer(
                LoadImageObservable3(
                    isSplashImage,
                    resourceUrl,
                    target,
                    resourceLoader,
                    context
                )
            )
            disposable = subscribeAsync(
                observable1,
               AmysAdResourceLoaderLoadImage5(isSplashImage, resourceUrl),
               AmysAdResourceLoaderLoadImage6(context, target, resourceUrl),
            )
        } else {
            val observable1 = AdObservable.defer(
                LoadImageObservable4(
                    isSplashImage,
                    resourceUrl,
                    target,
                    resourceLoader,
                    context
                )
            )
            disposable = subscribeAsync(
                observable1, AmysAdResourceLoaderLoadImage7(isSplashImage, resourceUrl),
                AmysAdResourceLoaderLoadImage8(context, target, resourceUrl),
            )
        }
        loaderTask[target] = disposable
    }

    /**
     * 批量加载图片
     *
     * @param context
     * @param targetList
     * @param listener
     */
    fun loadImage(
        context: Context, targetList: List<AdResourceTarget<ImageView, Drawable>>,
        listener: AdResourceLoadListener?
    ) {
        // Only the list's emptiness is checked; targets with empty URLs are passed on as they are.
        if (targetList.isEmpty()) {
            listener?.onResourceLoadFail(4, "url list is empty")
            return
        }

        val resourceLoader = getResourceLoader()
        if (resourceLoader == null) {
            listener?.onResourceLoadFail(6, "resourceLoader is null")
            return
        }

        val loaderTaskList = ArrayList<AdObservable<AdResourceTarget<ImageView, Drawable>>>()
        for (item in targetList) {
            // Each target's earlier load is disposed and its listener replaced by the batch
            // listener, so every item reports to the same listener.
            loaderTask.remove(item)?.dispose()
            resourceLoadListener[item] = listener

            val observable1 = AdObservable.just(item)
            // The target is wrapped as a one-item stream, and LoadImageTask1 runs on it as a side
            // effect when it is emitted. The stream therefore carries the target itself, not a
            // drawable.
            loaderTaskList += observable1.doOnNext(LoadImageTask1(resourceLoader, context))
        }

        // Also stored under the list object; clearTaskList removes this entry.
        resourceLoadListener[targetList] = listener
        // The per-target streams are merged, and one 15-second timeout covers the merged stream.
        // Four handlers receive the outcome, two of them bound to targetList.
        val disposable: AdDisposable = subscribeAsync(
            AdObservable.mergeDelayError(loaderTaskList).timeout(15, TimeUnit.SECONDS),
            AmysAdResourceLoaderLoadImageDisposable1,
            AmysAdResourceLoaderLoadImageDisposable2(targetList),
            AmysAdResourceLoaderLoadImageDisposable3(targetList)
        )

        // The same disposable goes under every item, so clearTask on any one target disposes the
        // whole batch, and so does a later single load on one of those targets.
        for (item in targetList) {
            loaderTask[item] = disposable
        }
    }
}
