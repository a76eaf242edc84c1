/*
 * Runs a question-by-question quiz. getQuestionList loads every question into mList, nextQuestion
 * hands them to the view one at a time using mCurrentPosition, and submit turns the answered items
 * into JSON and sends them with the id. The question id saved on load is passed back to the view
 * after a successful submit, so it is null unless a load has succeeded first.
 */
package com.nordevio.presenter.home;

import android.app.Activity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.nordevio.bean.AnswerBean;
import com.nordevio.bean.ResultX;
import com.nordevio.model.home.HomeModel;
import com.nordevio.ui.fragment.home.answer.IAnswerView;
import com.nordevio.utils.TokenUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xl.bride.base.BasePresenter;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.ToastUtils;

/**
 * 答题
 */
public class AnswerPresenter extends BasePresenter<HomeModel, IAnswerView> {


    /**
     * Used only to hand to TokenUtils.onTokenExpired on code -1.
     */
    private Activity mActivity;
    /**
     * 问题列表
     */
    List<AnswerBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * This is the index of the next question to show. It starts at 0, and getQuestionList sets it
     * back to 0 when it refills mList.
     */
    int mCurrentPosition;//当前题目位置
    Integer mIsFinish; //0为还未答题 1为已经答完，反馈
    /**
     * Set by each successful load and passed to submitSuccess.
     */
    Long mQuestionId;

    public AnswerPresenter(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected HomeModel getModel() {
        return new HomeModel();
    }

    /**
     * 获取答题列表
     */
    public void getQuestionList(String id) {
        mRxManager.register(mIModel.getQuestionList(id).subscribe(new Consumer<AnswerBean>() {
            @Override
            public void accept(AnswerBean answerBean) throws Exception {
                BrideLoader.stopLoading();
                if (answerBean.code == -1) {
                    TokenUtils.onTokenExpired(mActivity);
                    return;
                }
                if (answerBean.code == 1) {
                    AnswerBean.DataBean dataBean = answerBean.data;
                    mQuestionId = dataBean.question_id;
                    mIsFinish = dataBean.is_finish;//保存是否已答完的字段
                    // The list is cleared before it is refilled, so a second load replaces the
                    // questions rather than adding to them.
                    mList.clear();
                    mList.addAll(answerBean.data.list);
                    mCurrentPosition = 0;
                    // When is_finish is 0 the view gets null instead of the list. Any other value
                    // passes the same mList object the presenter keeps.
                    mIView.initData(dataBean.question_title, mList.size(), dataBean.teacher_img, dataBean.user_img, dataBean.is_finish == 0 ? null : mList, dataBean.feedback, dataBean.question_id);
                    // If the quiz is not finished, the first question is added at once and the
                    // position moves to 1, so the next nextQuestion call adds the second item.
                    if (dataBean.is_finish != 1) {
                        mIView.addQuestion(mList.get(mCurrentPosition));
                        mCurrentPosition++;
                    }
                } else {
                    ToastUtils.showToast("数据异常 " + answerBean.message);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                BrideLoader.stopLoading();
                ToastUtils.showToast(throwable.getMessage());
            }
        }));
    }

    /**
     * 下一个问题
     */
    public void nextQuestion() {
        // With three questions, a fresh load leaves the position at 1. Two calls add items 1 and 2
        // and move the position to 3. The third call finds 3 > 2 and calls finishQuestion. An
        // empty list reaches this branch on the first call.
        if (mCurrentPosition > mList.size() - 1) {
            ToastUtils.showToast("答题结束，请提交");
            mIView.finishQuestion();
        } else {
            mIView.addQuestion(mList.get(mCurrentPosition));
            mCurrentPosition++;
        }
    }

    /**
     * 最终提交
     */
    public void submit(List<MultiItemEntity> list, String id) {
        List answerList = new ArrayList();
        for (MultiItemEntity item : list) {
            // Each entry must be an AnswerBean.DataBean.ListBean, or the cast throws
            // ClassCastException.
            AnswerBean.DataBean.ListBean itemBean = (AnswerBean.DataBean.ListBean) item;
            HashMap<String, Object> map = new HashMap<>();
            map.put("question_id", itemBean.id);
            // Type 4 items always send an empty answer string, whatever their answer field holds.
            map.put("answer", itemBean.question_type == 4 ? "" : itemBean.answer);
            map.put("type", itemBean.question_type);
            answerList.add(map);
        }
        Gson gson = new Gson();
        // The payload is a JSON array with one object per item, each holding question_id, answer
        // and type.
        String json = gson.toJson(answerList);
        mRxManager.register(mIModel.finishAnswer(json, id).subscribe(new Consumer<ResultX>() {
            @Override
            public void accept(ResultX resultX) throws Exception {
                BrideLoader.stopLoading();
                if (resultX.code == -1) {
                    TokenUtils.onTokenExpired(mActivity);
                    return;
                }
                if (resultX.code == 1) {
                    mIView.submitSuccess(resultX.data, mQuestionId);
                } else {
                    mIView.submitFailed(resultX.message);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                BrideLoader.stopLoading();
                mIView.submitFailed(throwable.getMessage());
            }
        }));

    }

    @Override
    public void onStart() {

    }
}
