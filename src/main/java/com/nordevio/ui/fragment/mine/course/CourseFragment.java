/*
 * Lists the user's courses in a two-column grid with paged loading. The first page is requested on
 * lazy init behind a loader, and each load-more request asks for the current page number. The page
 * number advances only when a non-empty page arrives, and those items are appended to the adapter.
 * Tapping a course opens its catalog with the course's name and id.
 */
package com.nordevio.ui.fragment.mine.course;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.choices.divider.DividerItemDecoration;
import com.nordevio.R;
import com.nordevio.adapter.CourseAdapter;
import com.nordevio.bean.MineCourseBean;
import com.nordevio.presenter.mine.CoursePresenter;
import com.nordevio.ui.fragment.home.HomeDividerItemDecoration;
import com.nordevio.ui.fragment.home.catalog.CatalogFragment;

import java.util.ArrayList;
import java.util.List;

import xl.bride.base.BasePresenter;
import xl.bride.base.fragment.BaseMVPCompatFragment;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.ToastUtils;

public class CourseFragment extends BaseMVPCompatFragment<CoursePresenter> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, ICourseView {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    private CourseAdapter mCourseAdapter;
    /**
     * The next page to request, starting at 1. It stays the same after an empty or failed load, so
     * the same page is requested again.
     */
    private int page = 1;
    /**
     * Starts empty, so the empty view shows until items are added.
     */
    private List<MineCourseBean.DataBean.ListBean> mineCourseList = new ArrayList<>();

    public static CourseFragment newInstance() {
        return new CourseFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_course;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        tvTitle.setText("我的课程");
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recycler.setLayoutManager(manager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration();
        itemDecoration.setDividerLookup(new HomeDividerItemDecoration());
        recycler.addItemDecoration(itemDecoration);
        mCourseAdapter = new CourseAdapter(R.layout.item_home, mineCourseList);
        recycler.setAdapter(mCourseAdapter);
        mCourseAdapter.setOnItemClickListener(this);
        mCourseAdapter.setOnLoadMoreListener(this);
        // Inflated without a parent; the adapter shows it while it holds no data.
        mCourseAdapter.setEmptyView(View.inflate(_mActivity, R.layout.view_empty, null));
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        BrideLoader.showLoading(_mActivity);
        mPresenter.mineCourse(page);
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        pop();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item is skipped by the check below, so nothing is opened.
        final MineCourseBean.DataBean.ListBean listBean = (MineCourseBean.DataBean.ListBean) adapter.getItem(position);
        if (listBean != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("COURSE_NAME", listBean.getName());
            // The numeric id is passed as a string, e.g. id 42 becomes "42".
            bundle.putString("COURSE_ID", String.valueOf(listBean.getId()));
            getSupportDelegate().start(CatalogFragment.newInstance(bundle));
        }
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new CoursePresenter(_mActivity);
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.mineCourse(page);
    }

    @Override
    public void getCourseListSuccess(int currentPager, List<MineCourseBean.DataBean.ListBean> data) {
        // Null or empty data returns before page++ and addData, so the page number does not
        // change.
        if (data == null || data.size() == 0) {
            return;
        }
        // For example, after page 1 succeeds, page becomes 2 and the next load-more asks for page
        // 2.
        page++;
        mCourseAdapter.addData(data);
        mCourseAdapter.loadMoreComplete();
    }

    @Override
    public void getCourseListFailed(String msg) {
        mCourseAdapter.loadMoreFail();
        ToastUtils.showToast(msg);
    }

    @Override
    public void noMoreData() {
        mCourseAdapter.loadMoreComplete();
        // Passing true to loadMoreEnd ends paging and hides the load-more footer.
        mCourseAdapter.loadMoreEnd(true);
    }

}
