/*
 * Carries whether a payment succeeded as an event object.
 */
package com.nordevio.bean;

/**
 * @description: 支付成功与失败
 */
public class EventPay {
    public EventPay(boolean pay) {
        this.pay = pay;
    }

    /**
     * The field is a boxed Boolean, and the constructor autoboxes the primitive argument into it.
     */
    public Boolean pay;
}
