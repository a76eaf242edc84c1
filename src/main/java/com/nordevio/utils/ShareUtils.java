/*
 * Shows a bottom sheet of share options for a page. Three options pass a fixed title, the given
 * text and the URL to WeixinUtils for the timeline, session and favourite scenes, and one copies
 * the URL through ClipUtil. Each option, like the dismiss button, closes the dialog after acting.
 */
package com.nordevio.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.nordevio.R;
import com.nordevio.pay.WeixinUtils;

import xl.bride.utils.ToastUtils;

public class ShareUtils {
    public static void selectShareWay(Activity _mActivity, String loadUrl, String shareContent) {

        final AlertDialog alertDialog = new AlertDialog.Builder(_mActivity).create();
        // show comes before setContentView because AlertDialog installs its own layout when first
        // shown, which would replace a custom layout set earlier. The views looked up below exist
        // only after this.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window == null) return;
        window.setContentView(R.layout.dialog_share);
        // Bottom gravity, full width and the panel animation make the dialog slide up as a sheet
        // along the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_panel_up_from_bottom);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The flag is assigned rather than added, so the window's other flags are dropped and only
        // dimming remains, at half strength.
        attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attributes.dimAmount = 0.5f;
        window.setAttributes(attributes);

        window.findViewById(R.id.tv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        window.findViewById(R.id.tv_timeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享到朋友圈
                WeixinUtils.getInstance().wxUrlShareUtils("示例应用", shareContent, loadUrl,
                        WeixinUtils.WXSceneTimeline);
                alertDialog.dismiss();
            }
        });

        window.findViewById(R.id.tv_session).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享到会话
                WeixinUtils.getInstance().wxUrlShareUtils("示例应用", shareContent, loadUrl, WeixinUtils.WXSceneSession);
                alertDialog.dismiss();
            }
        });

        window.findViewById(R.id.tv_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享到收藏
                WeixinUtils.getInstance().wxUrlShareUtils("示例应用", shareContent, loadUrl, WeixinUtils.WXSceneFavorite);
                alertDialog.dismiss();
            }
        });

        window.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies only the URL, not the share text.
                ClipUtil.clipContent(loadUrl);
                ToastUtils.showToast("复制成功");
                alertDialog.dismiss();
            }
        });
    }
}
