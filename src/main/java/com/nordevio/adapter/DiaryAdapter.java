/*
 * Binds one diary entry per row: its time, its answer text and a row of mood chips. A null or
 * empty answer is replaced by a fixed placeholder, so the content line is never blank. Each mood
 * becomes an inflated chip showing an icon loaded through GlideImageLoader and its tag name.
 */
package com.nordevio.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevio.R;
import com.nordevio.bean.DiaryBean;

import java.util.List;

import xl.bride.app.Bride;
import xl.bride.imageloader.GlideImageLoader;

public class DiaryAdapter extends BaseQuickAdapter<DiaryBean.DataBean.DiaryListBean, BaseViewHolder> {

    public DiaryAdapter(int layoutResId, @Nullable List<DiaryBean.DataBean.DiaryListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryBean.DataBean.DiaryListBean item) {
        String answer = item.answer;
        if (TextUtils.isEmpty(answer))
            answer = "这个人很懒 什么也没有留下";
        helper.setText(R.id.tv_time, item.create_time)
                .setText(R.id.tv_content, answer);

        LinearLayoutCompat llMoods = helper.getView(R.id.ll_moods);
        // Recycled holders still hold the previous entry's chips, so they are removed first;
        // otherwise chips from other entries would accumulate.
        llMoods.removeAllViews();
        List<DiaryBean.DataBean.DiaryListBean.MoodBean> moodBeanList = item.mood;
        // The mood list must be non-null. An empty list leaves the row with no chips, and three
        // moods give three chips in list order.
        for (int i = 0; i < moodBeanList.size(); i++) {
            DiaryBean.DataBean.DiaryListBean.MoodBean moodBean = moodBeanList.get(i);
            View view = View.inflate(Bride.getApplicationContext(), R.layout.item_diary_record, null);
            llMoods.addView(view);

            AppCompatImageView imageView = view.findViewById(R.id.image);
            AppCompatTextView tvMood = view.findViewById(R.id.tv_mood);


            GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), moodBean.icon, imageView);
            tvMood.setText(moodBean.tag_name);

        }
    }
}
