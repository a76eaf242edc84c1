/*
 * Binds each test entry to a row with a cover image and four lines of text taken straight from the
 * entry.
 */
package com.nordevio.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevio.R;
import com.nordevio.bean.TestBean;

import java.util.List;

import xl.bride.app.Bride;
import xl.bride.imageloader.GlideImageLoader;

/**
 * @description: 测试
 */
public class TestAdapter extends BaseQuickAdapter<TestBean.DataBean.ListBean,BaseViewHolder> {

    public TestAdapter(int layoutResId, @Nullable List<TestBean.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestBean.DataBean.ListBean item) {

        AppCompatImageView imageView = helper.getView(R.id.iv_image);

        // The cover is loaded with the application context rather than the adapter's own context.
        GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(),item.getCover(),imageView);

        // The day line shows directory_name, the description shows chapter_title, and the intent
        // line shows exam_title.
        helper.setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_day,item.getDirectory_name())
                .setText(R.id.tv_desc,item.getChapter_title())
                .setText(R.id.tv_intent,item.getExam_title());
    }
}
