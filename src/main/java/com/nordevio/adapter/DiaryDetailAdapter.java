/*
 * Binds one question-and-answer pair per row, showing the item's title as the question with its
 * answer beneath it.
 */
package com.nordevio.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevio.R;
import com.nordevio.bean.DiaryDetailBean;

import java.util.List;

public class DiaryDetailAdapter extends BaseQuickAdapter<DiaryDetailBean.DataBean, BaseViewHolder> {


    public DiaryDetailAdapter(int layoutResId, @Nullable List<DiaryDetailBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryDetailBean.DataBean item) {
        // There is no fallback here, so an empty answer leaves the answer view blank.
        helper.setText(R.id.tv_question, item.getTitle())
                .setText(R.id.tv_answer, item.getAnswer());

    }
}
