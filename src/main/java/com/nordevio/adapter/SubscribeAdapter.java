/*
 * Binds each appointment record to a row with a round consultant image, name, description, status
 * and consultation time. All four text fields are shown as the strings the record returns, with no
 * formatting in between.
 */
package com.nordevio.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevio.R;
import com.nordevio.bean.MineAppointBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import xl.bride.app.Bride;
import xl.bride.imageloader.GlideImageLoader;

/**
 * @description: 预约
 */
public class SubscribeAdapter extends BaseQuickAdapter<MineAppointBean.DataBean.ListBean, BaseViewHolder> {

    public SubscribeAdapter(int layoutResId, @Nullable List<MineAppointBean.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineAppointBean.DataBean.ListBean item) {

        CircleImageView ivHead = helper.getView(R.id.iv_head);
        // The cover URL is loaded into the circular view with the application context, not the
        // adapter's context.
        GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), item.getCover(), ivHead);

        // Status and time are shown exactly as received, so any wording or date format comes from
        // the data.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_desc, item.getDescribe())
                .setText(R.id.tv_status, item.getStatus())
                .setText(R.id.tv_time, item.getConsultant_time());
    }
}
