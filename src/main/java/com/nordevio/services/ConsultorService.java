/*
 * Retrofit endpoints for booking a consultant and listing consultants, both posted as form fields
 * taken from a caller-built map.
 */
package com.nordevio.services;

import com.nordevio.bean.ConsulorBean;
import com.nordevio.bean.ResultBean;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ConsultorService {

    @FormUrlEncoded
    @POST(Api.SUBSCRIBE_CONSULOR)
    Observable<ResultBean> subscribeConsulor(@FieldMap HashMap<String, String> params);

    /**
     * SearchPresenter.getConsulterList supplies token and keyword in this map.
     */
    @FormUrlEncoded
    @POST(Api.CONSULTOR_LIST)
    Observable<ConsulorBean> getConsultorList(@FieldMap HashMap<String, String> params);
}
