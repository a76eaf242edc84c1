/*
 * Supplies the same 10 dp divider, converted to pixels, for every horizontal and vertical gap,
 * whatever the item position.
 */
package com.nordevio.ui.fragment.home;

import com.choices.divider.Divider;
import com.choices.divider.DividerItemDecoration;

import xl.bride.utils.DisplayUtils;

public class HomeDividerItemDecoration extends DividerItemDecoration.SimpleDividerLookup {

    @Override
    public Divider getHorizontalDivider(int pos) {
        return new Divider.Builder().size(DisplayUtils.dp2px(10)).build();
    }

    @Override
    public Divider getVerticalDivider(int pos) {
        return new Divider.Builder().size(DisplayUtils.dp2px(10)).build();
    }
}
