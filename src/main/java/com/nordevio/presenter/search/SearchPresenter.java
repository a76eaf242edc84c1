/*
 * Drives the search screen by subscribing to SearchModel streams and forwarding results to
 * ISearchView. Each request stops the BrideLoader spinner first, then branches on the response
 * code: -1 hands off to token-expiry handling, 1 delivers data, and other codes may report
 * failure. Subscriptions go into mRxManager from BasePresenter, so they share the presenter's
 * lifecycle. getSearchData fetches history and hot lists; getConsulterList sends the current
 * account token and a keyword.
 */
package com.nordevio.presenter.search;

import android.app.Activity;

import com.nordevio.bean.ConsulorBean;
import com.nordevio.bean.SearchBean;
import com.nordevio.constant.Account;
import com.nordevio.model.search.SearchModel;
import com.nordevio.ui.fragment.search.ISearchView;
import com.nordevio.utils.TokenUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import xl.bride.base.BasePresenter;
import xl.bride.ui.loader.BrideLoader;

/**
 * Connects SearchModel to ISearchView. The Activity is kept only so it can be passed to
 * TokenUtils.onTokenExpired when the server answers with code -1.
 */
public class SearchPresenter extends BasePresenter<SearchModel, ISearchView> {

    private Activity mActivity;

    public SearchPresenter(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    protected SearchModel getModel() {
        return new SearchModel();
    }

    /**
     * Loads the search page data; a successful response fills two view callbacks, history then
     * hot, from one response.
     */
    public void getSearchData() {
        mRxManager.register(mIModel.getSearchData().subscribe(new Consumer<SearchBean>() {
            @Override
            public void accept(SearchBean searchBean) throws Exception {
                // Stopped before branching so the spinner clears on every code, including token
                // expiry.
                BrideLoader.stopLoading();
                int code = searchBean.getCode();
                if (code == -1) {
                    TokenUtils.onTokenExpired(mActivity);
                } else if (code == 1) {
                    SearchBean.DataBean dataBean = searchBean.getData();
                    // With code 1 but no data object, neither history nor hot callback fires and
                    // no failure is reported either.
                    if (dataBean != null) {
                        mIView.getHistoryDataSuccess(dataBean.getHistory());
                        mIView.getHotDataSuccess(dataBean.getHot());
                    }
                } else {
                    // Any code other than -1 or 1 is shown to the user through the server's
                    // message text.
                    mIView.getSearchFailed(searchBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Network or parsing errors end up in the same failure callback as server errors,
                // using the exception message.
                throwable.printStackTrace();
                BrideLoader.stopLoading();
                mIView.getSearchFailed(throwable.getMessage());
            }
        }));
    }

    /**
     * Builds form params from Account.getToken() and the keyword, so a search made while signed
     * out sends whatever token Account holds.
     */
    public void getConsulterList(String keyword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", Account.getToken());
        params.put("keyword",keyword);
        mRxManager.register(mIModel.getConsultorList(params).subscribe(new Consumer<ConsulorBean>() {
            @Override
            public void accept(ConsulorBean consulorBean) throws Exception {
                BrideLoader.stopLoading();
                int code = consulorBean.code;
                if (code == -1) {
                    TokenUtils.onTokenExpired(mActivity);
                } else if (code == 1) {
                    List<ConsulorBean.DataBean> consulorBeanData = consulorBean.data;
                    // Codes other than -1 or 1 produce no view callback here, unlike
                    // getSearchData, so the screen only sees the stopped spinner.
                    mIView.getConsultorListSuccess(consulorBeanData);
                }
            }
        },new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                BrideLoader.stopLoading();
                mIView.getSearchFailed(throwable.getMessage());
            }
        }));
    }
}
