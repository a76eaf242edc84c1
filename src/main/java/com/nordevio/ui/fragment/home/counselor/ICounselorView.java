/*
 * CounselorFragment implements these to receive the counselor list, a load failure, and the join
 * outcome.
 */
package com.nordevio.ui.fragment.home.counselor;

import com.nordevio.bean.CourseTeacherBean;

import java.util.List;

public interface ICounselorView {
    void getCourseTeacherSuccess(List<CourseTeacherBean.DataBean> list);
    void getCourseTeacherFailed(String msg);

    void joinSuccess();

    void joinFailed(String msg);
}
