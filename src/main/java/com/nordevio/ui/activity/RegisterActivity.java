/*
 * Screen shared by registration and password reset, where the WAY_FUNC extra picks the mode. The
 * mode sets the titles and the type sent with the SMS code request, and it decides whether submit
 * calls register or forgetPwd. On start it requests an image captcha and stores the captcha_code
 * of the reply, which is sent with the SMS code request next to the text the user typed. A
 * successful SMS request starts a 60-second countdown that locks the get-code label until it
 * completes. Submit checks the phone, the SMS code, both passwords and the agreement box, then
 * shows a loader that the matching result callback dismisses.
 */
package com.nordevio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordevio.R;
import com.nordevio.bean.BitmapCodeBean;
import com.nordevio.global.MyApplication;
import com.nordevio.presenter.account.AccountPresenter;
import com.nordevio.utils.CountDownUtils;

import java.text.MessageFormat;
import java.util.HashMap;

import xl.bride.base.BasePresenter;
import xl.bride.base.activity.BaseMVPCompatActivity;
import xl.bride.imageloader.GlideImageLoader;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.StatusBarUtils;
import xl.bride.utils.ToastUtils;

/**
 * Des:注册
 */

public class RegisterActivity extends BaseMVPCompatActivity<AccountPresenter> implements IAccountView, CountDownUtils.OnProcessListener {
    /**
     * Values a caller puts under the WAY_FUNC extra to pick the mode.
     */
    public static final String FUNC_FORGET = "FORGET";
    public static final String FUNC_REGISTER = "REGISTER";
    public static String WAY_FUNC = "WAY_FUNC";

