/*
 * Binds one course chapter per row: title, status text, directory name and description. The status
 * view's enabled state comes from the chapter's unlock flag, and taps on the whole row are
 * registered as child clicks for the base adapter's item-child listener.
 */
package com.nordevio.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevio.R;
import com.nordevio.bean.CatalogBean;

import java.util.List;

public class CatalogAdapter extends BaseQuickAdapter<CatalogBean.DataBean.CourseChapterListBean, BaseViewHolder> {


    public CatalogAdapter(int layoutResId, @Nullable List<CatalogBean.DataBean.CourseChapterListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CatalogBean.DataBean.CourseChapterListBean item) {
        helper.setText(R.id.tv_desc, item.getTitle())
                .setText(R.id.tv_status, item.getStatus())
                .setText(R.id.tv_day, item.getDirectory_name())
                .setText(R.id.tv_intent, item.getDescribe());
        AppCompatTextView tvStatus = helper.getView(R.id.tv_status);
        // An is_unlock of 0 disables the status view; any other value, including a negative one,
        // enables it.
        tvStatus.setEnabled(item.is_unlock != 0);
        helper.addOnClickListener(R.id.ll_parent);
    }
}
