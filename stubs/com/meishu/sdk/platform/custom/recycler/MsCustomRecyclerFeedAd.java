// Stand-in for the Meishu ad SDK: a feed ad drawn by the app from its parts, from a custom adapter.
package com.meishu.sdk.platform.custom.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.recycler.RecyclerAdMediaListener;
import com.meishu.sdk.platform.custom.MsCustomAd;

import java.util.List;

public abstract class MsCustomRecyclerFeedAd extends MsCustomAd {
    public MsCustomRecyclerFeedAd(MsCustomRecyclerAdapter adapter, Object adData, String platform) {
        super(adapter, platform);
    }

    public abstract String getTitle();

    public abstract String getDesc();

    public abstract String getContent();

    public abstract String getActionText();

    public abstract String getAppName();

    public abstract String getPackageName();

    public abstract String getIconUrl();

    public abstract String getIconTitle();

    public abstract String[] getImgUrls();

    public abstract String getVideoUrl();

    public abstract long getDuration();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract String getFrom();

    public abstract String getFromId();

    public abstract String getFromLogo();

    public abstract int getAdPatternType();

    public abstract int getInteractionType();

    public abstract boolean isNativeExpress();

    public abstract void bindAdToView(Context context, ViewGroup container, List<View> clickViews);

    public abstract void bindMediaView(ViewGroup container, RecyclerAdMediaListener mediaListener);

    public abstract void startVideo();

    public abstract void pauseVideo();

    public abstract void resumeVideo();

    public abstract void stopVideo();

    public abstract void replay();

    public abstract void mute();

    public abstract void unmute();
}
