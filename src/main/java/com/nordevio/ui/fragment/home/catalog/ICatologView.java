/*
 * CatalogFragment implements these callbacks to receive the course info, the chapter list, load
 * errors and the outcome of a convert request.
 */
package com.nordevio.ui.fragment.home.catalog;

import com.nordevio.bean.CatalogBean;

import java.util.List;

public interface ICatologView {
    void getCourseInfoSuccess(String courseId, int isPay, int isConsult, String courseName, String priceCurrent, String headImg, String resume);
    void getCourseChapterSuccess(List<CatalogBean.DataBean.CourseChapterListBean> list);
    void getCourseFailed(String msg);

    void convertSuccess();

    void convertFailed(String msg);
}
