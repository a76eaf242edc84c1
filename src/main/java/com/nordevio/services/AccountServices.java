/*
 * Declares the Retrofit endpoints for account work: graphic verification code, login, SMS code,
 * registration, password reset, logout and changes to phone or password. Most calls take a HashMap
 * that Retrofit sends as form fields, while the graphic code goes out as query parameters. The
 * graphic code returns an Observable and the rest return Flowable.
 */
package com.nordevio.services;

import com.nordevio.bean.BitmapCodeBean;
import com.nordevio.bean.LoginSuccessBean;
import com.nordevio.bean.ResultBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface AccountServices {


    /**
     * A GET cannot carry a form body, so these params are appended to the URL as a query string.
     */
    @GET(Api.BITMAP_CODE)
    Observable<BitmapCodeBean> getBitmapCode(@QueryMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(Api.LOGIN)
    Flowable<LoginSuccessBean> doLogin(@FieldMap HashMap<String, String> params);


    @FormUrlEncoded
    @POST(Api.PHONE_CODE)
    Flowable<ResultBean> getPhoneCode(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(Api.REGISTER)
    Flowable<ResultBean> register(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(Api.FORGET_PWD)
    Flowable<ResultBean> forgetPwd(@FieldMap HashMap<String, String> params);

    /**
     * Logout needs only the token, sent as a single form field rather than a map.
     */
    @FormUrlEncoded
    @POST(Api.OUT_LOGIN)
    Flowable<ResultBean> outLogin(@Field("token") String token);

    @FormUrlEncoded
    @POST(Api.UPDATE_PHONE)
    Flowable<ResultBean> updatePhone(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(Api.UPDATE_PWD)
    Flowable<ResultBean> updatePwd(@FieldMap HashMap<String, String> params);

}
