/*
 * Binds each second-level mood tag to a face image and its tag name. The image URL switches on the
 * entry's selected flag, so the host shows a selection change by setting the flag and rebinding
 * the item.
 */
package com.nordevio.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevio.R;
import com.nordevio.bean.SecondMoodBean;

import java.util.List;

import xl.bride.app.Bride;
import xl.bride.imageloader.GlideImageLoader;

public class SecondMoodAdapter extends BaseQuickAdapter<SecondMoodBean.DataBean, BaseViewHolder> {

    public SecondMoodAdapter(int layoutResId, @Nullable List<SecondMoodBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SecondMoodBean.DataBean item) {

        AppCompatImageView imageView = helper.getView(R.id.iv_face);

        // A selected entry shows icon_selected and an unselected one shows icon; nothing here
        // changes the flag.
        String url = item.isSelected()?item.getIcon_selected():item.getIcon();

        // The image is loaded with the application context rather than the adapter's context.
        GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), url, imageView);
        helper.setText(R.id.tv_name, item.getTag_name());

        // Only the face image is registered, so a tap on the label reaches no child-click handler.
        helper.addOnClickListener(R.id.iv_face);

    }
}
