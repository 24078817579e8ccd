// Stand-in for the Meishu ad SDK: the base of a custom reward-video adapter.
package com.meishu.sdk.platform.custom.reward;

import com.meishu.sdk.core.ad.reward.RewardVideoLoader;
import com.meishu.sdk.core.domain.SdkAdInfo;
import com.meishu.sdk.platform.custom.MsCustomAdapter;

import java.util.Map;

public abstract class MsCustomRewardAdapter extends MsCustomAdapter<RewardVideoLoader> {
    public MsCustomRewardAdapter(RewardVideoLoader adLoader, SdkAdInfo sdkAdInfo) {
        super(adLoader, sdkAdInfo);
    }

    public void onVideoStart(MsCustomRewardAd ad) {
    }

    public void onReward(MsCustomRewardAd ad, Map<String, Object> rewardInfo) {
    }

    public void onVideoCompleted(MsCustomRewardAd ad) {
    }
}
