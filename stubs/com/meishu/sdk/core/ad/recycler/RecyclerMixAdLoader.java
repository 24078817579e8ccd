// Stand-in for the Meishu ad SDK: the feed ad loader that custom adapters report to (the stand-in makes no adapters).
package com.meishu.sdk.core.ad.recycler;

import android.content.Context;

import com.meishu.sdk.core.loader.BaseAdLoader;

public class RecyclerMixAdLoader extends BaseAdLoader {
    public RecyclerMixAdLoader(Context context) {
        super(context);
    }

    /** The ad pattern the loader asked for (none: it loads nothing). */
    public int getAdPatternType() {
        return 0;
    }
}
