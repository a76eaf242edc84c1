/*
 * Loads one page of the user's appointments through MineModel's mineAppointment and reports it to
 * ISubscribeView. Both consumers stop the loader first. Code -1 goes to TokenUtils and code 1
 * delivers the page. Other codes, and thrown errors, go to getSubscribeListFailed with the server
 * or exception message.
 */
package com.nordevio.presenter.mine;

import android.app.Activity;

import com.nordevio.bean.MineAppointBean;
import com.nordevio.model.mine.MineModel;
import com.nordevio.ui.fragment.mine.subcribe.ISubscribeView;
import com.nordevio.utils.TokenUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import xl.bride.base.BasePresenter;
import xl.bride.ui.loader.BrideLoader;

public class SubscribePersenter extends BasePresenter<MineModel, ISubscribeView> {

    private Activity mActivity;

    public SubscribePersenter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    protected MineModel getModel() {
        return new MineModel();
    }

    public void getSubscribeList(int page) {
        mRxManager.register(mIModel.mineAppointment(page).subscribe(new Consumer<MineAppointBean>() {
            @Override
            public void accept(MineAppointBean mineAppointBean) throws Exception {
                BrideLoader.stopLoading();
                int code = mineAppointBean.getCode();
                if (code == -1){
                    TokenUtils.onTokenExpired(mActivity);
                } else if (code == 1) {
                    MineAppointBean.DataBean dataBean = mineAppointBean.getData();

                    int currentPage = dataBean.getCurrentPage();
                    int totalPage = dataBean.getTotalPage();
                    List<MineAppointBean.DataBean.ListBean> listBeans = dataBean.getList();
                    // noMoreData depends only on currentPage equalling totalPage and is called
                    // before any list is delivered; with currentPage 4 of 4 and an empty list, the
                    // view gets noMoreData and nothing else.
                    if(currentPage == totalPage){
                        mIView.noMoreData();
                    }
                    // Null or empty pages are not forwarded, so getSubscribeListSuccess only ever
                    // receives at least one item.
                    if(listBeans != null && listBeans.size() != 0){
                        mIView.getSubscribeListSuccess(currentPage,listBeans);
                    }
                } else {
                    mIView.getSubscribeListFailed(mineAppointBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                BrideLoader.stopLoading();
                mIView.getSubscribeListFailed(throwable.getMessage());
            }
        }));
    }

    @Override
    public void onStart() {

    }
}
