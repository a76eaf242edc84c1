/*
 * Home-screen, course and mood API calls. Each one builds the service, wraps the call in
 * RxHelper's scheduler transformer and returns an Observable. Most send the token read at call
 * time, but getHomeList, getCourseTeacher and getSecondMood send none, and submitDiary passes its
 * map through unchanged, so any token it needs must be in that map.
 */
package com.nordevio.model.home;

import com.nordevio.bean.AnswerBean;
import com.nordevio.bean.CatalogBean;
import com.nordevio.bean.CourseTeacherBean;
import com.nordevio.bean.HomeBean;
import com.nordevio.bean.ResultBean;
import com.nordevio.bean.ResultX;
import com.nordevio.bean.SecondMoodBean;
import com.nordevio.constant.Account;
import com.nordevio.services.HomeService;

import io.reactivex.Observable;

import java.util.HashMap;

import xl.bride.base.BaseModel;
import xl.bride.helper.RetrofitCreateHelper;
import xl.bride.helper.RxHelper;

public class HomeModel extends BaseModel {

    private HomeService api() {
        return RetrofitCreateHelper.createApi(HomeService.class, "http://api.example/");
    }

    public Observable<HomeBean> getHomeList() {
        return api().getHomeList().compose(RxHelper.rxSchedulerHelper());
    }

    public Observable<AnswerBean> getQuestionList(String id) {
        return api().getQuestionList(Account.getToken(), id).compose(RxHelper.rxSchedulerHelper());
    }

    /**
     * The answers arrive already serialized into one String, and this method does no encoding.
     */
    public Observable<ResultX> finishAnswer(String list, String examId) {
        return api().finishAnswer(Account.getToken(), list, examId).compose(RxHelper.rxSchedulerHelper());
    }

    public Observable<CatalogBean> getCatalogInfo(String id) {
        return api().getCatalogInfo(Account.getToken(), id).compose(RxHelper.rxSchedulerHelper());
    }

    public Observable<ResultBean> convertScores(String courseId) {
        return api().convertScores(Account.getToken(), courseId).compose(RxHelper.rxSchedulerHelper());
    }

    public Observable<CourseTeacherBean> getCourseTeacher(String id) {
        return api().getCourseTeacher(id).compose(RxHelper.rxSchedulerHelper());
    }

    /**
     * Both ids are Strings, sent in this order: course first, teacher second.
     */
    public Observable<ResultBean> joinChapter(String courseId, String teacherId) {
        return api().joinChapter(Account.getToken(), courseId, teacherId).compose(RxHelper.rxSchedulerHelper());
    }

    public Observable<SecondMoodBean> getSecondMood(String moodId) {
        return api().getSecondMood(moodId).compose(RxHelper.rxSchedulerHelper());
    }

    /**
     * This is the only call here that takes a parameter map rather than single values.
     */
    public Observable<ResultBean> submitDiary(HashMap<String, String> params) {
        return api().submitDiary(params).compose(RxHelper.rxSchedulerHelper());
    }
}
