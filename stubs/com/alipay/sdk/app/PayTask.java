// Stand-in for Alipay's PayTask (a billing service that is not rebuilt): every payment answers "cancelled"
// unless a test has set the answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Set by a test only: the map payV2 answers instead of the cancelled one. */
    public static Map<String, String> testAnswer;

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once with a fixed map; the real PayTask runs an Alipay payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (testAnswer != null) return new HashMap<>(testAnswer);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }
}
