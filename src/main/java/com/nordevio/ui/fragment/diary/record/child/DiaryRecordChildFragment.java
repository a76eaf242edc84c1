/*
 * Lists the diary records of one month inside the record pager. The month string arrives under
 * MONTHLY; initUI gives an empty list to a vertical RecyclerView, and onLazyInitView shows the
 * loader and asks the presenter for that month. Results come in through the IDiaryRecordView
 * callbacks, which append the rows, show an empty view, or toast an error. Tapping a record that
 * has an answer opens its detail.
 */
package com.nordevio.ui.fragment.diary.record.child;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevio.R;
import com.nordevio.adapter.DiaryRecordAdapter;
import com.nordevio.bean.DiaryRecordBean;
import com.nordevio.common.CommonItemDecoration;
import com.nordevio.presenter.diary.DiaryRecordPresenter;
import com.nordevio.ui.fragment.diary.detail.DiaryDetailFragment;

import java.util.ArrayList;
import java.util.List;

import xl.bride.base.BasePresenter;
import xl.bride.base.fragment.BaseMVPCompatFragment;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.DisplayUtils;
import xl.bride.utils.ToastUtils;

public class DiaryRecordChildFragment extends BaseMVPCompatFragment<DiaryRecordPresenter> implements
        IDiaryRecordView, BaseQuickAdapter.OnItemClickListener {
    /**
     * Argument key for the month string; DiaryRecordFragment puts one month per page under it.
     */
    public static final String MONTHLY = "MONTHLY";
    public static DiaryRecordChildFragment newInstance(@NonNull Bundle bundle) {
        DiaryRecordChildFragment diaryRecordChildFragment = new DiaryRecordChildFragment();
        diaryRecordChildFragment.setArguments(bundle);
        return diaryRecordChildFragment;
    }

    @BindView(R.id.recycler)
    RecyclerView recycler;

    private DiaryRecordAdapter diaryAdapter;
    private String monthly;
    /**
     * Starts empty and is given to the adapter in initUI; rows arrive later through addData.
     */
    private List<DiaryRecordBean.DataBean> diaryListBeanList = new ArrayList<>();

    @Override
    protected boolean isPaddingStatusBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_diary_record_child;
    }


    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {

        Bundle arguments = getArguments();
        if (arguments != null)
            monthly = arguments.getString(MONTHLY);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);

        // Only the fourth argument is non-zero: 15dp converted to pixels for the screen.
        recycler.addItemDecoration(new CommonItemDecoration(0, 0, 0, DisplayUtils.dp2px(15f)));

        diaryAdapter = new DiaryRecordAdapter(R.layout.item_diary, diaryListBeanList);
        recycler.setAdapter(diaryAdapter);
        // Clicks are routed to this fragment's onItemClick.
        diaryAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        BrideLoader.showLoading(_mActivity);
        // monthly is null here when the fragment was created without arguments.
        mPresenter.getDiaryRecordList(monthly);
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new DiaryRecordPresenter(_mActivity);
    }

    @Override
    public void getDiaryRecordSuccess(List<DiaryRecordBean.DataBean> dataList) {
        // A null or empty list shows the empty_diary layout and adds no rows.
        if (dataList == null || dataList.size() == 0) {
            diaryAdapter.setEmptyView(R.layout.empty_diary);
            return;
        }

        // 加载数据
        diaryAdapter.addData(dataList);
    }

    @Override
    public void getDiaryRecordFailed(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DiaryRecordBean.DataBean item = (DiaryRecordBean.DataBean) adapter.getItem(position);
        // Records with no answer text are not opened, so only answered entries lead to the detail
        // screen.
        if (item == null || TextUtils.isEmpty(item.getAnswer())) return;

        Bundle bundle = new Bundle();
        // The numeric id is sent as a String, the type DiaryDetailFragment reads back with
        // getString.
        bundle.putString(DiaryDetailFragment.DIARYRECORDID, String.valueOf(item.getId()));
        // Started from the parent delegate's support delegate rather than from this pager page.
        getParentDelegate().getSupportDelegate().start(DiaryDetailFragment.newInstance(bundle));
    }
}
