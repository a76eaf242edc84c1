/*
 * Consultant API calls: listing consultants and booking one, each with caller-supplied parameters.
 * Both methods build the service anew and apply RxHelper's scheduler transformer, and neither adds
 * the stored token, so any credentials must already be in the map.
 */
package com.nordevio.model.consult;

import com.nordevio.bean.ConsulorBean;
import com.nordevio.bean.ResultBean;
import com.nordevio.services.ConsultorService;

import io.reactivex.Observable;

import java.util.HashMap;

import xl.bride.base.BaseModel;
import xl.bride.helper.RetrofitCreateHelper;
import xl.bride.helper.RxHelper;

public class ConsultModel extends BaseModel {

    public Observable<ConsulorBean> getConsultorList(HashMap<String, String> params) {
        return RetrofitCreateHelper.createApi(ConsultorService.class, "http://api.example/")
                .getConsultorList(params)
                .compose(RxHelper.rxSchedulerHelper());
    }

    public Observable<ResultBean> subscribeConsulor(HashMap<String, String> params) {
        return RetrofitCreateHelper.createApi(ConsultorService.class, "http://api.example/")
                .subscribeConsulor(params)
                .compose(RxHelper.rxSchedulerHelper());
    }
}
