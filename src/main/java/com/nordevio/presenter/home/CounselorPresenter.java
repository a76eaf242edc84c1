/*
 * Fetches a course's teachers and records the user joining a course with a chosen teacher, both
 * through the home model, and reports to the counselor view. Each reply first stops the loader.
 * Code -1 then goes to TokenUtils.onTokenExpired, code 1 reaches the success callback, and other
 * codes pass the server message to the failed callback.
 */
package com.nordevio.presenter.home;

import android.app.Activity;

import com.nordevio.bean.CourseTeacherBean;
import com.nordevio.bean.ResultBean;
import com.nordevio.model.home.HomeModel;
import com.nordevio.ui.fragment.home.counselor.ICounselorView;
import com.nordevio.utils.TokenUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import xl.bride.base.BasePresenter;
import xl.bride.ui.loader.BrideLoader;

/**
 * 指导老师
 */
public class CounselorPresenter extends BasePresenter<HomeModel, ICounselorView> {

    /**
     * Kept only to pass to TokenUtils.onTokenExpired.
     */
    private Activity mActivity;

    public CounselorPresenter(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected HomeModel getModel() {
        return new HomeModel();
    }

    /**
     * 获取指导老师
     */
    public void getCourseTeacher(String id) {
        mRxManager.register(mIModel.getCourseTeacher(id).subscribe(new Consumer<CourseTeacherBean>() {
            @Override
            public void accept(CourseTeacherBean courseTeacherBean) throws Exception {
                BrideLoader.stopLoading();
                int code = courseTeacherBean.getCode();
                if (code == -1) {
                    TokenUtils.onTokenExpired(mActivity);
                    return;
                }
                if (code == 1) {
                    List<CourseTeacherBean.DataBean> dataBeanList = courseTeacherBean.getData();
                    // A code-1 reply with a null or empty teacher list returns without any view
                    // call, neither success nor failure.
                    if (dataBeanList == null || dataBeanList.size() == 0) {
                        return;
                    }
                    mIView.getCourseTeacherSuccess(dataBeanList);
                } else {
                    mIView.getCourseTeacherFailed(courseTeacherBean.getMessage());
                }

            }
        }, new Consumer<Throwable>() {
            // Transport errors are logged and the loading state ends, but no view method is
            // called.
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                BrideLoader.stopLoading();
            }
        }));
    }

    /**
     * 确认加入
     */
    public void joinChapter(String courseId, String teacherId) {
        // Both ids go to the model together in one request. joinSuccess takes no arguments, so the
        // view gets neither id back.
        mRxManager.register(mIModel.joinChapter(courseId, teacherId).subscribe(new Consumer<ResultBean>() {
            @Override
            public void accept(ResultBean resultBean) throws Exception {
                BrideLoader.stopLoading();
                int code = resultBean.getCode();
                if (code == -1) {
                    TokenUtils.onTokenExpired(mActivity);
                    return;
                }
                if (code == 1) {
                    mIView.joinSuccess();
                } else {
                    mIView.joinFailed(resultBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            // The join error path, like the teacher one, makes no view call.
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
