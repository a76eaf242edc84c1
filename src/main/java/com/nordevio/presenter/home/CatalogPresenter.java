/*
 * Loads a course's catalog and exchanges points for that course through the home model, reporting
 * to the catalog view. A code-1 catalog reply fans out into a chapter-list call and a course-info
 * call. A code-1 conversion reply calls convertSuccess. Both requests stop the loader on every
 * outcome and send code -1 to TokenUtils.onTokenExpired.
 */
package com.nordevio.presenter.home;

import android.app.Activity;

import com.nordevio.bean.CatalogBean;
import com.nordevio.bean.ResultBean;
import com.nordevio.model.home.HomeModel;
import com.nordevio.ui.fragment.home.catalog.ICatologView;
import com.nordevio.utils.TokenUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import xl.bride.base.BasePresenter;
import xl.bride.ui.loader.BrideLoader;

/**
 * 目录
 */
public class CatalogPresenter extends BasePresenter<HomeModel, ICatologView> {


    /**
     * Used only for TokenUtils.onTokenExpired on code -1.
     */
    private Activity mActivity;

    public CatalogPresenter(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected HomeModel getModel() {
        return new HomeModel();
    }

    /**
     * 获取目录详情
     */
    public void getCatalogInfo(String id) {
        mRxManager.register(mIModel.getCatalogInfo(id).subscribe(new Consumer<CatalogBean>() {
            @Override
            public void accept(CatalogBean catalogBean) throws Exception {
                BrideLoader.stopLoading();
                int code = catalogBean.getCode();
                if (code == -1) {
                    TokenUtils.onTokenExpired(mActivity);
                    return;
                }
                if (code == 1) {
                    // Data is read without a null check, so a code-1 reply must carry it. The
                    // chapter list is passed on exactly as returned, null included.
                    CatalogBean.DataBean dataBean = catalogBean.getData();
                    List<CatalogBean.DataBean.CourseChapterListBean> list = dataBean.getCourse_chapter_list();
                    mIView.getCourseChapterSuccess(list);
                    // The course id is turned into a string with String.valueOf before it goes to
                    // the view, after the chapter list has already been delivered.
                    mIView.getCourseInfoSuccess(String.valueOf(dataBean.getId()), dataBean.getIs_pay(), dataBean.getIs_consult(), dataBean.getName(), dataBean.getPrice(), dataBean.getCover(), dataBean.getSynopsis());


                } else {
                    mIView.getCourseFailed(catalogBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            // Transport errors only log and stop the loader; the view receives no call on this
            // path.
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                BrideLoader.stopLoading();
            }
        }));
    }

    /**
     * 兑换积分
     */
    public void convertScores(String courseId) {
        mRxManager.register(mIModel.convertScores(courseId).subscribe(new Consumer<ResultBean>() {
            @Override
            public void accept(ResultBean resultBean) throws Exception {
                BrideLoader.stopLoading();
                int code = resultBean.getCode();
                if (code == -1) {
                    TokenUtils.onTokenExpired(mActivity);
                    return;
                }
                if (code == 1) {
                    mIView.convertSuccess();
                } else {
                    // Codes other than 1 and -1 pass the server message to convertFailed.
                    mIView.convertFailed(resultBean.getMessage());
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // As with the catalog request, a transport error here leaves the view uncalled.
                throwable.printStackTrace();
                BrideLoader.stopLoading();
            }
        }));
    }

    @Override
    public void onStart() {

    }
}
