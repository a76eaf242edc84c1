/*
 * Binds each course entry from the home response to one row of a quick-adapter list, filling in
 * its name, a join-and-session count line and a cover image.
 */
package com.nordevio.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nordevio.R;
import com.nordevio.bean.HomeBean;

import java.util.List;

import xl.bride.imageloader.GlideImageLoader;

/**
 * function: 首页课程路径
 */
public class HomeAdapter extends BaseQuickAdapter<HomeBean.DataBean.CourseListBean,BaseViewHolder> {

    public HomeAdapter(int layoutResId, @Nullable List<HomeBean.DataBean.CourseListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean.DataBean.CourseListBean item) {

        RoundedImageView ivImg = helper.getView(R.id.iv_img);

        // The count line joins join_people and chapter_count into one string, so values 12 and 5
        // give "12人,共5次".
        helper.setText(R.id.tv_name,item.name)
                .setText(R.id.tv_count,item.join_people+"人,共"+item.chapter_count+"次");


        // The cover URL is loaded into the rounded image through the adapter's own context.
        GlideImageLoader.newInstance().displayImage(mContext, item.cover, ivImg);

    }
}
