/*
 * Runs the account flows (captcha image, phone code, login, registration and password reset)
 * against AccountModel and reports the results to an IAccountView. Each method subscribes to one
 * model Observable and registers the subscription with the inherited mRxManager. A response code
 * of 1 counts as success; any other code goes to the view's failure method with the server
 * message. Network errors print the stack trace and pass throwable.getMessage(), which can be
 * null, down the same failure path. Login is the step that stores the token other models later
 * read from Account.
 */
package com.nordevio.presenter.account;

import com.nordevio.bean.BitmapCodeBean;
import com.nordevio.bean.LoginSuccessBean;
import com.nordevio.bean.ResultBean;
import com.nordevio.constant.Account;
import com.nordevio.model.account.AccountModel;
import com.nordevio.ui.activity.IAccountView;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import xl.bride.base.BasePresenter;
import xl.bride.utils.ToastUtils;

public class AccountPresenter extends BasePresenter<AccountModel, IAccountView> {
    @Override
    protected AccountModel getModel() {
        return new AccountModel();
    }

    @Override
    public void onStart() {

    }
    public void getBitmapCode(){
        mRxManager.register(mIModel.getBitmapCode()
                .subscribe(new Consumer<BitmapCodeBean>() {
                    @Override
                    public void accept(BitmapCodeBean bitmapCodeBean) throws Exception {
                        // Unlike the other flows, failures here go to a toast rather than to the
                        // view, so the view gets no callback when the captcha request fails.
                        if(bitmapCodeBean.getCode()==1){
                            BitmapCodeBean.DataBean data = bitmapCodeBean.getData();
                            mIView.getBitmapCodeSuccess(data);
                        }else{
                            ToastUtils.showToast(bitmapCodeBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        ToastUtils.showToast(throwable.getMessage());
                    }
                }));
    }
    public void getPhoneCode(HashMap<String,String> params){
        mRxManager.register(mIModel.getPhoneCode(params)
                .subscribe(new Consumer<ResultBean>() {
                    @Override
                    public void accept(ResultBean resultBean) throws Exception {
                        if(resultBean.getCode()==1){
                            // Success and failure both pass the server message, so the view
                            // decides what to show.
                            mIView.getPhoneCodeSuccess(resultBean.getMessage());
                        }else{
                            mIView.getPhoneCodeFailed(resultBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mIView.getPhoneCodeFailed(throwable.getMessage());
                    }
                }));
    }

    public void doLogin(HashMap<String,String> params){
        mRxManager.register(mIModel.doLogin(params)
                .subscribe(new Consumer<LoginSuccessBean>() {
                    @Override
                    public void accept(LoginSuccessBean resultBean) throws Exception {
                        if(resultBean.getCode()==1){
                            LoginSuccessBean.DataBean dataBean = resultBean.getData();
                            // The token and user ID are saved only when data is present, but
                            // loginSuccess is called either way. With null data, Account keeps
                            // whatever it held before.
                            if(dataBean!=null){
                                // MineModel, PayModel and SearchModel read this token through
                                // Account.getToken() on each later request.
                                Account.setToken(dataBean.getToken());
                                Account.setUserId(dataBean.getId());
                            }
                            mIView.loginSuccess();
                        }else{
                            mIView.loginFailed(resultBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mIView.loginFailed(throwable.getMessage());
                    }
                }));
    }

    public void register(HashMap<String,String> params){
        mRxManager.register(mIModel.register(params)
                .subscribe(new Consumer<ResultBean>() {
                    @Override
                    public void accept(ResultBean resultBean) throws Exception {
                        if(resultBean.getCode()==1){
                            // registerSuccess only reports the message; nothing is stored in
                            // Account here.
                            mIView.registerSuccess(resultBean.getMessage());
                        }else{
                            mIView.registerFailed(resultBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mIView.registerFailed(throwable.getMessage());
                    }
                }));
    }

    public void forgetPwd(HashMap<String,String> params){
        mRxManager.register(mIModel.forgetPwd(params)
                .subscribe(new Consumer<ResultBean>() {
                    @Override
                    public void accept(ResultBean resultBean) throws Exception {
                        if(resultBean.getCode()==1){
                            // Password reset follows the same code check and passes only the
                            // server message to the view.
                            mIView.findPwdSuccess(resultBean.getMessage());
                        }else{
                            mIView.findPwdFailed(resultBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mIView.findPwdFailed(throwable.getMessage());
                    }
                }));
    }
}
