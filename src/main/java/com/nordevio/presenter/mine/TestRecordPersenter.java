/*
 * Pages through the user's test records fetched with MineModel's getTestRecordList and reports
 * them to ITestRecordView, in the same way the appointment list is handled. Both consumers stop
 * the loader first. Code -1 goes to TokenUtils and code 1 delivers the page. Other codes, and
 * errors, reach getTestListFailed with a message.
 */
package com.nordevio.presenter.mine;

import android.app.Activity;

import com.nordevio.bean.TestBean;
import com.nordevio.model.mine.MineModel;
import com.nordevio.ui.fragment.mine.test.ITestRecordView;
import com.nordevio.utils.TokenUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import xl.bride.base.BasePresenter;
import xl.bride.ui.loader.BrideLoader;

public class TestRecordPersenter extends BasePresenter<MineModel, ITestRecordView> {

    /**
     * Kept only for the expired-token handler.
     */
    private Activity mActivity;

    public TestRecordPersenter(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected MineModel getModel() {
        return new MineModel();
    }

    public void getTestRecordList(int page) {
        mRxManager.register(mIModel.getTestRecordList(page).subscribe(new Consumer<TestBean>() {
            @Override
            public void accept(TestBean testBean) throws Exception {
                BrideLoader.stopLoading();
                int code = testBean.getCode();
                if(code == -1){
                    TokenUtils.onTokenExpired(mActivity);
                }else if(code == 1){
                    TestBean.DataBean dataBean = testBean.getData();
                    int currentPage = dataBean.getCurrentPage();
                    int totalPage = dataBean.getTotalPage();
                    List<TestBean.DataBean.ListBean> listBeans = dataBean.getList();
                    // On the last page noMoreData comes first; for example currentPage 2 of 2 with
                    // five records gives noMoreData, then getTestListSuccess(2, records).
                    if(currentPage == totalPage){
                        mIView.noMoreData();
                    }
                    // A null or empty page never reaches getTestListSuccess, though noMoreData
                    // above may already have fired.
                    if(listBeans != null && listBeans.size() != 0){
                        mIView.getTestListSuccess(currentPage,listBeans);
                    }
                }else{
                    mIView.getTestListFailed(testBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                BrideLoader.stopLoading();
                mIView.getTestListFailed(throwable.getMessage());
            }
        }));
    }

    @Override
    public void onStart() {

    }
}
