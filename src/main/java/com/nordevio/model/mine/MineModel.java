/*
 * Wraps the MineService endpoints for the signed-in user's profile, version check, appointments,
 * courses and test records as Observables. Each method creates the service through
 * RetrofitCreateHelper with the same base URL, calls one endpoint and composes
 * RxHelper.rxSchedulerHelper() before returning the Observable. The caller must subscribe before
 * any request runs.
 */
package com.nordevio.model.mine;

import com.nordevio.bean.MineAppointBean;
import com.nordevio.bean.MineCourseBean;
import com.nordevio.bean.NewVersionBean;
import com.nordevio.bean.PersonalInfoBean;
import com.nordevio.bean.TestBean;
import com.nordevio.constant.Account;
import com.nordevio.services.MineService;

import io.reactivex.Observable;

import java.util.HashMap;

import xl.bride.base.BaseModel;
import xl.bride.helper.RetrofitCreateHelper;
import xl.bride.helper.RxHelper;

public class MineModel extends BaseModel {

    /**
     * Uses the token the caller passes in, not the one stored in Account.
     */
    public Observable<PersonalInfoBean> getPersonalInfo(String token) {
        return RetrofitCreateHelper.createApi(MineService.class, "http://api.example/")
                .getPersonalInfo(token)
                .compose(RxHelper.rxSchedulerHelper());
    }

    /**
     * Sends a new empty map, so this side adds no values to the request.
     */
    public Observable<NewVersionBean> checkNewVersion(){
        return RetrofitCreateHelper.createApi(MineService.class,"http://api.example/")
                .checkNewVersion(new HashMap<String, String>())
                .compose(RxHelper.rxSchedulerHelper());
    }

    /**
     * Reads Account.getToken() at call time, so it uses whatever token login last stored. The page
     * number goes through unchanged.
     */
    public Observable<MineAppointBean> mineAppointment(int page){
        return RetrofitCreateHelper.createApi(MineService.class,"http://api.example/")
                .mineAppointment(Account.getToken(),page)
                .compose(RxHelper.rxSchedulerHelper());
    }
    public Observable<MineCourseBean> mineCourse(int page){
        return RetrofitCreateHelper.createApi(MineService.class,"http://api.example/")
                .mineCourse(Account.getToken(),page)
                .compose(RxHelper.rxSchedulerHelper());
    }
    public Observable<TestBean> getTestRecordList(int page) {
        return RetrofitCreateHelper.createApi(MineService.class,"http://api.example/")
                .mineTestRecord(Account.getToken(),page)
                .compose(RxHelper.rxSchedulerHelper());
    }
}
