// Stand-in for the Meishu ad SDK: the reward video ad loader that custom adapters report to (the stand-in makes no adapters).
package com.meishu.sdk.core.ad.reward;

import android.content.Context;

import com.meishu.sdk.core.loader.BaseAdLoader;

public class RewardVideoLoader extends BaseAdLoader {
    public RewardVideoLoader(Context context) {
        super(context);
    }
}
