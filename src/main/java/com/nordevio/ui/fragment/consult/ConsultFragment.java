/*
 * Shows a pull-to-refresh list of consultants and sends taps on it to a booking form, and header
 * taps to a search screen or a guide page. initUI wires the RecyclerView, adapter and swipe
 * layout, and both the first lazy load and each pull call the presenter's getConsulterList. The
 * result comes back through the IConsultView callbacks, which stop the refresh spinner and then
 * either replace the adapter's rows or toast the error. A tapped item is ignored when
 * is_appointment is 0, sends a user with no token to login, and otherwise hands its times, id and
 * date list to SubmitConsultFragment in a Bundle.
 */
package com.nordevio.ui.fragment.consult;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevio.R;
import com.nordevio.adapter.ConsultAdapter;
import com.nordevio.bean.ConsulorBean;
import com.nordevio.common.CommonItemDecoration;
import com.nordevio.constant.Account;
import com.nordevio.presenter.consult.ConsultPresenter;
import com.nordevio.ui.fragment.consult.submit.SubmitConsultFragment;
import com.nordevio.ui.fragment.html.WebFragmentImpl;
import com.nordevio.ui.fragment.search.SearchFragment;
import com.nordevio.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import xl.bride.base.BasePresenter;
import xl.bride.base.fragment.BaseMVPCompatFragment;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.ToastUtils;

public class ConsultFragment extends BaseMVPCompatFragment<ConsultPresenter>
        implements BaseQuickAdapter.OnItemClickListener, IConsultView, SwipeRefreshLayout.OnRefreshListener
{


    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Empty list given to the adapter at construction; later loads replace the adapter's data
     * through setNewData, so this list only serves as the starting data.
     */
    private List<ConsulorBean.DataBean> consultorList = new ArrayList<>();
    private ConsultAdapter mConsultAdapter;

    @Override
    @NonNull
    public BasePresenter initPresenter()
    {
        return new ConsultPresenter(_mActivity);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_root_consult;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState)
    {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(manager);
        recycler.addItemDecoration(new CommonItemDecoration(0, 0, 0, 2));
        mConsultAdapter = new ConsultAdapter(R.layout.item_consult, consultorList);
        recycler.setAdapter(mConsultAdapter);
        // Row taps arrive in onItemClick below, which reads the row through adapter.getItem.
        mConsultAdapter.setOnItemClickListener(this);
        initSwipeRefresh();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState)
    {
        super.onLazyInitView(savedInstanceState);
        // Only the first load shows the blocking loader; a pull-to-refresh relies on the swipe
        // spinner instead.
        BrideLoader.showLoading(_mActivity);
        mPresenter.getConsulterList();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        ConsulorBean.DataBean dataBean = (ConsulorBean.DataBean) adapter.getItem(position);
        // Rows with is_appointment 0 do nothing on tap: no login prompt and no form.
        if (dataBean.is_appointment == 0) {
            return;
        }
        // A null or empty token means no signed-in user, so login is shown instead of the booking
        // form.
        if (TextUtils.isEmpty(Account.getToken())) {
            LoginUtils.doLogin(_mActivity);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt(SubmitConsultFragment.START_TIME, dataBean.start_time);
            bundle.putInt(SubmitConsultFragment.END_TIME, dataBean.end_time);
            bundle.putInt(SubmitConsultFragment.TEACHER_ID, dataBean.id);
            // These four keys are read back in SubmitConsultFragment.initUI, where the times bound
            // the time-range picker and the dates feed the date picker.
            bundle.putStringArrayList(SubmitConsultFragment.DATE_LIST, dataBean.date);
            // Started through the parent's delegate so the form opens in the parent's container
            // rather than inside this child fragment.
            getParentDelegate().getSupportDelegate().start(SubmitConsultFragment.newInstance(bundle));
        }
    }

    public static ConsultFragment newInstance()
    {
        return new ConsultFragment();
    }

    @Override
    public void getConsultorListSuccess(List<ConsulorBean.DataBean> dataBeanList)
    {
        // Stopped in both callbacks, or the spinner would keep turning after a pull whatever the
        // outcome.
        swipeRefresh.setRefreshing(false);
        // Replaces the rows instead of appending, so a refresh does not duplicate consultants.
        mConsultAdapter.setNewData(dataBeanList);
    }

    @Override
    public void getConsultorListFailed(String msg)
    {
        swipeRefresh.setRefreshing(false);
        ToastUtils.showToast(msg);
    }

    @OnClick({R.id.tv_search, R.id.iv_protocal})
    public void onViewClicked(View view)
    {
        switch (view.getId()) {
            case R.id.iv_protocal:
                Bundle bundle = new Bundle();
                bundle.putString(WebFragmentImpl.TITLE, "咨询指南");
                bundle.putString(WebFragmentImpl.LOAD_URL, "http://app.example/article/consultquestion");
                getParentDelegate().getSupportDelegate().start(WebFragmentImpl.newInstance(bundle));
                break;
            case R.id.tv_search:
                getParentDelegate()
                        .getSupportDelegate()
                        .start(SearchFragment.newInstance());
                break;
            default:
                break;
        }
    }

    private void initSwipeRefresh()
    {
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefresh.setProgressViewOffset(true, 80, 180);
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh()
    {
        // Re-runs the same request as the first load but without the blocking loader; the
        // callbacks above end the spinner.
        mPresenter.getConsulterList();
    }
}
