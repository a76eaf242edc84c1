/*
 * Shows the user's appointments as a paged list. On lazy init, under the shared loader, the
 * presenter is asked for the current page, which is 1 at first. It is asked again each time the
 * adapter wants more rows. page is the only paging state and grows by one on each successful
 * result. The presenter answers through the ISubscribeView callbacks, which append rows, mark a
 * load as failed, or end loading.
 */
package com.nordevio.ui.fragment.mine.subcribe;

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
import com.nordevio.adapter.SubscribeAdapter;
import com.nordevio.bean.MineAppointBean;
import com.nordevio.common.CommonItemDecoration;
import com.nordevio.presenter.mine.SubscribePersenter;

import java.util.ArrayList;
import java.util.List;

import xl.bride.base.BasePresenter;
import xl.bride.base.fragment.BaseMVPCompatFragment;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.DisplayUtils;
import xl.bride.utils.ToastUtils;

/**
 * 我的预约界面
 */
public class SubscribeFragment extends BaseMVPCompatFragment<SubscribePersenter> implements BaseQuickAdapter.RequestLoadMoreListener, ISubscribeView{

    public static SubscribeFragment newInstance(){
        return new SubscribeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_subscribe;
    }

    /**
     * Next page to ask for; it starts at 1 and grows only in getSubscribeListSuccess, so a failed
     * load retries the same page.
     */
    private int page = 1;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;

    //预约列表数据
    private List<MineAppointBean.DataBean.ListBean> subscribeBeanList = new ArrayList<>();

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        tvTitle.setText("我的预约");
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(manager);
        CommonItemDecoration decoration = new CommonItemDecoration(0,0,0, DisplayUtils.dp2px(15.0F));
        recycler.addItemDecoration(decoration);
        subscribeAdapter = new SubscribeAdapter(R.layout.item_mine_subscribe,subscribeBeanList);
        // Registers this fragment so scrolling to the list's end calls onLoadMoreRequested.
        subscribeAdapter.setOnLoadMoreListener(this);
        recycler.setAdapter(subscribeAdapter);
    }

    private SubscribeAdapter subscribeAdapter;

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        pop();
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new SubscribePersenter(_mActivity);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The loader is shown only for this first request; later pages are fetched through
        // onLoadMoreRequested without it.
        BrideLoader.showLoading(_mActivity);
        mPresenter.getSubscribeList(page);
    }

    @Override
    public void onLoadMoreRequested() {
        // Sends the same page counter as the first load, so pages follow in order only while each
        // request succeeds before the next one.
        mPresenter.getSubscribeList(page);
    }


    @Override
    public void getSubscribeListSuccess(int currentPager, List<MineAppointBean.DataBean.ListBean> data) {
        // Grows before rows are added, e.g. once page 1 arrives the next request asks for page 2.
        page++;
        subscribeAdapter.addData(data);
        subscribeAdapter.loadMoreComplete();
        // The adapter was built on subscribeBeanList, so an empty list here means no rows have
        // arrived yet, and the empty layout is shown.
        if(subscribeBeanList.size() == 0){
            subscribeAdapter.setEmptyView(R.layout.view_empty);
        }
    }

    @Override
    public void getSubscribeListFailed(String msg) {
        // Puts the adapter's load-more footer in its failed state; page is unchanged, so a retry
        // asks for the same page.
        subscribeAdapter.loadMoreFail();
        ToastUtils.showToast(msg);
    }

    @Override
    public void noMoreData() {

        subscribeAdapter.loadMoreComplete();
        // Passing true ends load-more without showing the end-of-list footer.
        subscribeAdapter.loadMoreEnd(true);
    }


}
