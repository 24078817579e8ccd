// Stand-in for the Meishu ad SDK: a feed ad drawn by its ad source, from a custom adapter.
package com.meishu.sdk.platform.custom.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.recycler.ExpressMediaListener;
import com.meishu.sdk.platform.custom.MsCustomAd;

import java.util.List;

public abstract class MsCustomRecyclerExpressAd extends MsCustomAd {
    public MsCustomRecyclerExpressAd(MsCustomRecyclerAdapter adapter, String platform) {
        super(adapter, platform);
    }

    public abstract void bindAdToView(Context context, ViewGroup adContainer, List<View> clickableViews);

    public abstract void setExpressMediaListener(ExpressMediaListener listener);

    public abstract boolean isNativeExpress();

    public abstract int getAdPatternType();

    public abstract int getInteractionType();
}
