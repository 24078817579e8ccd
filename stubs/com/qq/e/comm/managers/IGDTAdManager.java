// Stand-in for the GDT (Tencent) ad SDK: the bidding tokens of a started SDK.
package com.qq.e.comm.managers;

import java.util.Map;

public interface IGDTAdManager {
    String getBuyerId(Map<String, Object> params);

    String getSDKInfo(String posId);
}
