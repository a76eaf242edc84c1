/*
 * Hosts four tab pages as child fragments in one container and keeps one visible, with its tab
 * label colored. initUI creates all four pages and loads them together with index 0 shown, and
 * each later label click swaps the shown page and recolors the labels. The shared index current
 * ties the page array, the label list and the colors together, so it must always name the page on
 * screen.
 */
package com.nordevio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.OnClick;

import com.nordevio.ui.fragment.consult.ConsultFragment;
import com.nordevio.ui.fragment.diary.DiaryFragment;
import com.nordevio.ui.fragment.home.HomeFragment;
import com.nordevio.ui.fragment.mine.MineFragment;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;
import xl.bride.base.fragment.BaseCompatFragment;

/**
 * 底部导航: 四个 tab 页作为子 Fragment, 同时只显示选中的一个
 */
public class BottomNewFragment extends BaseCompatFragment {

    /**
     * The order here must match the fragments array, because a clicked view's position in this
     * list is used as the page index.
     */
    @BindViews({R.id.tv_tab_home, R.id.tv_tab_consult, R.id.tv_tab_diary, R.id.tv_tab_mine})
    List<TextView> tabs;

    private final SupportFragment[] fragments = new SupportFragment[4];
    /**
     * Index of the shown page; it starts at 0, matching the show position passed in initUI.
     */
    private int current;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bottom_new;
    }

    /**
     * tab 页自己处理状态栏
     */
    @Override
    protected boolean isPaddingStatusBar() {
        return false;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        fragments[0] = HomeFragment.newInstance();
        fragments[1] = ConsultFragment.newInstance();
        fragments[2] = DiaryFragment.newInstance();
        fragments[3] = MineFragment.newInstance();
        loadMultipleRootFragment(R.id.fl_tab_container, 0, fragments);
        markTabs();
    }

    @OnClick({R.id.tv_tab_home, R.id.tv_tab_consult, R.id.tv_tab_diary, R.id.tv_tab_mine})
    public void onTabClicked(View view) {
        // The clicked view is one of the four bound labels, so the index is 0 to 3 and lines up
        // with the fragments array.
        int index = tabs.indexOf(view);
        // The new page is shown and the one at the old index hidden before current is moved, so
        // the old value is still needed here.
        showHideFragment(fragments[index], fragments[current]);
        current = index;
        markTabs();
    }

    private void markTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(ContextCompat.getColor(mContext,
                    i == current ? R.color.colorAccent : android.R.color.darker_gray));
        }
    }
}
