/*
 * Wraps one loaded express feed ad for the recycler base class; showing hands the container to the
 * SDK ad, and the validity check and cleanup also pass to it.
 */
package com.meishu.sdk.platform.ysy.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meishu.amys.biz.feed.AmysFeedAd;
import com.meishu.sdk.core.ad.recycler.ExpressMediaListener;
import com.meishu.sdk.platform.custom.recycler.MsCustomRecyclerExpressAd;

import java.util.List;

public class YsyFeedExpressAd extends MsCustomRecyclerExpressAd {

    private final AmysFeedAd amysFeedAd;

    public YsyFeedExpressAd(YsyFeedAdapter adapter, AmysFeedAd amysFeedAd) {
        super(adapter, "AMYS");
        this.amysFeedAd = amysFeedAd;
    }

    @Override
    public void bindAdToView(Context activity, ViewGroup adContainer, List<View> clickableViews) {
        // Nothing is shown when the container is null; the context and the clickable views are not
        // used.
        if (amysFeedAd != null && adContainer != null) {
            amysFeedAd.showAd(adContainer);
        }
    }

    @Override
    public void setExpressMediaListener(final ExpressMediaListener listener) {
    }

    @Override
    public boolean isNativeExpress() {
        return true;
    }

    @Override
    public boolean isAdValid() {
        // Validity comes from isAdReady; with no ad object the wrapper reports itself as valid.
        if (amysFeedAd != null) {
            return amysFeedAd.isAdReady();
        }
        return true;
    }

    @Override
    public void destroy() {
        if (amysFeedAd != null) {
            // Errors thrown while destroying are printed and not passed on to the caller.
            try {
                amysFeedAd.destroy();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getPlatform() {
        return "AMYS";
    }

    @Override
    public int getAdPatternType() {
        return 0;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }
}
