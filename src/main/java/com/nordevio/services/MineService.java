/*
 * Retrofit endpoints for the personal centre: paged appointments, test records and courses,
 * profile info, version check, profile edits, avatar upload and search page data. Paged calls send
 * the page number with the token as form fields. The upload and search calls put the token in the
 * URL query instead, because a multipart or GET request has no form body.
 */
package com.nordevio.services;

import com.nordevio.bean.MineAppointBean;
import com.nordevio.bean.MineCourseBean;
import com.nordevio.bean.NewVersionBean;
import com.nordevio.bean.PersonalInfoBean;
import com.nordevio.bean.ResultBean;
import com.nordevio.bean.SearchBean;
import com.nordevio.bean.TestBean;
import com.nordevio.bean.UploadFileBean;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface MineService {

    /**
     * pageNow goes out as the page field; mineTestRecord and mineCourse page the same way.
     */
    @FormUrlEncoded
    @POST(Api.MINE_APPOINT)
    Observable<MineAppointBean> mineAppointment(@Field("token") String token, @Field("page") int pageNow);

    @FormUrlEncoded
    @POST(Api.MINE_TEST_RECORD)
    Observable<TestBean> mineTestRecord(@Field("token") String token, @Field("page") int pageNow);

    @FormUrlEncoded
    @POST(Api.MINE_COURSE)
    Observable<MineCourseBean> mineCourse(@Field("token") String token,@Field("page") int pageNow);

    @FormUrlEncoded
    @POST(Api.PERSONAL_INFO)
    Observable<PersonalInfoBean> getPersonalInfo(@Field("token") String token);

    /**
     * The version check and profile update forward the caller's whole map, token included.
     */
    @FormUrlEncoded
    @POST(Api.CHECK_NEW_VERSION)
    Observable<NewVersionBean> checkNewVersion(@FieldMap HashMap<String,String> params);

    @FormUrlEncoded
    @POST(Api.UPDATE_INFO)
    Observable<ResultBean> updatePersonalInfo(@FieldMap HashMap<String,String> params);

    /**
     * Multipart body holds only the file part, so the token rides in the query string.
     */
    @Multipart
    @POST(Api.UPLOAD_FILE)
    Observable<UploadFileBean> uploadFile(@Query("token") String token, @Part MultipartBody.Part file);


    /**
     * Returns the SearchBean that SearchPresenter.getSearchData unpacks into history and hot
     * lists.
     */
    @GET(Api.HISTORY_SEARCH)
    Observable<SearchBean> getSearchData(@Query("token")String token);
}
