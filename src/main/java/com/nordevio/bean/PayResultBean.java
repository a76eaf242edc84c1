/*
 * Wraps the result Map that AlipayUtils posts, keeping only its resultStatus and result entries.
 */
package com.nordevio.bean;

import java.util.Map;

/**
 * function: 支付宝支付结果
 */
public class PayResultBean {
    private String resultStatus;
    private String result;

    public PayResultBean(Map<String, String> rawResult) {
        // Map.get returns null for a missing key, so either getter can return null.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
