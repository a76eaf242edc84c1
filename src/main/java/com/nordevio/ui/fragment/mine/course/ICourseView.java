/*
 * Results a course-list presenter reports: a page of courses, a failure message, or that no more
 * pages remain.
 */
package com.nordevio.ui.fragment.mine.course;

import com.nordevio.bean.MineCourseBean;

import java.util.List;

public interface ICourseView {

    void getCourseListSuccess(int currentPager, List<MineCourseBean.DataBean.ListBean> dataBeans);

    void getCourseListFailed(String msg);

    void noMoreData();
}
