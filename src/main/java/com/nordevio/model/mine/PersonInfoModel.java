/*
 * Builds MineService calls that change the user's profile: uploading one multipart file with a
 * caller-supplied token, and posting a map of profile fields. Both return Observables that send
 * nothing until subscribed.
 */
package com.nordevio.model.mine;

import com.nordevio.bean.ResultBean;
import com.nordevio.bean.UploadFileBean;
import com.nordevio.services.MineService;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.http.Part;

import xl.bride.base.BaseModel;
import xl.bride.helper.RetrofitCreateHelper;
import xl.bride.helper.RxHelper;

public class PersonInfoModel extends BaseModel {
    public Observable<UploadFileBean> uploadFile(String token, @Part MultipartBody.Part file) {
        return RetrofitCreateHelper.createApi(MineService.class, "http://api.example/")
                .uploadFile(token, file)
                .compose(RxHelper.rxSchedulerHelper());
    }

    /**
     * Passes the caller's map straight through; nothing here adds the stored token, so every key
     * the endpoint needs must already be in params.
     */
    public Observable<ResultBean> updatePersonalInfo(HashMap<String, String> params) {
        return RetrofitCreateHelper.createApi(MineService.class,"http://api.example/")
                .updatePersonalInfo(params)
                .compose(RxHelper.rxSchedulerHelper());

    }
}
