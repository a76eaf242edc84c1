/*
 * Binds one mood face per row: its name in the item's colour, a day count on the item's
 * background, and a face image that switches between the selected and normal resources.
 */
package com.nordevio.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevio.R;
import com.nordevio.bean.DiaryFaceBean;

import java.util.List;

public class DiaryFaceAdapter extends BaseQuickAdapter<DiaryFaceBean, BaseViewHolder> {


    public DiaryFaceAdapter(int layoutResId, @Nullable List<DiaryFaceBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, DiaryFaceBean item) {
        // numDay goes through String.valueOf because the helper's int overload of setText would
        // treat the number as a string resource id.
        helper.setText(R.id.tv_face_name, item.faceName)
                .setText(R.id.tv_num, String.valueOf(item.numDay))
                .setTextColor(R.id.tv_face_name, item.color)
                .setBackgroundRes(R.id.tv_num, item.background)
                .setImageResource(R.id.iv_face, item.selected?item.imageResourceSelected:item.imageResourceNormal);
    }
}
