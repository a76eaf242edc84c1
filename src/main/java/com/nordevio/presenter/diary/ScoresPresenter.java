/*
 * Loads one page of the score list through the diary model and reports it to the scores view. The
 * last page is flagged separately from delivering its items. The page number is passed straight to
 * the model, and the reply's current page is handed back to the view along with the list.
 */
package com.nordevio.presenter.diary;

import android.app.Activity;

import com.nordevio.bean.ScoresBean;
import com.nordevio.model.diary.DiaryModel;
import com.nordevio.ui.fragment.diary.scores.IScoresView;
import com.nordevio.utils.TokenUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import xl.bride.base.BasePresenter;
import xl.bride.ui.loader.BrideLoader;

/**
 * 分数列表
 */
public class ScoresPresenter extends BasePresenter<DiaryModel, IScoresView> {

    /**
     * Passed to TokenUtils.onTokenExpired on code -1.
     */
    private Activity mActivity;

    public ScoresPresenter(Activity activity) {
        mActivity = activity;
    }



    @Override
    protected DiaryModel getModel() {
        return new DiaryModel();
    }



    /**
     * 获取分数列表
     */
    public void getScoresList(int page) {
        mRxManager.register(mIModel.getScoresList(page).subscribe(new Consumer<ScoresBean>() {
            @Override
            public void accept(ScoresBean scoresBean) throws Exception {
                BrideLoader.stopLoading();
                int code = scoresBean.getCode();
                if (code == -1) {
                    TokenUtils.onTokenExpired(mActivity);
                    return;
                }
                if (code == 1) {
                    ScoresBean.DataBean dataBean = scoresBean.getData();
                    // A code-1 reply with null data produces no view call at all.
                    if (dataBean != null) {
                        int currentPage = dataBean.getCurrentPage();
                        int totalPage = dataBean.getTotalPage();
                        List<ScoresBean.DataBean.ListBean> list = dataBean.getList();
                        // The last-page check runs before the empty-list check, so noMoreData
                        // fires even when the final page is empty. For page 3 of 3 with two items,
                        // noMoreData is called first, then getScoresListSuccess(3, list).
                        if (currentPage == totalPage) {
                            mIView.noMoreData();
                        }
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        mIView.getScoresListSuccess(currentPage, list);
                    }

                } else {
                    // Other codes report the server message. Code -1 never gets here because of
                    // the early return above.
                    mIView.getScoresListFailed(scoresBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                BrideLoader.stopLoading();
                mIView.getScoresListFailed(throwable.getMessage());
            }
        }));

    }



    @Override
    public void onStart() {

    }
}