    @BindView(R.id.ll_container)
    LinearLayoutCompat llContainer;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.et_phone)
    AppCompatEditText etPhone;
    @BindView(R.id.et_code)
    AppCompatEditText etCode;
    @BindView(R.id.et_phone_code)
    AppCompatEditText etPhoneCode;
    @BindView(R.id.et_pwd)
    AppCompatEditText etPwd;
    @BindView(R.id.et_pwd_confirm)
    AppCompatEditText etPwdConfirm;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.tv_protocal)
    AppCompatTextView tvProtocal;
    @BindView(R.id.btn_register)
    AppCompatButton btnRegister;
    @BindView(R.id.iv_code)
    AppCompatImageView ivCode;
    @BindView(R.id.tv_getcode)
    AppCompatTextView tvGetcode;
    /**
     * Mode read from the intent in initView; a null or unknown value leaves the title and type
     * unchanged.
     */
    private String wayFunc;
    /**
     * Token of the captcha image now on screen; empty until getBitmapCodeSuccess stores one, and
     * replaced each time the image is reloaded.
     */
    private String captcha = "";
    /**
     * Set to "1" for register or "2" for forget, and sent as the type of the SMS code request.
     */
    private String type = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        llContainer.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        Intent intent = getIntent();
        wayFunc = intent.getStringExtra(WAY_FUNC);
        if (TextUtils.equals(wayFunc, FUNC_REGISTER)) {//注册
            tvTitle.setText("注册");
            btnRegister.setText("注册");
            type = "1";
        } else if (TextUtils.equals(wayFunc, FUNC_FORGET)) {
            tvTitle.setText("忘记密码");
            btnRegister.setText("忘记密码");
            type = "2";
        }

        // Loads the first captcha image; tapping the image later requests a new one.
        mPresenter.getBitmapCode();
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new AccountPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    private boolean isConsume = true;

    @OnClick({R.id.iv_back, R.id.btn_register, R.id.iv_code, R.id.tv_getcode, R.id.tv_protocal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_register:
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请输入手机号码");
                    break;
                }
                String phoneCode = etPhoneCode.getText().toString().trim();
                if (TextUtils.isEmpty(phoneCode)) {
                    ToastUtils.showToast("请输入手机验证码");
                    break;
                }
                String password = etPwd.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast("请输入密码");
                    break;
                }
                String repassword = etPwdConfirm.getText().toString().trim();
                if (TextUtils.isEmpty(repassword)) {
                    ToastUtils.showToast("请输入确认密码");
                    break;
                }
                // Compared after trimming, so "abc " and "abc" count as equal.
                if (!TextUtils.equals(password, repassword)) {
                    ToastUtils.showToast("请确认你的登入密码");
                    break;
                }
                if (!cbAgree.isChecked()) {
                    ToastUtils.showToast("请同意《用户注册协议》");
                    break;
                }
                // Dismissed in registerSuccess or registerFailed for register, and in
                // findPwdSuccess or findPwdFailed for reset.
                BrideLoader.showLoading(this);
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile", phone);
                params.put("sms_code", phoneCode);
                params.put("password", password);
                params.put("repassword", repassword);
                // The same parameter map serves both modes; only the presenter method differs.
                if (TextUtils.equals(wayFunc, FUNC_REGISTER)) {//注册
                    mPresenter.register(params);
                } else if (TextUtils.equals(wayFunc, FUNC_FORGET)) {
                    mPresenter.forgetPwd(params);
                }
                break;
            case R.id.iv_code:
                mPresenter.getBitmapCode();
                break;
            case R.id.tv_getcode:
                // The SMS code needs the phone and the typed captcha; the stored captcha token
                // goes with them so the typed text is matched to the image it came from.
                String mobile = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showToast("请输入手机号码");
                    break;
                }
                String bitmapCode = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(bitmapCode)) {
                    ToastUtils.showToast("请输入图片验证码");
                    break;
                }
                // Dismissed by getPhoneCodeSuccess or getPhoneCodeFailed.
                BrideLoader.showLoading(this);
                HashMap<String, String> param = new HashMap<>();
                param.put("mobile", mobile);
                param.put("captcha", bitmapCode);
                param.put("captcha_code", captcha);
                param.put("type", type);
                mPresenter.getPhoneCode(param);
                break;
            case R.id.tv_protocal:
                // Opens the agreement page in WebActivity with a fixed title and address.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra(WebActivity.TITLE, "注册协议");
                intent.putExtra(WebActivity.LOAD_URL, "http://vendor.example/article/register");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void getBitmapCodeSuccess(BitmapCodeBean.DataBean dataBean) {
        // A reply without an image is ignored, so the previous token and picture stay in place.
        if (dataBean != null && !TextUtils.isEmpty(dataBean.getImage())) {
            captcha = dataBean.getCaptcha_code();
            // Loads into the image view using the application context.
            GlideImageLoader.newInstance().displayImage(MyApplication.app, dataBean.getImage(), ivCode);
        }
    }

    @Override
    public void getPhoneCodeSuccess(String msg) {
        BrideLoader.stopLoading();
        // The countdown starts only on success, so after a failure the user can ask again at once.
        initCountDown();
        ToastUtils.showToast(msg);
    }

    @Override
    public void getPhoneCodeFailed(String msg) {
        BrideLoader.stopLoading();
        ToastUtils.showToast(msg);
    }

    @Override
    public void findPwdSuccess(String msg) {
        BrideLoader.stopLoading();
        ToastUtils.showToast(msg);
    }

    @Override
    public void findPwdFailed(String msg) {
        BrideLoader.stopLoading();
        ToastUtils.showToast(msg);
    }

    @Override
    public void registerSuccess(String msg) {
        BrideLoader.stopLoading();
        ToastUtils.showToast(msg);
        finish();
    }

    @Override
    public void registerFailed(String msg) {
        BrideLoader.stopLoading();
        ToastUtils.showToast(msg);
    }

    /**
     * This screen never requests a login, so these stay empty.
     */
    @Override
    public void loginSuccess() {

    }

    @Override
    public void loginFailed(String msg) {

    }

    //初始化倒计时
    private void initCountDown() {
        // Counts 60 seconds and reports back through onNext on each tick and onComplete at the
        // end.
        CountDownUtils.countDown(60, this);
    }

    @Override
    public void onNext(Long secondsLeft) {
        // Set again on every tick; the label shows the seconds left, for example "45s".
        tvGetcode.setClickable(false);
        tvGetcode.setText(MessageFormat.format("{0}s", secondsLeft));
    }

    @Override
    public void onComplete() {
        // Unlocks the label so a new code can be requested.
        tvGetcode.setClickable(true);
        tvGetcode.setText("重新获取");
    }
}
