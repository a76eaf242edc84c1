/*
 * Fetches one page of the user's courses through MineModel and reports it to ICourseView. The
 * success consumer stops the loader and sends code -1 to TokenUtils. For code 1 it reads the
 * paging numbers from the response. Any other code, and any thrown error, goes to
 * getCourseListFailed with the server or exception message.
 */
package com.nordevio.presenter.mine;

import android.app.Activity;

import com.nordevio.bean.MineCourseBean;
import com.nordevio.model.mine.MineModel;
import com.nordevio.ui.fragment.mine.course.ICourseView;
import com.nordevio.utils.TokenUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import xl.bride.base.BasePresenter;
import xl.bride.ui.loader.BrideLoader;

public class CoursePresenter extends BasePresenter<MineModel, ICourseView> {

    /**
     * Used only when the server reports an expired token.
     */
    private Activity mActivity;

    public CoursePresenter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    protected MineModel getModel() {
        return new MineModel();
    }

    /**
     * page is passed straight to the model. The page numbers used below come from the response,
     * not from this argument.
     */
    public void mineCourse(int page){
        mRxManager.register(mIModel.mineCourse(page).subscribe(new Consumer<MineCourseBean>() {
            @Override
            public void accept(MineCourseBean mineCourseBean) throws Exception {
                BrideLoader.stopLoading();
                int code = mineCourseBean.getCode();
                if(code == -1){
                    TokenUtils.onTokenExpired(mActivity);
                }else if(code == 1){
                    MineCourseBean.DataBean dataBean = mineCourseBean.getData();
                    int currentPage = dataBean.getCurrentPage();
                    int totalPage = dataBean.getTotalPage();

                    List<MineCourseBean.DataBean.ListBean> listBeans = dataBean.getList();
                    // When the reported page is the last one, noMoreData is called before the list
                    // is delivered; for example currentPage 3 and totalPage 3 gives noMoreData and
                    // then getCourseListSuccess(3, list).
                    if(currentPage == totalPage){
                        mIView.noMoreData();
                    }
                    // The list is passed on even when it is null or empty, unlike the appointment
                    // and test-record presenters, which skip such pages.
                    mIView.getCourseListSuccess(currentPage,listBeans);
                }else{
                    mIView.getCourseListFailed(mineCourseBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                BrideLoader.stopLoading();
                mIView.getCourseListFailed(throwable.getMessage());
            }
        }));
    }

    @Override
    public void onStart() {

    }
}
