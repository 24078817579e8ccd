// Stand-in for the ad mediation SDK's ad description (the ad service is not rebuilt): what the ad server would say about one ad.
package com.meishu.amys.data.model;

public class AdvertisementInfo {
    public String id;
    public String adId;
    public String appId;
    public int adType;
    public String appReqId;
    public String requestId;
    public String adTitle;
    public String adContent;
    public String adTip;
    public String adImageUrl;
    public String adVideoUrl;
    public String icon;
    public String iconCopywriting;
    public String adDeepLink;
    public String redirectUrl;
    public String packageName;
    public String mediaExtra;
    public String biddingToken;
    public String budgetKey;
    public boolean budgetRes;
    public Boolean cacheRes;
    public String expireTime;
    public String eCPMLevel;
    public String ecpmLevel;
    public int adPositionType;
    public int adTemplateType;
    public int materialType;
    public int hasVideo;
    public int showType;
    public int skipType;
    public int combType;
    public int interstitialShowType;
    public int clickAreaLimitFlag;
    public float rockSpeed;
    public float rockAngle;
    public long forceDuration;
    public long fetchTimeout;
    public long showTime;
    public int defaultAdv;
    public boolean parallelFlag;
    public int biddingLevel;
    public int biddingType;
    public int adBiddingType;
    public int biddingLossReason;
    public double basePrice;
    public double salePrice;
    public double thirdMediaBidPrice;
    public boolean valid;
    public boolean isValid;
    public int errorCode;
    public String errorMsg;

    public String getAdVideoUrl_2() {
        return adVideoUrl;
    }

    public int getAdBiddingType() {
        return adBiddingType;
    }

    /** An ad that an ad-source SDK renders, rather than the ad server's own material. */
    public boolean isSdkAd() {
        return adType != 0;
    }

    /** The app's own promotion, whose events the app is not told about. */
    public boolean isBizAd() {
        return false;
    }

    public String adInfo() {
        return "adType:" + adType + ", adId:" + adId + ", title:" + adTitle;
    }
}
