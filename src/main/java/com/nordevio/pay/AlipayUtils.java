/*
 * Runs the payment SDK's payV2 call on a new thread and posts the raw result Map to the given
 * Handler, which delivers it on that handler's own thread.
 */
package com.nordevio.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付: 结果 Map 以 what 0 发给 handler
 */
public class AlipayUtils {

    public static void alipay(final Activity activity, final Handler handler, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                Message msg = new Message();
                // The handler should match on what 0 and cast obj to Map<String, String>, which
                // PayResultBean can wrap.
                msg.what = 0;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
