/*
 * Retrofit endpoints for the diary feature: months that have entries, each month's records, a
 * single record's detail, the points list, mood page data and collecting balls. Every call posts a
 * token as a form field, and some add an id, time, page or debug value.
 */
package com.nordevio.services;

import com.nordevio.bean.DiaryBean;
import com.nordevio.bean.DiaryDetailBean;
import com.nordevio.bean.DiaryMonthlyBean;
import com.nordevio.bean.DiaryRecordBean;
import com.nordevio.bean.ResultBean;
import com.nordevio.bean.ScoresBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DiaryService {

    @FormUrlEncoded
    @POST(Api.DIARY_MONTHLY)
    Observable<DiaryMonthlyBean> getDiaryMonthly(@Field("token") String token);

    /**
     * The time value picks which month's records to return, matching entries from getDiaryMonthly.
     */
    @FormUrlEncoded
    @POST(Api.DIARY_MONTHLY_RECORD)
    Observable<DiaryRecordBean> getDiaryRecordList(@Field("token") String token, @Field("time") String time);

    @FormUrlEncoded
    @POST(Api.DIARY_RECORD_DETAIL)
    Observable<DiaryDetailBean> getDiaryRecordDetail(@Field("token") String token, @Field("id") String id);

    /**
     * The page number is sent as an int form field, so callers step through points pages by
     * incrementing it.
     */
    @FormUrlEncoded
    @POST(Api.DIARY_SCORE)
    Observable<ScoresBean> getScoresList(@Field("token") String token, @Field("page") int pageNow);

    /**
     * debug is passed as a plain int field.
     */
    @FormUrlEncoded
    @POST(Api.DIARY_INFO)
    Observable<DiaryBean> getDiaryInfo(@Field("token") String token, @Field("debug") int debug);

    @FormUrlEncoded
    @POST(Api.COLLECT_BALLS)
    Observable<ResultBean> collectBalls(@Field("token") String token, @Field("id") String id);
}
