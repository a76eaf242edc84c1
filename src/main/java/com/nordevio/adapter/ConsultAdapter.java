/*
 * Binds one counselor per row with name, description, price, remark and a round avatar loaded from
 * the cover source. The appointment flag drives the booking button: a nonzero value shows the
 * first label and enables it, while zero shows the second label and disables it.
 */
package com.nordevio.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevio.R;
import com.nordevio.bean.ConsulorBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import xl.bride.app.Bride;
import xl.bride.imageloader.GlideImageLoader;

public class ConsultAdapter extends BaseQuickAdapter<ConsulorBean.DataBean, BaseViewHolder> {


    public ConsultAdapter(int layoutResId, @Nullable List<ConsulorBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsulorBean.DataBean item) {
        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_desc,
                        item.describe)
                .setText(R.id.tv_cost, item.price)
                .setText(R.id.tv_remark, item.remark)
                .setText(R.id.tv_subcrible, item.is_appointment != 0 ? "预约" : "已约满");

        View view = helper.getView(R.id.tv_subcrible);
        // The enabled state uses the same nonzero test as the label above, so the label and the
        // clickability always agree.
        view.setEnabled(item.is_appointment != 0);

        CircleImageView imageView = helper.getView(R.id.ic_head);
        // The cover is loaded with no empty check, unlike the avatar loads in AnswerAdapter.
        GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), item.cover, imageView);
    }
}
