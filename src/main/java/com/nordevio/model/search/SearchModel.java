/*
 * Loads search data through MineService and a filtered consultant list through ConsultorService.
 * Each call builds its service with the same base URL and composes RxHelper.rxSchedulerHelper().
 */
package com.nordevio.model.search;

import com.nordevio.bean.ConsulorBean;
import com.nordevio.bean.SearchBean;
import com.nordevio.constant.Account;
import com.nordevio.services.ConsultorService;
import com.nordevio.services.MineService;

import io.reactivex.Observable;

import java.util.HashMap;

import xl.bride.base.BaseModel;
import xl.bride.helper.RetrofitCreateHelper;
import xl.bride.helper.RxHelper;

public class SearchModel extends BaseModel {
    /**
     * Takes no parameters; the only input is the token Account holds when this is called.
     */
    public Observable<SearchBean> getSearchData(){
        return RetrofitCreateHelper.createApi(MineService.class, "http://api.example/")
                .getSearchData(Account.getToken())
                .compose(RxHelper.rxSchedulerHelper());
    }
    /**
     * The filter keys come entirely from params; no token is added here.
     */
    public Observable<ConsulorBean> getConsultorList(HashMap<String,String> params){
        return RetrofitCreateHelper.createApi(ConsultorService.class,"http://api.example/")
                .getConsultorList(params)
                .compose(RxHelper.rxSchedulerHelper());
    }
}
