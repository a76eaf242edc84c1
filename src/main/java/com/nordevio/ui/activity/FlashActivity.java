/*
 * Splash screen that counts down three seconds, showing each tick, then opens MainActivity; a
 * click does the same sooner. Both paths go through toMain, whose isFinishing check makes the
 * second arrival a no-op.
 */
package com.nordevio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordevio.MainActivity;
import com.nordevio.R;
import com.nordevio.utils.CountDownUtils;

import java.text.MessageFormat;

import xl.bride.base.activity.BaseCompatActivity;

/**
 * 启动页: 倒计时 3 秒后进入主界面, 可点击跳过.
 * Views are bound by the checked-in FlashActivity_ViewBinding, so no ButterKnife annotations here.
 */
public class FlashActivity extends BaseCompatActivity implements CountDownUtils.OnProcessListener {

    LinearLayout llSkip;
    TextView tvCountDown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        CountDownUtils.countDown(3, this);
    }

    /**
     * There is no annotation here, so this runs only when the layout or the binding class routes
     * the skip view's clicks to it.
     */
    public void onClick(View view) {
        toMain();
    }

    @Override
    public void onNext(Long value) {
        // Each tick shows its value with an s suffix, so 2 is shown as "2s".
        tvCountDown.setText(MessageFormat.format("{0}s", value));
    }

    @Override
    public void onComplete() {
        toMain();
    }

    /**
     * 跳过后倒计时仍会结束, 已 finish 时不再重复进入主界面
     */
    private void toMain() {
        if (isFinishing()) return;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
