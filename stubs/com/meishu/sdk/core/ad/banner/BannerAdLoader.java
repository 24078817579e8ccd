// Stand-in for the Meishu ad SDK: the banner ad loader that custom adapters report to (the stand-in makes no adapters).
package com.meishu.sdk.core.ad.banner;

import android.content.Context;

import com.meishu.sdk.core.loader.BaseAdLoader;

public class BannerAdLoader extends BaseAdLoader {
    public BannerAdLoader(Context context) {
        super(context);
    }
}
