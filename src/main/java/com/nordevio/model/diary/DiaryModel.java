/*
 * Diary API calls. Each one builds the service, passes the token that Account holds at call time
 * and applies RxHelper's scheduler transformer. Because the token is read on every call, a login
 * or logout takes effect on the next request without a new model.
 */
package com.nordevio.model.diary;

import com.nordevio.bean.DiaryBean;
import com.nordevio.bean.DiaryDetailBean;
import com.nordevio.bean.DiaryMonthlyBean;
import com.nordevio.bean.DiaryRecordBean;
import com.nordevio.bean.ResultBean;
import com.nordevio.bean.ScoresBean;
import com.nordevio.constant.Account;
import com.nordevio.services.DiaryService;

import io.reactivex.Observable;

import xl.bride.base.BaseModel;
import xl.bride.helper.RetrofitCreateHelper;
import xl.bride.helper.RxHelper;

public class DiaryModel extends BaseModel {

    private DiaryService api() {
        return RetrofitCreateHelper.createApi(DiaryService.class, "http://api.example/");
    }

    public Observable<DiaryBean> getDiaryInfo() {
        // debug 0: the normal (non-debug) data.
        return api().getDiaryInfo(Account.getToken(), 0).compose(RxHelper.rxSchedulerHelper());
    }

    /**
     * The id travels as a String, as in getDiaryRecordDetail, so a numeric id must be converted by
     * the caller.
     */
    public Observable<ResultBean> collectBalls(String id) {
        return api().collectBalls(Account.getToken(), id).compose(RxHelper.rxSchedulerHelper());
    }

    public Observable<DiaryRecordBean> getDiaryRecordList(String monthly) {
        return api().getDiaryRecordList(Account.getToken(), monthly).compose(RxHelper.rxSchedulerHelper());
    }

    /**
     * page is passed through unchanged; this class keeps no paging state, so callers track which
     * page comes next.
     */
    public Observable<ScoresBean> getScoresList(int page) {
        return api().getScoresList(Account.getToken(), page).compose(RxHelper.rxSchedulerHelper());
    }

    public Observable<DiaryDetailBean> getDiaryRecordDetail(String id) {
        return api().getDiaryRecordDetail(Account.getToken(), id).compose(RxHelper.rxSchedulerHelper());
    }

    public Observable<DiaryMonthlyBean> getDiaryMonthly() {
        return api().getDiaryMonthly(Account.getToken()).compose(RxHelper.rxSchedulerHelper());
    }
}
