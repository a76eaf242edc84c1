/*
 * Supplies the divider for the answer list: each row gets a horizontal divider of 15dp, converted
 * to pixels by DisplayUtils.
 */
package com.nordevio.ui.fragment.home.answer;

import com.choices.divider.Divider;
import com.choices.divider.DividerItemDecoration;

import xl.bride.utils.DisplayUtils;

public class AnswerDividerItemDecoration extends DividerItemDecoration.SimpleDividerLookup {
    @Override
    public Divider getHorizontalDivider(int position) {
        return new Divider.Builder()
                .size(DisplayUtils.dp2px(15f))
                .build();
    }
}
