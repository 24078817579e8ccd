/*
 * Adapts one native ad info object to the recycler feed ad contract. Each getter reads a text,
 * media or size field from the wrapped info object, and falls back to an empty string, zero or an
 * empty array when that object is null. bindAdToView registers the caller's views with the info
 * object, and its listener reports shows and clicks to the adapter given at construction, so
 * exposure and click reporting only start after that call. bindMediaView moves the info object's
 * video view into a container supplied by the caller. The playback controls and destroy have empty
 * bodies.
 */
package com.meishu.sdk.platform.ysy.feed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.meishu.amys.biz.AmysImageInfo;
import com.meishu.amys.biz.nativead.AmysNativeAdInfo;
import com.meishu.sdk.core.ad.recycler.RecyclerAdMediaListener;
import com.meishu.sdk.core.utils.LogUtil;
import com.meishu.sdk.platform.custom.recycler.MsCustomRecyclerAdapter;
import com.meishu.sdk.platform.custom.recycler.MsCustomRecyclerFeedAd;

import java.util.ArrayList;
import java.util.List;

public class YsyFeedNativeAd extends MsCustomRecyclerFeedAd {
    private static final String TAG = "YsyFeedNativeAd";
    /**
     * May be null; every method that reads it checks for null first.
     */
    private final AmysNativeAdInfo nativeAdInfo;
    private final MsCustomRecyclerAdapter adWrapper;

    public YsyFeedNativeAd(MsCustomRecyclerAdapter adWrapper, AmysNativeAdInfo nativeAdInfo) {
        // Passes null and the "AMYS" platform tag to the base class. The adapter is also kept in
        // its own field so the interaction listener can forward events to it.
        super(adWrapper, null, "AMYS");
        this.adWrapper = adWrapper;
        this.nativeAdInfo = nativeAdInfo;
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getActionText() {
        return nativeAdInfo != null ? nativeAdInfo.getActionButtonText() : "";
    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public int getAdPatternType() {
        // Chooses the pattern from the image count alone. A list of 2 or more images gives 13. A
        // list of 1, an empty or null list, or a null info object gives 12, even when getImgUrls
        // still returns one URL from getImageUrl.
        if (nativeAdInfo != null) {
            List<AmysImageInfo> imageInfoList = nativeAdInfo.getImageList();
            if (imageInfoList != null && imageInfoList.size() > 1) {
                return 13;
            }
        }
        return 12;
    }

    @Override
    public String getContent() {
        return nativeAdInfo != null ? nativeAdInfo.getDesc() : "";
    }

    @Override
    public String getDesc() {
        return nativeAdInfo != null ? nativeAdInfo.getDesc() : "";
    }

    @Override
    public long getDuration() {
        return nativeAdInfo != null ? nativeAdInfo.getVideoDuration() : 0L;
    }

    @Override
    public String getFrom() {
        return nativeAdInfo != null ? nativeAdInfo.getAdSource() : "";
    }

    @Override
    public String getFromId() {
        return "";
    }

    @Override
    public String getFromLogo() {
        return nativeAdInfo != null ? nativeAdInfo.getAdLogoUrl() : "";
    }

    @Override
    public int getHeight() {
        return nativeAdInfo != null ? nativeAdInfo.getVideoHeight() : 0;
    }

    @Override
    public String getIconUrl() {
        return nativeAdInfo != null ? nativeAdInfo.getIconUrl() : "";
    }

    @Override
    public String getIconTitle() {
        return "";
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public String[] getImgUrls() {
        if (nativeAdInfo != null) {
            List<AmysImageInfo> imageInfoList = nativeAdInfo.getImageList();
            if (null != imageInfoList && !imageInfoList.isEmpty()) {
                // The array has the same size as the list, so a null entry leaves a null slot. For
                // example, [image, null] yields {url, null}.
                String[] imgUrls = new String[imageInfoList.size()];
                for (int i = 0; i < imageInfoList.size(); i++) {
                    AmysImageInfo amysImageInfo = imageInfoList.get(i);
                    if (amysImageInfo != null) {
                        imgUrls[i] = amysImageInfo.getUrl();
                    }
                }
                return imgUrls;
            } else {
                // Falls back to the single image URL only when the image list is null or empty.
                String imageUrl = nativeAdInfo.getImageUrl();
                if (!TextUtils.isEmpty(imageUrl)) {
                    return new String[]{imageUrl};
                }
            }
        }
        // Returns an empty array rather than null when there is no info object and no image.
        return new String[0];
    }

    @Override
    public String getPackageName() {
        return "";
    }

    @Override
    public String getPlatform() {
        return "AMYS";
    }

    @Override
    public String getTitle() {
        return nativeAdInfo != null ? nativeAdInfo.getTitle() : "";
    }

    @Override
    public String getVideoUrl() {
        return nativeAdInfo != null ? nativeAdInfo.getVideoUrl() : "";
    }

    @Override
    public int getWidth() {
        return nativeAdInfo != null ? nativeAdInfo.getVideoWidth() : 0;
    }

    @Override
    public boolean isAdValid() {
        // With no info object the ad reports itself as valid. Otherwise it uses the info object's
        // own validity.
        return nativeAdInfo != null ? nativeAdInfo.isAdValid() : true;
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public void mute() {

    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void replay() {

    }

    @Override
    public void resumeVideo() {

    }

    @Override
    public void startVideo() {

    }

    @Override
    public void stopVideo() {

    }

    @Override
    public void unmute() {

    }

    @Override
    public void bindAdToView(Context context, ViewGroup container, List<View> clickViews) {
        if (nativeAdInfo != null && container != null) {
            try {
                // Takes the Activity from the context argument first and from the container's
                // context second. If neither is an Activity, null is passed on as it is.
                Activity activity = null;
                if (context instanceof Activity) {
                    activity = (Activity) context;
                } else if (container.getContext() instanceof Activity) {
                    activity = (Activity) container.getContext();
                }
                // The container is passed as a one-element view list alongside the container
                // itself. The caller's clickViews list is passed separately.
                List<View> container2 = new ArrayList<>();
                container2.add(container);
                // The listener maps clicks to onFeedAdClicked and shows to onFeedAdExposure,
                // passing this wrapper rather than the info object. Close events are ignored.
                nativeAdInfo.registerViewForInteraction(activity, container, container2, clickViews, null, new AmysNativeAdInfo.AdInteractionListener() {
                    @Override
                    public void onAdClick(AmysNativeAdInfo adRef) {
                        if (adWrapper != null) {
                            adWrapper.onFeedAdClicked(YsyFeedNativeAd.this);
                        }
                    }

                    @Override
                    public void onAdShow(AmysNativeAdInfo adRef) {
                        LogUtil.e(TAG, "ysy onAdShow");
                        if (adWrapper != null) {
                            adWrapper.onFeedAdExposure(YsyFeedNativeAd.this);
                        }
                    }

                    @Override
                    public void onAdClose(AmysNativeAdInfo adRef) {

                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bindMediaView(ViewGroup container, RecyclerAdMediaListener mediaListener) {
        if (nativeAdInfo != null && container != null) {
            try {
                View videoView = nativeAdInfo.getVideoView();
                if (videoView != null) {
                    // An Android View that still has a parent cannot be added to another
                    // ViewGroup, so the video view is detached from its previous parent first.
                    ViewParent parent = videoView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(videoView);
                    }
                    // The container is cleared so it holds only the video view. When getVideoView
                    // returns null, the container is left untouched.
                    container.removeAllViews();
                    // The video fills the container's width and wraps its height.
                    container.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
