/*
 * Binds a selectable teacher row: name, description, a round cover image and a check icon chosen
 * from the item's checked flag. Selection is read from the bean on each bind, so changing the flag
 * and refreshing the row updates the icon.
 */
package com.nordevio.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevio.R;
import com.nordevio.bean.CourseTeacherBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import xl.bride.app.Bride;
import xl.bride.imageloader.GlideImageLoader;

public class CounselorAdapter extends BaseQuickAdapter<CourseTeacherBean.DataBean, BaseViewHolder> {

    public CounselorAdapter(int layoutResId, @Nullable List<CourseTeacherBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTeacherBean.DataBean item) {
        helper.setText(R.id.tv_name, item.getName()).
                setText(R.id.tv_desc, item.getDescribe());
        CircleImageView imageView = helper.getView(R.id.iv_head);
        AppCompatImageView ivChecked = helper.getView(R.id.iv_check);
        // The icon only reflects isChecked; this adapter never changes the flag itself.
        ivChecked.setImageResource(item.isChecked()?R.mipmap.ic_selected: R.mipmap.ic_unselect);
        GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), item.getCover(), imageView);
    }
}
