/*
 * Binds each face entry to a fixed-width cell showing its name in the entry's colour over the
 * entry's drawable. Taps on the face or the name go to the host through the adapter's child-click
 * callback, not the item-click one.
 */
package com.nordevio.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevio.R;
import com.nordevio.bean.HomeFaceBean;

import java.util.List;

import xl.bride.utils.DisplayUtils;

public class HomeFaceAdapter extends BaseQuickAdapter<HomeFaceBean,BaseViewHolder> {

    public HomeFaceAdapter(int layoutResId, @Nullable List<HomeFaceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeFaceBean item) {

        // five faces share a 315dp wide row
        LinearLayoutCompat llItem = helper.getView(R.id.ll_item);
        ViewGroup.LayoutParams layoutParams = llItem.getLayoutParams();
        // The pixel width of 315dp is divided by five with integer division, so any remainder is
        // dropped; if the conversion returned 947px, each cell would be 189px wide.
        layoutParams.width = DisplayUtils.dp2px(315f)/5;
        // Setting the params back makes the layout apply the changed width.
        llItem.setLayoutParams(layoutParams);

        // Both the image and the label are registered for child clicks, so a tap on either reaches
        // the same handler.
        helper.setText(R.id.tv_name, item.getFaceName())
                .setTextColor(R.id.tv_name, item.getColor())
                .setBackgroundRes(R.id.iv_face,item.getImageResource())
                .addOnClickListener(R.id.iv_face)
                .addOnClickListener(R.id.tv_name);
    }
}
