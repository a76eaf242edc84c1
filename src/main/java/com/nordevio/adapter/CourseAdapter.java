/*
 * Binds one course card: name, a combined participant and lesson count, and a rounded cover image.
 */
package com.nordevio.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nordevio.R;
import com.nordevio.bean.MineCourseBean;

import java.util.List;

import xl.bride.app.Bride;
import xl.bride.imageloader.GlideImageLoader;

public class CourseAdapter extends BaseQuickAdapter<MineCourseBean.DataBean.ListBean, BaseViewHolder> {


    public CourseAdapter(int layoutResId, @Nullable List<MineCourseBean.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCourseBean.DataBean.ListBean item) {
        RoundedImageView ivImage = helper.getView(R.id.iv_img);
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_count, item.getJoin_people() + "人·" + item.getChapter_count() + "课");
        GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), item.getCover(), ivImage);
    }
}
