/*
 * Loads the diary screen's data and records ball collection, each through the diary model, and
 * reports the results to the diary view. getDiaryInfo splits one reply into four view calls.
 * collectBalls sends only the ball id and echoes the score it was given back to the view on
 * success. Both methods stop the loader before any other handling, and both send transport errors
 * to the matching failed callback.
 */
package com.nordevio.presenter.diary;

import android.app.Activity;

import com.nordevio.bean.DiaryBean;
import com.nordevio.bean.ResultBean;
import com.nordevio.model.diary.DiaryModel;
import com.nordevio.ui.fragment.diary.IDiaryView;
import com.nordevio.utils.TokenUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import xl.bride.base.BasePresenter;
import xl.bride.ui.loader.BrideLoader;

public class DiaryPresenter extends BasePresenter<DiaryModel, IDiaryView> {

    /**
     * Used only by collectBalls, which passes it to TokenUtils.onTokenExpired on code -1.
     */
    private Activity mActivity;

    public DiaryPresenter(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected DiaryModel getModel() {
        return new DiaryModel();
    }

    /**
     * 获取日记信息
     */
    public void getDiaryInfo() {
        mRxManager.register(mIModel.getDiaryInfo().subscribe(new Consumer<DiaryBean>() {
            @Override
            public void accept(DiaryBean diaryBean) throws Exception {
                BrideLoader.stopLoading();
                int code = diaryBean.code;
                if (code == 1) {
                    // On code 1, data is read without a null check, so a success reply must carry
                    // a data object. The four view calls below run in a fixed order: integral
                    // list, then monthly moods with data.days, then head image, integral and tree
                    // url, then the diary list.
                    DiaryBean.DataBean diaryBeanData = diaryBean.data;
                    List<DiaryBean.DataBean.DiaryListBean> diaryList = diaryBeanData.diary_list;
                    List<DiaryBean.DataBean.IntegralListBean> integralList = diaryBeanData.integral_list;
                    List<DiaryBean.DataBean.MoodMonthlyBean> moodMonthlyList = diaryBeanData.mood_monthly;
                    String userHeadimg = diaryBeanData.user_headimg;
                    int userIntegral = diaryBeanData.user_integral;
                    //积分列表
                    mIView.getIntegralListSuccess(integralList);
                    //每月心情列表
                    mIView.getMoodmonthlyListSuccess(diaryBeanData.days, moodMonthlyList);
                    //用户信息
                    mIView.getUserInfoSuccess(userHeadimg, userIntegral, diaryBeanData.tree_url);
                    //日记本列表
                    mIView.getDiaryListSuccess(diaryList);
                } else if (code == -1) {
                    // Here code -1 calls the view's unlogin, whereas collectBalls passes -1 to
                    // TokenUtils.onTokenExpired instead.
                    mIView.unlogin();
                } else {
                    // Any code other than 1 and -1 hands the server's message to
                    // getDiaryDataFailed.
                    mIView.getDiaryDataFailed(diaryBean.message);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                BrideLoader.stopLoading();
                mIView.getDiaryDataFailed(throwable.getMessage());
            }
        }));

    }

    /**
     * 收集球
     */
    public void collectBalls(String id,int scores) {
        // Only the id goes to the model. The score never leaves the app and is handed back
        // unchanged, so collectBalls("7", 5) ends in collectBallSuccess(5) on code 1.
        mRxManager.register(mIModel.collectBalls(id).subscribe(new Consumer<ResultBean>() {
            @Override
            public void accept(ResultBean resultBean) throws Exception {
                BrideLoader.stopLoading();
                int code = resultBean.getCode();
                if (code == -1) {
                    TokenUtils.onTokenExpired(mActivity);
                    return;
                }
                if (code == 1) {
                    mIView.collectBallSuccess(scores);
                } else {
                    // Codes other than 1 and -1 report the reply message through
                    // collectBallFailed, the same callback the error path uses.
                    mIView.collectBallFailed(resultBean.getMessage());
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                BrideLoader.stopLoading();
                mIView.collectBallFailed(throwable.getMessage());
            }
        }));
    }

    @Override
    public void onStart() {

    }
}
