/*
 * Asks the model for the counselor list using the stored token and passes a non-empty result to
 * the view. Only a reply with code 1 and at least one entry reaches getConsultorListSuccess.
 * Replies with other codes, and empty lists, end once the loader is stopped.
 */
package com.nordevio.presenter.consult;

import android.app.Activity;

import com.nordevio.bean.ConsulorBean;
import com.nordevio.constant.Account;
import com.nordevio.model.consult.ConsultModel;
import com.nordevio.ui.fragment.consult.IConsultView;
import com.nordevio.utils.TokenUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import xl.bride.base.BasePresenter;
import xl.bride.ui.loader.BrideLoader;

/**
 * Presenter for the counselor list. Its error path stops the loader and hands the error to the view.
 */
public class ConsultPresenter extends BasePresenter<ConsultModel, IConsultView> {

    /**
     * Kept only to hand to TokenUtils.onTokenExpired when a reply carries code -1.
     */
    private Activity mActivity;

    public ConsultPresenter(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected ConsultModel getModel() {
        return new ConsultModel();
    }

    /**
     * 获取心理咨询师列表
     */
    public void getConsulterList() {
        // The request map holds one entry: the current token under the key "token", read fresh on
        // each call.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Account.getToken());
        mRxManager.register(mIModel.getConsultorList(map).subscribe(new Consumer<ConsulorBean>() {
            @Override
            public void accept(ConsulorBean consulorBean) throws Exception {
                // The loader is stopped before anything else, so it ends on every reply path,
                // including the early returns below.
                BrideLoader.stopLoading();
                int code = consulorBean.code;
                // Code -1 goes to TokenUtils.onTokenExpired and nothing reaches the view.
                if (code == -1) {
                    TokenUtils.onTokenExpired(mActivity);
                    return;
                }
                // Codes other than 1 and -1 fall through this check with no view call.
                if (code == 1) {
                    List<ConsulorBean.DataBean> consulorBeanData = consulorBean.data;
                    if (consulorBeanData == null || consulorBeanData.size() == 0) {
                        return;
                    }
                    mIView.getConsultorListSuccess(consulorBeanData);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                BrideLoader.stopLoading();
                mIView.getConsultorListFailed(throwable.getMessage());
            }
        }));

    }

    @Override
    public void onStart() {

    }
}
