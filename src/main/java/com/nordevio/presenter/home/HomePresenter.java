/*
 * Loads the home screen data through HomeModel and splits the response into the banner, mood and
 * course lists for IHomeView. getHomeList subscribes once and registers the subscription with
 * mRxManager. The success consumer stops the BrideLoader spinner before it looks at the result
 * code, so the loader is cleared whatever code comes back.
 */
package com.nordevio.presenter.home;

import android.app.Activity;

import com.nordevio.bean.HomeBean;
import com.nordevio.model.home.HomeModel;
import com.nordevio.ui.fragment.home.IHomeView;
import com.nordevio.utils.TokenUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import xl.bride.base.BasePresenter;
import xl.bride.ui.loader.BrideLoader;

public class HomePresenter extends BasePresenter<HomeModel, IHomeView> {
    /**
     * Host activity, kept so that an expired token (code -1) can be handed to TokenUtils.
     */
    private Activity mActivity;

    public HomePresenter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    protected HomeModel getModel() {
        return new HomeModel();
    }

    @Override
    public void onStart() {

    }

    //首页数据
    public void getHomeList() {
        // Code -1 goes to the token-expiry handler and code 1 delivers the lists; any other code
        // only stops the loader.
        mRxManager.register(mIModel.getHomeList().subscribe(new Consumer<HomeBean>() {
            @Override
            public void accept(HomeBean homeBean) throws Exception {
                BrideLoader.stopLoading();
                int code = homeBean.getCode();
                if(code == -1){
                    TokenUtils.onTokenExpired(mActivity);
                } else if (code == 1) {
                    HomeBean.DataBean data = homeBean.getData();

                    //banner数据
                    List<HomeBean.DataBean.SlideListBean> slideList = data.getSlide_list();
                    // Each list is checked on its own, so an empty mood list still lets the banner
                    // and course lists through.
                    if (slideList != null && slideList.size() != 0) {
                        mIView.getBannerDataSuccess(slideList);
                    }

                    List<HomeBean.DataBean.MoodListBean> moodList = data.getMood_list();
                    if (moodList != null && moodList.size() != 0) {
                        mIView.getMoodDataSuccess(moodList);
                    }

                    List<HomeBean.DataBean.CourseListBean> courseList = data.getCourse_list();
                    if (courseList != null && courseList.size() != 0) {
                        mIView.getCourseDataSuccess(courseList);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors also clear the loader and pass the exception message, which can be null,
                // to getDataFailed.
                throwable.printStackTrace();
                BrideLoader.stopLoading();
                mIView.getDataFailed(throwable.getMessage());
            }
        }));
    }
}
