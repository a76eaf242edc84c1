/*
 * Binds each entry of the personal-page menu to a row with an icon and a label.
 */
package com.nordevio.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevio.R;
import com.nordevio.bean.MineItemBean;

import java.util.List;

public class MineAdapter extends BaseQuickAdapter<MineItemBean,BaseViewHolder> {

    public MineAdapter(int layoutResId, @Nullable List<MineItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineItemBean item) {
        AppCompatImageView icon = helper.getView(R.id.iv_icon);

        // getIcon is used as a drawable resource id, not as a URL.
        icon.setImageResource(item.getIcon());
        helper.setText(R.id.tv_name,item.getText());
    }
}
