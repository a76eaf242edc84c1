/*
 * Callbacks through which DiaryPresenter delivers entries, energy balls, monthly mood counts, user
 * details, collection results, failures and the logged-out state to the diary screen.
 */
package com.nordevio.ui.fragment.diary;

import com.nordevio.bean.DiaryBean;

import java.util.List;

public interface IDiaryView {

    void getDiaryListSuccess(List<DiaryBean.DataBean.DiaryListBean> diaryList);

    void getIntegralListSuccess(List<DiaryBean.DataBean.IntegralListBean> integralList);

    void getMoodmonthlyListSuccess(String days, List<DiaryBean.DataBean.MoodMonthlyBean> moodMonthly);

    void getUserInfoSuccess(String userHead, int scores, String treeUrl);

    void getDiaryDataFailed(String msg);

    void collectBallSuccess(int scores);

    void collectBallFailed(String msg);

    void unlogin();
}
