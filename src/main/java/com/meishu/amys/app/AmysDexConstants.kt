/*
 * Holds compile-time constants for the ad SDK: a dex directory and jar name, a version string and
 * a size threshold, a run of status codes from 60 to 65 for dex download and loading outcomes, and
 * fully qualified class names for ad loaders, bidding and initializer classes, grouped by ad
 * network. Every member is const, so its value is copied into each caller at compile time, and a
 * changed value needs those callers rebuilt. The class names are plain strings, so the compiler
 * does not check that the named classes exist or follow renames.
 */
package com.meishu.amys.app

/**
 * Because this object has only const members, it holds no state and needs no initialization order.
 */
object AmysDexConstants {




    /*######### START ##########*/
    const val AD_DEX_DIR = "amys_ad_dex"

    /**
     * A bare file name with no directory part; the .jar extension is part of the value.
     */
    const val AD_DEX_NAME = "amys_ad_dex.jar"

    /**
     * This is a String, so any comparison against it is textual, not numeric.
     */
    const val AD_DEX_VERSION  = "0.0"

    /**
     * This is an Int, unlike the String constants around it; no unit is stated here.
     */
    const val AD_DEX_MIN_SIZE = 1024



    /**
     * AD_DOWNLOAD_DIR:dex目录名称
     */
    const val AD_DOWNLOAD_DIR = "amys_ad_download"

    /**
     * 下载dex类加载成功
     */
    const val AD_DOWNLOAD_SUCCESS = 60
    /**
     * 下载dex类加载失败
     */
    const val AD_DOWNLOAD_FAIL = 61



    /**
     * With the codes above and below it, this forms the run 60 to 65; every code in that run must
     * stay distinct if callers tell outcomes apart by value.
     */
    const val AD_DEX_LOAD_SUCCESS = 62


    /**
     * This is one higher than its success code, the same way 61 follows 60.
     */
    const val AD_DEX_LOAD_FAIL = 63

    /**
     * 远程下载类加载失败
     */
    const val AD_CLASS_LOAD_FAIL = 64

    /**
     * 远程下载类创建失败
     */
    const val AD_CLASS_CREATE_FAIL = 65
    /*######### END ##########*/


    /**
     * 开屏广告-GDT
     */
    const val SplashGdtAdLoader = "com.meishu.amys.biz.loader.sdk.splash.SplashGdtAdLoader"

    /**
     * 开屏广告-API
     */
    const val SplashApiAdLoader = "com.meishu.amys.biz.loader.api.SplashApiAdLoader"

    /**
     * 横幅广告-GDT
     */
    const val BannerGdtAdLoader = "com.meishu.amys.biz.loader.sdk.banner.BannerGdtAdLoader"

    /**
     * 横幅广告-API
     */
    const val BannerApiAdLoader = "com.meishu.amys.biz.loader.api.BannerApiAdLoader"


    /**
     * 原生广告-API
     */
    const val NativeApiAdLoader = "com.meishu.amys.biz.loader.api.NativeApiAdLoader"


    /**
     * Stars SDK竞价
     */
    const val StarsSdkBidding = "com.meishu.amys.biz.bidding.StarsSdkBidding"

    /**
     * Stars SDK初始化器
     */
    const val StarsSdkInitializer = "com.meishu.amys.biz.initializer.StarsSdkInitializer"
    /**
     * Stars SDK加载器
     */
    const val StarsSdkLoader = "com.meishu.amys.biz.loader.StarsSdkLoader"
    /**
     * 优量汇SDK竞价
     */
    const val GdtSdkBidding = "com.meishu.amys.biz.bidding.GdtSdkBidding"

    /**
     * 优量汇SDK初始化器
     */
    const val GdtSdkInitializer = "com.meishu.amys.biz.initializer.GdtSdkInitializer"
    /**
     * 优量汇加载器
     */
    const val GdtSdkLoader = "com.meishu.amys.biz.loader.GdtSdkLoader"



    /**
     * 横幅广告-GDT[RTB]
     */
    const val RtbBannerGdtAdLoader = "com.meishu.amys.rtb.banner.RtbBannerGdtAdLoader"

    /**
     * 横幅广告-API[RTB]
     */
    const val RtbBannerApiAdLoader = "com.meishu.amys.rtb.banner.RtbBannerApiAdLoader"


    /**
     * 百度SDK竞价
     */
    const val BaiduSdkBidding = "com.meishu.amys.biz.bidding.BaiduSdkBidding"

    /**
     * 百度SDK SDK初始化器
     */
    const val BaiduSdkInitializer = "com.meishu.amys.biz.initializer.BaiduSdkInitializer"

    /**
     * 百度SDK加载器
     */
    const val BaiduSdkLoader = "com.meishu.amys.biz.loader.BaiduSdkLoader"



    /**
     * Ms SDK竞价
     */
    const val MsSdkBidding = "com.meishu.amys.biz.bidding.MsSdkBidding"

    /**
     * Ms SDK初始化器
     */
    const val MsSdkInitializer = "com.meishu.amys.biz.initializer.MsSdkInitializer"

    /**
     * Ms SDK加载器
     */
    const val MsSdkLoader = "com.meishu.amys.biz.loader.MsSdkLoader"



    /**
     * 快手SDK竞价
     */
    const val KsSdkBidding = "com.meishu.amys.biz.bidding.KsSdkBidding"

    /**
     * 快手SDK SDK初始化器
     */
    const val KsSdkInitializer = "com.meishu.amys.biz.initializer.KsSdkInitializer"

    /**
     * 快手SDK加载器
     */
    const val KsSdkLoader = "com.meishu.amys.biz.loader.KsSdkLoader"





    /**
     * Ubix SDK竞价
     */
    const val UbixSdkBidding = "com.meishu.amys.biz.bidding.UbixSdkBidding"

    /**
     * Ubix SDK初始化器
     */
    const val UbixSdkInitializer = "com.meishu.amys.biz.initializer.UbixSdkInitializer"

    /**
     * Ubix SDK加载器
     */
    const val UbixSdkLoader = "com.meishu.amys.biz.loader.UbixSdkLoader"


    /*##########VLION#############*/
    /**
     * VLION SDK竞价
     */
    const val VlionSdkBidding = "com.meishu.amys.biz.bidding.VlionSdkBidding"

    /**
     * VLION SDK初始化器
     */
    const val VlionSdkInitializer = "com.meishu.amys.biz.initializer.VlionSdkInitializer"

    /**
     * VLION SDK加载器
     */
    const val VlionSdkLoader = "com.meishu.amys.biz.loader.VlionSdkLoader"


    /*##########     JD     #############*/

    const val JdSdkLoader = "com.meishu.amys.biz.loader.JdSdkLoader"

    /**
     * JD SDK初始化器
     */
    const val JdSdkInitializer = "com.meishu.amys.biz.initializer.JdSdkInitializer"


    /*##########     CSJ     #############*/

    const val CsjSdkLoader = "com.meishu.amys.biz.loader.CsjSdkLoader"

    const val CsjSdkInitializer = "com.meishu.amys.biz.initializer.CsjSdkInitializer"

    /**
     * Among the networks in this object, JD and Google have no bidding entry, while CSJ has one.
     */
    const val CsjSdkBidding = "com.meishu.amys.biz.bidding.CsjSdkBidding"


    /*##########     Google     #############*/

    const val GoogleSdkLoader = "com.meishu.amys.biz.loader.GoogleSdkLoader"

    /**
     * Like JD, Google has only a loader name and an initializer name here.
     */
    const val GoogleSdkInitializer = "com.meishu.amys.biz.initializer.GoogleSdkInitializer"


}
