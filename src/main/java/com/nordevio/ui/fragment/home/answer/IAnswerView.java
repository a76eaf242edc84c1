/*
 * Callbacks the answer screen gives its presenter: load the first questions and feedback, append a
 * question, end the quiz, and report the submit result.
 */
package com.nordevio.ui.fragment.home.answer;

import com.nordevio.bean.AnswerBean;

import java.util.List;

public interface IAnswerView {

    void initData(String title, int questionCount, String teacherImage, String imageUrl, List<AnswerBean.DataBean.ListBean> list, AnswerBean.DataBean.Feedback feedback, Long questionId);

    void addQuestion(AnswerBean.DataBean.ListBean question);

    void finishQuestion();

    void submitSuccess(AnswerBean.DataBean.Feedback feedback, Long questionId);

    void submitFailed(String msg);
}
