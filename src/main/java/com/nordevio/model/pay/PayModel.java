/*
 * Requests payment data for a course from PayService, reading the stored token from Account.
 * Unlike the other models, it does not extend BaseModel.
 */
package com.nordevio.model.pay;

import com.nordevio.bean.AlipayBean;
import com.nordevio.bean.WxPayBean;
import com.nordevio.constant.Account;
import com.nordevio.services.PayService;

import io.reactivex.Observable;

import xl.bride.helper.RetrofitCreateHelper;
import xl.bride.helper.RxHelper;

public class PayModel {
    /**
     * Sends the fixed third argument "1"; wxPay sends "2" to its own call.
     */
    public Observable<AlipayBean> alipay(String course_id){
        return RetrofitCreateHelper.createApi(PayService.class,"http://api.example/").alipay(Account.getToken(),course_id,"1").compose(RxHelper.rxSchedulerHelper());
    }
    public Observable<WxPayBean> wxPay(String course_id){
        return RetrofitCreateHelper.createApi(PayService.class,"http://api.example/").wxPay(Account.getToken(),course_id,"2").compose(RxHelper.rxSchedulerHelper());
    }
}
