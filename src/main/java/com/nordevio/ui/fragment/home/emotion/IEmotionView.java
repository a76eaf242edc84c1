/*
 * Callbacks through which the presenter reports the outcome of loading secondary moods and
 * submitting a diary.
 */
package com.nordevio.ui.fragment.home.emotion;

import com.nordevio.bean.SecondMoodBean;

import java.util.List;

public interface IEmotionView {
    void getSecondMoodSuccess(List<SecondMoodBean.DataBean> list);

    void getSecondMoodFailed(String msg);

    void submitSuccess();

    void submitFailed(String msg);
}
