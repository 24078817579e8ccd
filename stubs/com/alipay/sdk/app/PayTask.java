// Stand-in for the Alipay SDK: every payment comes back unpaid (cancelled by the user) unless a test sets the result.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String RESULT_CANCELLED = "6001";
    private static String resultStatusForTest = RESULT_CANCELLED;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus that the next payments answer with. */
    public static void setResultStatusForTest(String resultStatus) {
        resultStatusForTest = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatusForTest);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
