/*
 * Retrofit calls that ask the server to prepare Alipay or WeChat payments, both posting token, id
 * and type to the same path and differing only in the bean type parsed from the response.
 */
package com.nordevio.services;

import com.nordevio.bean.AlipayBean;
import com.nordevio.bean.WxPayBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayService {

    @FormUrlEncoded
    @POST(Api.ALIPAY)
    Observable<AlipayBean> alipay(@Field("token") String token, @Field("id") String id, @Field("type") String type);

    @FormUrlEncoded
    @POST(Api.WXPAY)
    Observable<WxPayBean> wxPay(@Field("token") String token, @Field("id") String id, @Field("type") String type);
}
