/*
 * Retrofit declarations whose posted form fields match the paths named in Api. Token-bearing calls
 * pass it as a plain form field, while the home list, second-level mood and course teacher calls
 * send none. Everything returns an RxJava Observable that callers subscribe to.
 */
package com.nordevio.services;

import com.nordevio.bean.AnswerBean;
import com.nordevio.bean.CatalogBean;
import com.nordevio.bean.CourseTeacherBean;
import com.nordevio.bean.HomeBean;
import com.nordevio.bean.ResultBean;
import com.nordevio.bean.ResultX;
import com.nordevio.bean.SecondMoodBean;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Home page, course, exam, mood and points endpoints.
 */
public interface HomeService {

    /**
     * Plain GET with no token or parameters, so the home list is fetched the same way whether or
     * not a user is signed in.
     */
    @GET(Api.HOME_LIST)
    Observable<HomeBean> getHomeList();

    /**
     * Chapter enrolment sends the chapter id and the chosen teacher id together with the token.
     */
    @FormUrlEncoded
    @POST(Api.JOIN_CHAPTER)
    Observable<ResultBean> joinChapter(@Field("token") String token, @Field("id") String id, @Field("teacher_id") String teacher_id);

    /***************课程**********************/
    @FormUrlEncoded
    @POST(Api.COURSE_CATALOG)
    Observable<CatalogBean> getCatalogInfo(@Field("token") String token, @Field("id") String id);

    /**
     * The id selects which test's questions come back as an AnswerBean.
     */
    @FormUrlEncoded
    @POST(Api.QUESTION_TEST)
    Observable<AnswerBean> getQuestionList(@Field("token") String token, @Field("id") String id);

    /**
     * All answers travel as one string in the list field, so the caller must serialise them before
     * calling.
     */
    @FormUrlEncoded
    @POST(Api.FINISH_ANSWER)
    Observable<ResultX> finishAnswer(@Field("token") String token, @Field("list") String data,@Field("exam_id")String exam_id);

    /********************日记***************************/

    @FormUrlEncoded
    @POST(Api.COURSE_TEACHER)
    Observable<CourseTeacherBean> getCourseTeacher(@Field("id") String id);


    /**
     * The main mood chosen by the user is sent as first_mood to fetch its second-level moods.
     */
    @FormUrlEncoded
    @POST(Api.SECOND_MOOD)
    Observable<SecondMoodBean> getSecondMood(@Field("first_mood") String mainMood);

    /**
     * The diary fields come from a caller-built map, so the token must be placed in it by the
     * caller.
     */
    @FormUrlEncoded
    @POST(Api.SUBMIT_DIARY)
    Observable<ResultBean> submitDiary(@FieldMap HashMap<String,String> params);

    /**
     * The productId argument is sent under the course_id field name.
     */
    @FormUrlEncoded
    @POST(Api.CONVERT_SCORES)
    Observable<ResultBean> convertScores(@Field("token") String token, @Field("course_id") String productId);
}
