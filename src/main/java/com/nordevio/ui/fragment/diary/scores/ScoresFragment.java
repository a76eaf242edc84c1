/*
 * Shows a paged score history under a fixed header, loading one page at a time through the
 * presenter. The first page is requested when the fragment is lazily initialised, and each later
 * page when the adapter asks for more rows. The presenter answers through the IScoresView
 * callbacks. A success appends rows and advances the page counter, a failure marks the load as
 * failed so it can be retried, and the end signal stops further requests. The page field and the
 * list shared with the adapter carry the only state between these calls.
 */
package com.nordevio.ui.fragment.diary.scores;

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
import com.nordevio.adapter.ScoresAdapter;
import com.nordevio.bean.ScoresBean;
import com.nordevio.global.MyApplication;
import com.nordevio.presenter.diary.ScoresPresenter;

import java.util.ArrayList;
import java.util.List;

import xl.bride.base.BasePresenter;
import xl.bride.base.fragment.BaseMVPCompatFragment;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.ToastUtils;

public class ScoresFragment extends BaseMVPCompatFragment<ScoresPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, IScoresView {

    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * The adapter is built over this same list, so rows appended through the adapter are what the
     * empty check in getScoresListSuccess reads.
     */
    private List<ScoresBean.DataBean.ListBean> scoreList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; it advances only on success, so after a failure the
     * same page is requested again.
     */
    private int page = 1;
    private ScoresAdapter scoresAdapter;

    public static ScoresFragment newInstance() {
        return new ScoresFragment();
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new ScoresPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scores;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        tvTitle.setText("积分明细");
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(manager);
        scoresAdapter = new ScoresAdapter(R.layout.item_scores, scoreList);
        recycler.setAdapter(scoresAdapter);
        View headView = View.inflate(MyApplication.app, R.layout.head_scores, null);
        scoresAdapter.addHeaderView(headView);
        scoresAdapter.setOnLoadMoreListener(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        BrideLoader.showLoading(_mActivity);
        mPresenter.getScoresList(page);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        pop();
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.getScoresList(page);
    }

    @Override
    public void getScoresListSuccess(int currentPager, List<ScoresBean.DataBean.ListBean> list) {
        page++;
        scoresAdapter.addData(list);
        scoresAdapter.loadMoreComplete();
        // The empty view is set only when nothing has arrived yet, for example when page 1 comes
        // back with zero rows.
        if (scoreList.size() == 0) {
            scoresAdapter.setEmptyView(R.layout.view_empty);
        }
    }

    @Override
    public void getScoresListFailed(String msg) {
        scoresAdapter.loadMoreFail();
        ToastUtils.showToast(msg);
    }

    @Override
    public void noMoreData() {
        // loadMoreEnd(true) marks the list as finished, so the adapter stops calling
        // onLoadMoreRequested.
        scoresAdapter.loadMoreComplete();
        scoresAdapter.loadMoreEnd(true);
    }
}
