/*
 * Shows the account-and-security screen: initUI sets the title, and taps are routed by view id.
 * Back pops this fragment, while the change-password and change-phone entries push
 * UpdatePwdFragment or UpdatePhoneFragment through the support delegate, so back from either
 * returns here.
 */
package com.nordevio.ui.fragment.mine.setting.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordevio.R;

import xl.bride.base.fragment.BaseCompatFragment;

/**
 * 账号与安全 Fragment
 */
public class AccountFragment  extends BaseCompatFragment {


    /**
     * Takes no arguments, so every instance is the same and the screen needs nothing from its
     * caller.
     */
    public static  AccountFragment newInstance(){
        return new AccountFragment();

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_account;
    }

    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;


    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {

        tvTitle.setText("账号与安全");
    }

    @OnClick({R.id.iv_back, R.id.tv_update_pwd, R.id.tv_update_phone, R.id.tv_version})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                pop();
                break;
            case R.id.tv_update_pwd:
                //修改密码
                getSupportDelegate().start(UpdatePwdFragment.newInstance());
                break;
            case R.id.tv_update_phone:
                //修改手机号码
                getSupportDelegate().start(UpdatePhoneFragment.newInstance());
                break;

        }
    }
}
