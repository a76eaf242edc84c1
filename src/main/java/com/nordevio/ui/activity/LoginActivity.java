/*
 * Login screen that checks the phone number and password, shows a loader and hands both to the
 * account presenter, then reacts to the answer through the IAccountView callbacks. Only doLogin is
 * requested here, so only loginSuccess and loginFailed do any work and the other callbacks are
 * empty. On success it runs whatever is registered under global callback keys 0 and 1 before
 * closing. The forget and register links both open RegisterActivity, and the WAY_FUNC extra picks
 * which mode it starts in.
 */
package com.nordevio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordevio.R;
import com.nordevio.bean.BitmapCodeBean;
import com.nordevio.presenter.account.AccountPresenter;

import java.util.HashMap;

import xl.bride.base.BasePresenter;
import xl.bride.base.activity.BaseMVPCompatActivity;
import xl.bride.callback.CallbackManager;
import xl.bride.callback.IGlobalCallback;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.StatusBarUtils;
import xl.bride.utils.ToastUtils;

/**
 * 登录
 */

public class LoginActivity extends BaseMVPCompatActivity<AccountPresenter> implements IAccountView {
    @BindView(R.id.ll_container)
    LinearLayoutCompat llContainer;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.et_phone)
    AppCompatEditText etPhone;
    @BindView(R.id.et_pwd)
    AppCompatEditText etPwd;

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new AccountPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText("登入");
        // Top padding equal to the status bar height pushes the whole content, title bar included,
        // below the status bar.
        llContainer.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.iv_back, R.id.btn_login, R.id.tv_forget, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_login:
                // Trimmed first, so input made only of spaces counts as empty.
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请输入登入手机号码");
                    break;
                }
                // Only the length is checked, so any 11-character text passes while a 10- or
                // 12-character one is rejected.
                if (phone.length() != 11) {
                    ToastUtils.showToast("请输入正确手机号码");
                    break;
                }
                String pwd = etPwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToast("请输入登入密码");
                    break;
                }

                // The loader shown here is dismissed only in loginSuccess or loginFailed, so one
                // of them has to be called for each doLogin.
                BrideLoader.showLoading(this);
                HashMap<String, String> params = new HashMap<>();
                // Keys are the request parameter names the presenter receives.
                params.put("mobile", phone);
                params.put("password", pwd);
                mPresenter.doLogin(params);
                break;
            case R.id.tv_forget:
                // Same screen as registration; the FUNC_FORGET extra switches it to password
                // reset.
                Intent forgetIntent = new Intent(this, RegisterActivity.class);
                forgetIntent.putExtra(RegisterActivity.WAY_FUNC, RegisterActivity.FUNC_FORGET);
                startActivity(forgetIntent);
                break;
            case R.id.tv_register:
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                registerIntent.putExtra(RegisterActivity.WAY_FUNC, RegisterActivity.FUNC_REGISTER);
                startActivity(registerIntent);
                break;
        }
    }

    @Override
    public void getBitmapCodeSuccess(BitmapCodeBean.DataBean dataBean) {

    }

    @Override
    public void getPhoneCodeSuccess(String msg) {

    }

    @Override
    public void getPhoneCodeFailed(String msg) {

    }

    @Override
    public void findPwdSuccess(String msg) {

    }

    @Override
    public void findPwdFailed(String msg) {

    }

    @Override
    public void registerSuccess(String msg) {

    }

    @Override
    public void registerFailed(String msg) {

    }

    @Override
    public void loginSuccess() {
        BrideLoader.stopLoading();
        ToastUtils.showToast("登入成功");
        // Keys 0 and 1 may have nothing registered; each callback is null-checked and then run
        // with a null argument.
        IGlobalCallback mineCallback = CallbackManager.getInstance()
                .getCallback(0);
        if (mineCallback != null) mineCallback.executeCallback(null);
        IGlobalCallback diaryCallback = CallbackManager.getInstance()
                .getCallback(1);
        if (diaryCallback != null) diaryCallback.executeCallback(null);
        // Closing returns to the screen that opened login.
        finish();
    }

    @Override
    public void loginFailed(String msg) {
        BrideLoader.stopLoading();
        ToastUtils.showToast(msg);
    }
}
