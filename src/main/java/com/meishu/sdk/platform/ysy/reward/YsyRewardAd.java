/*
 * Wraps a loaded AmysRewardVideoAd for the custom reward framework, forwarding readiness checks,
 * showing and destroying to it; YsyRewardAdapter creates one per successful load.
 */
package com.meishu.sdk.platform.ysy.reward;

import android.app.Activity;

import com.meishu.amys.biz.rewardvideo.AmysRewardVideoAd;
import com.meishu.sdk.platform.custom.reward.MsCustomRewardAd;

public class YsyRewardAd extends MsCustomRewardAd {
    private final AmysRewardVideoAd amysRewardVideoAd;

    public YsyRewardAd(YsyRewardAdapter adapter, AmysRewardVideoAd amysRewardVideoAd) {
        super(adapter, "AMYS");
        this.amysRewardVideoAd = amysRewardVideoAd;
    }

    @Override
    public void destroy() {
        if (amysRewardVideoAd != null) {
            // Anything thrown by the SDK's destroy is caught and printed rather than passed to the
            // caller.
            try {
                amysRewardVideoAd.destroy();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isAdValid() {
        if (amysRewardVideoAd != null) {
            return amysRewardVideoAd.isAdReady();
        }
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // With a null ad or activity nothing is shown and no error is reported.
        if (amysRewardVideoAd != null && activity != null) {
            amysRewardVideoAd.showAd(activity);
        }
    }
}
