// Stand-in for Huawei push: no push token is ever issued; the token task fails.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.entity.TokenResult;

public class HmsInstanceIdEx {
    public static HmsInstanceIdEx getInstance(Context context) {
        return new HmsInstanceIdEx();
    }

    public Task<TokenResult> getToken() {
        return new Task<>(null, new Exception("Huawei Mobile Services unavailable"));
    }
}
