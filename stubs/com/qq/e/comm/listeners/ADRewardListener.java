// Stand-in for the GDT (Tencent) ad SDK: told when a video earns its reward.
package com.qq.e.comm.listeners;

import java.util.Map;

public interface ADRewardListener {
    void onReward(Map<String, Object> map);
}
