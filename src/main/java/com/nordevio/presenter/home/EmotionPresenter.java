/*
 * Loads the second-level mood options for a chosen mood and submits a diary entry through the home
 * model, reporting to the emotion view. Both requests stop the loader on every reply and send code
 * -1 to TokenUtils.onTokenExpired. The mood list is delivered only when it has entries, and the
 * diary map is sent unchanged.
 */
package com.nordevio.presenter.home;

import android.app.Activity;

import com.nordevio.bean.ResultBean;
import com.nordevio.bean.SecondMoodBean;
import com.nordevio.model.home.HomeModel;
import com.nordevio.ui.fragment.home.emotion.IEmotionView;
import com.nordevio.utils.TokenUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import xl.bride.base.BasePresenter;
import xl.bride.ui.loader.BrideLoader;

/**
 * 情绪
 */
public class EmotionPresenter extends BasePresenter<HomeModel, IEmotionView> {

    /**
     * Passed to TokenUtils.onTokenExpired on code -1.
     */
    private Activity mActivity;

    public EmotionPresenter(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected HomeModel getModel() {
        return new HomeModel();
    }

    /**
     * 获取情绪二级列表
     */
    public void getSecondEmotion(String moodId) {
        mRxManager.register(mIModel.getSecondMood(moodId).subscribe(new Consumer<SecondMoodBean>() {
            @Override
            public void accept(SecondMoodBean secondMoodBean) throws Exception {
                BrideLoader.stopLoading();
                int code=secondMoodBean.getCode();
                if (code==-1){
                    TokenUtils.onTokenExpired(mActivity);
                    return;
                }
                if (code==1){
                    List<SecondMoodBean.DataBean> beanList=secondMoodBean.getData();
                    // A null or empty list returns quietly; of the replies, only codes other than 1
                    // and -1 reach getSecondMoodFailed.
                    if (beanList==null || beanList.size()==0){
                        return;
                    }
                    mIView.getSecondMoodSuccess(beanList);
                }else {
                    mIView.getSecondMoodFailed(secondMoodBean.getMessage());
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                BrideLoader.stopLoading();
                // Unlike a code-1 reply with an empty list, a transport error does reach
                // getSecondMoodFailed, carrying the exception message.
                mIView.getSecondMoodFailed(throwable.getMessage());
            }
        }));
    }


    /**
     * 提交日记
     */
    public void submitDiary(HashMap<String, String> map) {
        // The caller builds the whole request map and nothing is added here, unlike the counselor
        // list request, which puts in the token itself.
        mRxManager.register(mIModel.submitDiary(map).subscribe(new Consumer<ResultBean>() {
            @Override
            public void accept(ResultBean resultBean) throws Exception {
                BrideLoader.stopLoading();
                int code= resultBean.getCode();
                if (code==-1){
                    TokenUtils.onTokenExpired(mActivity);
                    return;
                }
                if (code==1){
                    // On code 1 the view is told only that the submit succeeded; no reply data is
                    // passed on.
                    mIView.submitSuccess();
                }else {
                    mIView.submitFailed(resultBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            // Transport errors only log and stop the loader; submitFailed is not called here.
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                BrideLoader.stopLoading();
            }
        }));
    }

    @Override
    public void onStart() {

    }
}
