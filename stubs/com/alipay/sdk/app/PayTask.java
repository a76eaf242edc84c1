// Stand-in for the Alipay SDK's PayTask: the billing service is not available here, so every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    // the SDK's result map; "9000" in resultStatus would mean paid, which this never answers
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "The billing service is not available here: nothing was paid.");
        return result;
    }
}
