/*
 * Lets the user change the bound phone number in two server steps. On start it fetches an image
 * captcha and keeps the server's captcha_code. The get-code tap sends the number, the typed
 * captcha and that code to request an SMS code, then starts a 60-step countdown that keeps the
 * get-code text untappable until it ends. The submit tap sends the login token, number, SMS code
 * and password, and pops back on a result. Each tap-driven call shows the shared loader and stops
 * it on both success and error, toasting the server message or the error message.
 */
package com.nordevio.ui.fragment.mine.setting.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordevio.R;
import com.nordevio.bean.BitmapCodeBean;
import com.nordevio.bean.ResultBean;
import com.nordevio.constant.Account;
import com.nordevio.global.MyApplication;
import com.nordevio.model.account.AccountModel;
import com.nordevio.utils.CountDownUtils;

import io.reactivex.functions.Consumer;

import java.text.MessageFormat;
import java.util.HashMap;

import xl.bride.base.fragment.BaseCompatFragment;
import xl.bride.imageloader.GlideImageLoader;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.ToastUtils;

public class UpdatePhoneFragment extends BaseCompatFragment implements CountDownUtils.OnProcessListener {


    public static UpdatePhoneFragment newInstance() {
        return new UpdatePhoneFragment();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_update_phone;
    }

    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;

    @BindView(R.id.iv_code)
    AppCompatImageView ivCode;

    @BindView(R.id.et_phone)
    AppCompatEditText etPhone;

    @BindView(R.id.et_phone_code)
    AppCompatEditText etPhoneCode;

    @BindView(R.id.et_code)
    AppCompatEditText etCode;

    @BindView(R.id.et_pwd)
    AppCompatEditText etPwd;

    @BindView(R.id.tv_getcode)
    AppCompatTextView tvGetcode;




    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        tvTitle.setText("修改手机号码");

        // accountModel must exist before getBitmapCode runs, since that method subscribes on it;
        // swapping these two lines would throw a NullPointerException.
        accountModel = new AccountModel();

        getBitmapCode();

    }

    /**
     * Server key for the captcha image on screen. It starts empty and is replaced only when a
     * fetch returns code 1 with a non-empty image, so a failed refresh leaves the earlier key in
     * place.
     */
    private String captcha = "";

    private AccountModel accountModel;

    @OnClick({R.id.iv_back, R.id.tv_getcode, R.id.btn_update,R.id.iv_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                pop();
                break;
            // Fetches a new image, which also replaces the stored key.
            case R.id.iv_code:
                //获取图形验证码
                getBitmapCode();
                break;
            case R.id.tv_getcode:
                //手机号
                String mobile = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showToast("请输入手机号码");
                    return;
                }
                //图片验证码
                String bitmapCode = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(bitmapCode)) {
                    ToastUtils.showToast("请输入图片验证码");
                    return;
                }

                // The typed text goes as captcha and the stored server key as captcha_code, so
                // both must come from the same image fetch; type is always sent as "3".
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("captcha", bitmapCode);
                params.put("captcha_code", captcha);
                params.put("type", "3");

                BrideLoader.showLoading(_mActivity);

                accountModel.getPhoneCode(params).subscribe(new Consumer<ResultBean>() {
                    @Override
                    public void accept(ResultBean resultBean) throws Exception {
                        BrideLoader.stopLoading();
                        // The countdown starts only when a result arrives; on error the text stays
                        // tappable so the user can ask again.
                        initCountDown();
                        ToastUtils.showToast(resultBean.getMessage());

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        BrideLoader.stopLoading();
                        ToastUtils.showToast(throwable.getMessage());
                    }
                });

                break;
            case R.id.btn_update:
                //手机号
                String mobile1 = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mobile1)) {
                    ToastUtils.showToast("请输入手机号码");
                    return;
                }
                //手机号验证码
                String phoneCode = etPhoneCode.getText().toString().trim();
                if (TextUtils.isEmpty(phoneCode)) {
                    ToastUtils.showToast("请输入手机验证码");
                    return;
                }
                //密码
                String pwd = etPwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToast("请输入密码");
                    return;
                }

                HashMap<String, String> params1 = new HashMap<>();
                // The token is read when the user taps, not when the screen opens.
                params1.put("token", Account.getToken());
                params1.put("mobile", mobile1);
                params1.put("sms_code", phoneCode);
                params1.put("password", pwd);

                BrideLoader.showLoading(_mActivity);

                accountModel.updatePhone(params1).subscribe(new Consumer<ResultBean>() {
                    @Override
                    public void accept(ResultBean resultBean) throws Exception {
                        BrideLoader.stopLoading();
                        ToastUtils.showToast(resultBean.getMessage());
                        // Any emitted result closes this screen, whatever its message says.
                        pop();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        BrideLoader.stopLoading();
                        ToastUtils.showToast(throwable.getMessage());
                    }
                });

                break;
        }
    }


    /**
     * 获取图片验证码
     */
    private void getBitmapCode() {
        accountModel.getBitmapCode().subscribe(new Consumer<BitmapCodeBean>() {
            @Override
            public void accept(BitmapCodeBean bitmapCodeBean) throws Exception {
                // Any code other than 1 is dropped with no toast, and the old image and key stay.
                if (bitmapCodeBean.getCode() != 1) return;
                BitmapCodeBean.DataBean dataBean = bitmapCodeBean.getData();
                if (dataBean != null) {
                    String image = dataBean.getImage();
                    if (!TextUtils.isEmpty(image)) {
                        captcha = dataBean.getCaptcha_code();
                        // Loads with the application context rather than this fragment's context.
                        GlideImageLoader.newInstance().displayImage(MyApplication.app, dataBean.getImage(), ivCode);
                    }
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                ToastUtils.showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Timer 计时  60 S
     */
    private void initCountDown() {
        // Passes this fragment as the listener, so onNext and onComplete below get the countdown's
        // values.
        CountDownUtils.countDown(60, this);
    }

    @Override
    public void onNext(Long value) {
        // Each value turns the click off again and shows the value with an "s" suffix, e.g. 42
        // becomes "42s", so no second SMS request can start until the countdown ends.
        tvGetcode.setClickable(false);
        tvGetcode.setText(MessageFormat.format("{0}s", value));
    }

    @Override
    public void onComplete() {
        // Turns the click back on and shows a retry label once the countdown ends.
        tvGetcode.setClickable(true);
        tvGetcode.setText("重新获取");
    }
}
