/*
 * Account API calls. Each method builds the service through RetrofitCreateHelper and wraps the
 * call in RxHelper's scheduler transformer, so callers only subscribe. Parameter maps are passed
 * through as given; outLogin is the only call that adds the stored token itself, and getBitmapCode
 * sends an empty map.
 */
package com.nordevio.model.account;

import com.nordevio.bean.BitmapCodeBean;
import com.nordevio.bean.LoginSuccessBean;
import com.nordevio.bean.ResultBean;
import com.nordevio.constant.Account;
import com.nordevio.services.AccountServices;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.HashMap;

import xl.bride.base.BaseModel;
import xl.bride.helper.RetrofitCreateHelper;
import xl.bride.helper.RxHelper;

public class AccountModel extends BaseModel {

    private AccountServices api() {
        // The service is built anew on each call, and nothing is cached between requests.
        return RetrofitCreateHelper.createApi(AccountServices.class, "http://api.example/");
    }

    public Observable<BitmapCodeBean> getBitmapCode() {
        // This is the only call here that returns an Observable rather than a Flowable, so callers
        // subscribe to it differently.
        return api().getBitmapCode(new HashMap<String, String>())
                .compose(RxHelper.rxSchedulerHelper());
    }

    public Flowable<ResultBean> getPhoneCode(HashMap<String, String> params) {
        return api().getPhoneCode(params).compose(RxHelper.rxSchedulerHelper());
    }

    public Flowable<LoginSuccessBean> doLogin(HashMap<String, String> params) {
        return api().doLogin(params).compose(RxHelper.rxSchedulerHelper());
    }

    public Flowable<ResultBean> register(HashMap<String, String> params) {
        return api().register(params).compose(RxHelper.rxSchedulerHelper());
    }

    public Flowable<ResultBean> forgetPwd(HashMap<String, String> params) {
        return api().forgetPwd(params).compose(RxHelper.rxSchedulerHelper());
    }

    public Flowable<ResultBean> outLogin() {
        // The token is read when the call is made, so "" is sent when nobody is logged in.
        return api().outLogin(Account.getToken()).compose(RxHelper.rxSchedulerHelper());
    }

    public Flowable<ResultBean> updatePhone(HashMap<String, String> params) {
        return api().updatePhone(params).compose(RxHelper.rxSchedulerHelper());
    }

    public Flowable<ResultBean> updatePwd(HashMap<String, String> params) {
        return api().updatePwd(params).compose(RxHelper.rxSchedulerHelper());
    }
}
