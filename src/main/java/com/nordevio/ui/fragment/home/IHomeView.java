package com.nordevio.ui.fragment.home;

import com.nordevio.bean.HomeBean;

import java.util.List;

/**
 * Home screen callbacks: banner, mood and course data each arrive through their own method, and
 * failures are reported through getDataFailed.
 */
public interface IHomeView {

    /**
     * 获取轮播图数据成功
     *
     * @param data
     */
    void getBannerDataSuccess(List<HomeBean.DataBean.SlideListBean> data);

    /**
     * 获取心情事件数据成功
     *
     * @param data
     */
    void getMoodDataSuccess(List<HomeBean.DataBean.MoodListBean> data);

    /**
     * 获取课程数据成功
     *
     * @param data
     */
    void getCourseDataSuccess(List<HomeBean.DataBean.CourseListBean> data);

    /**
     * 获取数据失败
     *
     * @param msg
     */
    void getDataFailed(String msg);
}
