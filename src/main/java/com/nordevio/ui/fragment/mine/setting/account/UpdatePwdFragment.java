/*
 * Changes the logged-in user's password. The submit tap checks that the old, new and repeated
 * passwords are non-empty after trimming and that both new entries are equal, then sends them with
 * the login token through AccountModel.updatePwd. A result toasts its message and pops back; an
 * error toasts and keeps the screen open so the user can retry. The loader is shown just before
 * the request and stopped in both outcomes.
 */
package com.nordevio.ui.fragment.mine.setting.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordevio.R;
import com.nordevio.bean.ResultBean;
import com.nordevio.constant.Account;
import com.nordevio.model.account.AccountModel;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import xl.bride.base.fragment.BaseCompatFragment;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.ToastUtils;

public class UpdatePwdFragment extends BaseCompatFragment {


    public static UpdatePwdFragment newInstance() {
        return new UpdatePwdFragment();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_update_pwd;
    }

    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;

    @BindView(R.id.et_old_pwd)
    AppCompatEditText etOldPwd;

    @BindView(R.id.et_new_pwd)
    AppCompatEditText etNewPwd;

    @BindView(R.id.et_repwd)
    AppCompatEditText etRepwd;



    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        tvTitle.setText("修改密码");
        // accountModel is only created here, so a submit tap works only after initUI has run.
        accountModel = new AccountModel();
    }

    private AccountModel accountModel;

    @OnClick({R.id.iv_back, R.id.btn_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                pop();
                break;
            case R.id.btn_update:
                String oldPwd = etOldPwd.getText().toString().trim();
                // Checks stop at the first failing field, so each tap shows one toast at most.
                if (TextUtils.isEmpty(oldPwd)){
                    ToastUtils.showToast("请输入旧密码");
                    return;
                }

                String newPwd = etNewPwd.getText().toString().trim();
                if (TextUtils.isEmpty(newPwd)){
                    ToastUtils.showToast("请输入新密码");
                    return;
                }

                String reNewPwd = etRepwd.getText().toString().trim();
                if (TextUtils.isEmpty(reNewPwd)){
                    ToastUtils.showToast("请再次输入新密码");
                    return;
                }
                // The compared values are trimmed, so "abc " and "abc" count as equal, and only
                // the trimmed value is sent.
                if (!TextUtils.equals(reNewPwd,newPwd)){
                    ToastUtils.showToast("请确认两次密码输入一致");
                    return;
                }

                BrideLoader.showLoading(_mActivity);
                HashMap<String,String> params = new HashMap<>();
                params.put("token", Account.getToken());
                params.put("password",newPwd);
                // Both new-password copies go to the server, though they were already found equal
                // above.
                params.put("repassword",reNewPwd);
                params.put("oldpassword",oldPwd);

                accountModel.updatePwd(params).subscribe(new Consumer<ResultBean>() {
                    @Override
                    public void accept(ResultBean resultBean) throws Exception {
                        BrideLoader.stopLoading();
                        ToastUtils.showToast(resultBean.getMessage());
                        // Pops on any emitted result; the message is only shown, never checked.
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
}
