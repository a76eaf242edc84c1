/*
 * Pages through the months that have diary records, with one child list per month. onLazyInitView
 * fetches the month list, labels the first month, builds a DiaryRecordChildFragment for each month
 * and sets them on the ViewPager. diaryMonthes and fragments share one order, so a pager position
 * indexes both. The page listener uses that to update the month label and the arrows, and the
 * arrow clicks move the pager one page at a time. initUI must run before onLazyInitView because it
 * creates the model.
 */
package com.nordevio.ui.fragment.diary.record;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordevio.R;
import com.nordevio.bean.DiaryMonthlyBean;
import com.nordevio.model.diary.DiaryModel;
import com.nordevio.ui.fragment.diary.record.child.DiaryRecordChildFragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import xl.bride.adapter.FragmentAdapter;
import xl.bride.base.fragment.BaseCompatFragment;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.ToastUtils;

public class DiaryRecordFragment extends BaseCompatFragment {
    public static DiaryRecordFragment newInstance() {
        return new DiaryRecordFragment();
    }

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.iv_left)
    AppCompatImageView ivLeft;
    @BindView(R.id.iv_right)
    AppCompatImageView ivRight;
    @BindView(R.id.tv_month)
    AppCompatTextView tvMonth;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;

    /**
     * Month strings from the server, in page order; null until the monthly request succeeds with
     * data.
     */
    private List<String> diaryMonthes;
    /**
     * One child fragment per entry of diaryMonthes, kept in the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private DiaryModel mDiaryModel;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_diary_record;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        BrideLoader.showLoading(_mActivity);
        mDiaryModel.getDiaryMonthly().subscribe(new Consumer<DiaryMonthlyBean>() {
            @Override
            public void accept(DiaryMonthlyBean diaryMonthlyBean) throws Exception {
                BrideLoader.stopLoading();
                // Any code other than 1 is dropped here: the loader has stopped but no message is
                // shown.
                if (diaryMonthlyBean.getCode() == 1) {
                    diaryMonthes = diaryMonthlyBean.getData();
                    // With no months the pager gets no adapter and the month label keeps its
                    // layout text.
                    if (diaryMonthes == null || diaryMonthes.size() == 0)
                        return;
                    tvMonth.setText(diaryMonthes.get(0));

                    // The first page has nothing to its left; with a single month the right arrow is
                    // disabled too.
                    ivLeft.setEnabled(false);
                    // The right arrow is otherwise left in its layout state for the first page.
                    if (diaryMonthes.size() == 1) {
                        ivRight.setEnabled(false);
                    }

                    // Each page gets its month under MONTHLY, which the child uses to request that
                    // month's records; for three months this builds pages at positions 0, 1 and 2.
                    for (int i = 0; i < diaryMonthes.size(); i++) {
                        Bundle bundle = new Bundle();
                        bundle.putString(DiaryRecordChildFragment.MONTHLY, diaryMonthes.get(i));
                        fragments.add(DiaryRecordChildFragment.newInstance(bundle));
                    }

                    // The child fragment manager is used because these pages live inside this
                    // fragment.
                    viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                BrideLoader.stopLoading();
                ToastUtils.showToast(throwable.getMessage());
            }
        });
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        tvTitle.setText("情绪记录");

        mDiaryModel = new DiaryModel();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // position indexes diaryMonthes directly because the pages were built from it in
                // the same order.
                tvMonth.setText(diaryMonthes.get(position));
                // With three months, position 0 disables left, position 2 (the last) disables
                // right, and position 1 enables both.
                if (position == 0) {
                    ivLeft.setEnabled(false);
                    ivRight.setEnabled(true);
                } else if (fragments.size() - 1 == position) {
                    ivRight.setEnabled(false);
                    ivLeft.setEnabled(true);
                } else {
                    ivLeft.setEnabled(true);
                    ivRight.setEnabled(true);
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                pop();
                break;
            case R.id.iv_left:
                // The arrows are disabled at the first and last page, so these one-step moves stay
                // between 0 and the last position.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                break;
            case R.id.iv_right:
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                break;
        }
    }
}
