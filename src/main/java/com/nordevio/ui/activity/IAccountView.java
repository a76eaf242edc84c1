/*
 * Callbacks through which the results of captcha, SMS code, password reset, registration and login
 * requests reach a screen, mostly as success and failure pairs.
 */
package com.nordevio.ui.activity;

import com.nordevio.bean.BitmapCodeBean;

public interface IAccountView {
    void getBitmapCodeSuccess(BitmapCodeBean.DataBean dataBean);

    void getPhoneCodeSuccess(String msg);

    void getPhoneCodeFailed(String msg);

    void findPwdSuccess(String msg);

    void findPwdFailed(String msg);

    void registerSuccess(String msg);

    void registerFailed(String msg);

    void loginSuccess();

    void loginFailed(String msg);

}
