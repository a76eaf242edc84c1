/*
 * Settings screen whose click handler goes back, opens the account page, shows a cache message,
 * opens the protocol web page or logs out. Logout calls AccountModel.outLogin and, when the result
 * code is 1, clears stored account data. It then runs the global callbacks registered under keys 0
 * and 1 with null, finishes the host activity and starts MainActivity. Errors are printed and
 * their message is toasted.
 */
package com.nordevio.ui.fragment.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordevio.MainActivity;
import com.nordevio.R;
import com.nordevio.bean.ResultBean;
import com.nordevio.constant.Account;
import com.nordevio.model.account.AccountModel;
import com.nordevio.ui.fragment.html.WebFragmentImpl;
import com.nordevio.ui.fragment.mine.setting.account.AccountFragment;

import io.reactivex.functions.Consumer;

import xl.bride.base.fragment.BaseCompatFragment;
import xl.bride.callback.CallbackManager;
import xl.bride.callback.IGlobalCallback;
import xl.bride.utils.ToastUtils;

public class SettingFragment extends BaseCompatFragment {

    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;

    private AccountModel mAccountModel;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        tvTitle.setText("设置");
        // Created in initUI, so logout relies on the view having been set up first.
        mAccountModel = new AccountModel();
    }

    @OnClick({R.id.iv_back, R.id.tv_account, R.id.tv_cache, R.id.tv_protocol, R.id.btn_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressedSupport();
                break;
            case R.id.tv_account:
                getSupportDelegate().start(AccountFragment.newInstance());
                break;
            case R.id.tv_cache:
                ToastUtils.showToast("清除成功");
                break;
            case R.id.tv_protocol:
                // TITLE and LOAD_URL are the argument keys handed to WebFragmentImpl for the page
                // title and address.
                Bundle arguments = new Bundle();
                arguments.putString("TITLE", "咨询协议");
                arguments.putString("LOAD_URL", "http://app.example/article/consult");
                getSupportDelegate().start(WebFragmentImpl.newInstance(arguments));
                break;
            case R.id.btn_out:
                doOutLogin();
                break;
        }
    }

    private void doOutLogin() {
        mAccountModel.outLogin().subscribe(new Consumer<ResultBean>() {
            @Override
            public void accept(ResultBean resultBean) throws Exception {
                // Only code 1 counts as success; any other code leaves the account data and screen
                // unchanged.
                if (resultBean.getCode() == 1) {
                    Account.clearAll();
                    ToastUtils.showToast("退出成功");
                    // Each callback is looked up by its key and skipped when none is registered,
                    // so a missing listener cannot stop the logout.
                    IGlobalCallback<Integer> mineCallback = CallbackManager.getInstance().getCallback(0);
                    if (mineCallback != null) {
                        mineCallback.executeCallback(null);
                    }

                    IGlobalCallback<Integer> diaryCallback = CallbackManager.getInstance().getCallback(1);
                    if (diaryCallback != null) {
                        diaryCallback.executeCallback(null);
                    }
                    // The host activity is finished and a new MainActivity started, so the app
                    // continues from a fresh main screen after logout.
                    mActivity.finish();
                    startActivity(new Intent(_mActivity, MainActivity.class));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On a request error nothing is cleared; the stack trace is printed and the
                // error's message is toasted.
                throwable.printStackTrace();
                ToastUtils.showToast(throwable.getMessage());
            }
        });
    }
}
