/*
 * Picks the horizontal divider drawn for each row of the account menu list: a thicker full-width
 * bar after a few rows to group them, and a thin inset line everywhere else.
 */
package com.nordevio.ui.fragment.mine;

import com.choices.divider.Divider;
import com.choices.divider.DividerItemDecoration;
import com.nordevio.R;
import com.nordevio.global.MyApplication;

import xl.bride.utils.DisplayUtils;

public class MineDividerItemDecoration extends DividerItemDecoration.SimpleDividerLookup {
    /**
     * 根据列表位置获取对应的水平分割线
     *
     * @param position 列表位置
     * @return Divider
     */
    @Override
    public Divider getHorizontalDivider(int position) {
        // Rows 1, 3 and 7 get a 3dp bar with no margin. Any other position, such as 0 or 2, gets a
        // 1dp line inset 15dp on both sides.
        if ((position == 1) || (position == 3) || (position == 7)) {
            return new Divider.Builder()
                    .size(DisplayUtils.dp2px(3))
                    .color(MyApplication.app.getResources().getColor(R.color.divider_line))
                    .build();
        } else {
            return new Divider.Builder()
                    .size(DisplayUtils.dp2px(1))
                    .margin(DisplayUtils.dp2px(15), DisplayUtils.dp2px(15))
                    .color(MyApplication.app.getResources().getColor(R.color.divider_line))
                    .build();
        }
    }
}
