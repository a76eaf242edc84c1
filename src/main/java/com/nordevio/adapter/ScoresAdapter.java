/*
 * Binds each points record to a row whose label, icon, sign and colour all depend on the record's
 * type.
 */
package com.nordevio.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevio.R;
import com.nordevio.bean.ScoresBean;

import java.util.List;

/**
 * function: 积分列表
 */
public class ScoresAdapter extends BaseQuickAdapter<ScoresBean.DataBean.ListBean,BaseViewHolder> {

    public ScoresAdapter(int layoutResId, @Nullable List<ScoresBean.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScoresBean.DataBean.ListBean item) {

        // Type 1 is the only value treated as earning points by recording a mood; every other
        // value is shown as a course exchange.
        int type = item.getType();
        // With an integral of 10, type 1 shows "+10" in #39BFB7 with the add icon, and any other
        // type shows "-10" in black with the convert icon.
        helper.setText(R.id.tv_use, type == 1 ? "记录心情" : "兑换课程")
                .setText(R.id.tv_time, item.getDate())
                .setImageResource(R.id.iv_image,type == 1?R.mipmap.ic_add_scores:R.mipmap.ic_convert_scores)
                .setText(R.id.tv_scores,type == 1?String.valueOf("+"+item.getIntegral()):String.valueOf("-"+item.getIntegral()))
                .setTextColor(R.id.tv_scores,type == 1? Color.parseColor("#39BFB7"): Color.BLACK);
    }
}
