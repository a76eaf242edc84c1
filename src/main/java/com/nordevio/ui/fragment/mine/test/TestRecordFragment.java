/*
 * Shows a paged list of test records and opens an answer screen for the tapped record.
 * initPresenter creates the presenter, onLazyInitView requests the first page, and results come
 * back through the ITestRecordView callbacks, which append rows and advance page. testBeanList is
 * the list handed to TestAdapter at construction, and it is also the list the empty check
 * inspects.
 */
package com.nordevio.ui.fragment.mine.test;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevio.R;
import com.nordevio.adapter.TestAdapter;
import com.nordevio.bean.TestBean;
import com.nordevio.common.CommonItemDecoration;
import com.nordevio.presenter.mine.TestRecordPersenter;
import com.nordevio.ui.fragment.home.answer.AnswerFragment;

import java.util.ArrayList;
import java.util.List;

import xl.bride.base.BasePresenter;
import xl.bride.base.fragment.BaseMVPCompatFragment;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.DisplayUtils;
import xl.bride.utils.ToastUtils;

/**
 * 测试记录
 */
public class TestRecordFragment extends BaseMVPCompatFragment<TestRecordPersenter> implements ITestRecordView,
        BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    private TestAdapter adapter;
    /**
     * Next page number to request; starts at 1 and grows by one per successful load.
     */
    private int page = 1;
    private List<TestBean.DataBean.ListBean> testBeanList = new ArrayList<>();

    public static TestRecordFragment newInstance() {
        return new TestRecordFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_test_record;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        tvTitle.setText("测试记录");
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(manager);
        recycler.addItemDecoration(new CommonItemDecoration(0, 0, 0, DisplayUtils.dp2px(1)));
        adapter = new TestAdapter(R.layout.item_mine_test, testBeanList);
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        pop();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        BrideLoader.showLoading(_mActivity);
        // Runs on first visibility; with page still 1 this fetches the first page.
        mPresenter.getTestRecordList(page);
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new TestRecordPersenter(_mActivity);
    }

    @Override
    public void getTestListSuccess(int currentPager, List<TestBean.DataBean.ListBean> list) {
        // Advanced before rows are appended, so a later request asks for the following page; after
        // page 1 arrives, page becomes 2.
        page++;
        adapter.addData(list);
        adapter.loadMoreComplete();
        // Marks loading as ended after every page, the same end state noMoreData sets.
        adapter.loadMoreEnd(true);

        // Checked after addData, so the empty view is set only when testBeanList is still empty
        // after adding.
        if (testBeanList.size() == 0) {
            adapter.setEmptyView(R.layout.view_empty);
        }
    }

    @Override
    public void getTestListFailed(String msg) {
        // Only a toast; page is not advanced, so a retry requests the same page.
        ToastUtils.showToast(msg);
    }

    @Override
    public void noMoreData() {
        adapter.loadMoreComplete();
        adapter.loadMoreEnd(true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is cast directly, and the record's numeric id goes to AnswerFragment as a
        // string.
        TestBean.DataBean.ListBean dataBean = (TestBean.DataBean.ListBean) adapter.getItem(position);
        getSupportDelegate().start(AnswerFragment.newInstance(String.valueOf(dataBean.getId())));
    }
}
