/*
 * Shows a payment-method dialog for one course and starts the chosen payment. selectPay builds the
 * dialog, shows the amount and wires the confirm and close views. Confirm reads the checked radio
 * button, shows a loading indicator and calls wxPayGoods or aliPayGoods, which request order data
 * from PayModel. Their success and error callbacks stop the loading indicator and dismiss the
 * dialog, then hand the data to WeixinUtils or AlipayUtils or show a toast. One shared instance
 * holds the dialog and the PayModel.
 */
package com.nordevio.pay;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.nordevio.R;
import com.nordevio.bean.AlipayBean;
import com.nordevio.bean.WxPayBean;
import com.nordevio.model.pay.PayModel;

import io.reactivex.functions.Consumer;

import java.text.MessageFormat;

import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.ToastUtils;

/**
 * 选择支付方式的 封装
 */
public class SelectPayUtils {
    /**
     * Replaced on every selectPay call. The payment callbacks read this field when they run, so
     * they dismiss the dialog created most recently.
     */
    private AlertDialog dialog;
    private static SelectPayUtils selectPayUtils;
    private PayModel payModel;

    private SelectPayUtils() {
        payModel = new PayModel();
    }

    /**
     * Creates the instance lazily on the first call and returns the same one afterwards. The
     * second null check inside the lock stops two threads that both passed the first check from
     * each creating an instance.
     */
    public static SelectPayUtils getInstance() {
        if (selectPayUtils == null) {
            synchronized (SelectPayUtils.class) {
                if (selectPayUtils == null) {
                    selectPayUtils= new SelectPayUtils();
                }
            }
        }
        return selectPayUtils;
    }

    public void selectPay(final Activity activity, final Handler handler,String countMoney, final String courseId) {
        dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        Window window = dialog.getWindow();
        // If getWindow() returns null, the dialog stays shown with no content and no click
        // handlers.
        if (window != null) {
            window.setContentView(R.layout.view_select_pay);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.anim_panel_up_from_bottom);
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // This assignment replaces every existing window flag with FLAG_DIM_BEHIND alone.
            p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND; //让window后面的内容变暗
            p.dimAmount = 0.5f; //0 - 1.0,表示变暗程度
            window.setAttributes(p); //设置生效

            AppCompatTextView tvMoney = (AppCompatTextView) window.findViewById(R.id.tv_money);
            // countMoney is a String, so MessageFormat inserts it unchanged: "99.00" becomes
            // "¥99.00".
            tvMoney.setText(MessageFormat.format("¥{0}", countMoney));

            final RadioGroup rgPay = (RadioGroup) window.findViewById(R.id.rg_pay);
            View tvConsumer = window.findViewById(R.id.tv_consumer);
            View tvClose = window.findViewById(R.id.tv_close);
            tvConsumer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no button checked the ID is -1, which falls to default. Nothing happens
                    // and no loading indicator appears.
                    switch (rgPay.getCheckedRadioButtonId()) {
                        //微信
                        case R.id.rb_weichat:
                            BrideLoader.showLoading(activity);
                            wxPayGoods(courseId);
                            break;
                        //支付宝
                        case R.id.rb_alipay:
                            BrideLoader.showLoading(activity);
                            aliPayGoods(activity, handler, courseId);
                            break;
                        default:
                            break;
                    }
                }
            });

            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    //微信支付
    private void wxPayGoods(String courseId) {
        // Only a code of 1 counts as success and passes the data to WeixinUtils. Any other code,
        // or an error, shows the same toast.
        payModel.wxPay(courseId).subscribe(new Consumer<WxPayBean>() {
            @Override
            public void accept(WxPayBean wxPayBean) throws Exception {
                BrideLoader.stopLoading();
                dialog.dismiss();
                //数据请求成功
                if (wxPayBean.code == 1) {
                    WeixinUtils.getInstance().wxPay(wxPayBean.data);
                } else {
                    ToastUtils.showToast("获取支付信息失败");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                BrideLoader.stopLoading();
                dialog.dismiss();
                ToastUtils.showToast("获取支付信息失败");
            }
        });
    }

    //支付宝
    private void aliPayGoods(final Activity mActivity, final Handler handler,String courseId) {
        payModel.alipay(courseId).subscribe(new Consumer<AlipayBean>() {
            @Override
            public void accept(final com.nordevio.bean.AlipayBean alipayBean) throws Exception {
                BrideLoader.stopLoading();
                dialog.dismiss();
                // Only code 1 hands the options to AlipayUtils together with the caller's handler.
                // Any other code, or an error, shows the same failure toast.
                if (alipayBean.code == 1) {
                    //阿里支付sdk使用
                    AlipayUtils.alipay(mActivity, handler, alipayBean.data.options);
                } else {
                    ToastUtils.showToast("支付失败");
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                BrideLoader.stopLoading();
                dialog.dismiss();
                ToastUtils.showToast("支付失败");
            }
        });
    }
}
