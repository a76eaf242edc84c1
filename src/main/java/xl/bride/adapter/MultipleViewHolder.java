/*
 * A BaseViewHolder subclass that adds nothing, giving multi-layout list adapters a type of their
 * own to name.
 */
package xl.bride.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 多布局列表的ViewHolder
 */
public class MultipleViewHolder extends BaseViewHolder {

    public MultipleViewHolder(View view) {
        super(view);
    }
}
