// Stand-in for the Meishu ad SDK: a reward video from a custom adapter.
package com.meishu.sdk.platform.custom.reward;

import android.app.Activity;

import com.meishu.sdk.platform.custom.MsCustomAd;

public abstract class MsCustomRewardAd extends MsCustomAd {
    public MsCustomRewardAd(MsCustomRewardAdapter adapter, String platform) {
        super(adapter, platform);
    }

    public abstract void showAd(Activity activity);
}
