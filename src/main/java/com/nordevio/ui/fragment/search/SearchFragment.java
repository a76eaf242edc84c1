/*
 * Search screen that first shows history and hot keywords as tappable chips, then switches to a
 * consultant result list once a search returns. A search starts either from the keyboard's search
 * action or from tapping a chip, and both paths show the loader and call the presenter's
 * getConsulterList. The presenter reports back through ISearchView: keyword lists rebuild the two
 * FlexboxLayouts, and results swap visibility from the keyword panel to the RecyclerView. Tapping
 * a result requires a login token and opens SubmitConsultFragment with the consultant's schedule
 * data.
 */
package com.nordevio.ui.fragment.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.nordevio.R;
import com.nordevio.adapter.ConsultAdapter;
import com.nordevio.bean.ConsulorBean;
import com.nordevio.common.CommonItemDecoration;
import com.nordevio.constant.Account;
import com.nordevio.presenter.search.SearchPresenter;
import com.nordevio.ui.fragment.consult.submit.SubmitConsultFragment;
import com.nordevio.utils.LoginUtils;
import com.nordevio.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import xl.bride.base.BasePresenter;
import xl.bride.base.fragment.BaseMVPCompatFragment;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.DisplayUtils;
import xl.bride.utils.ToastUtils;

/**
 * 搜索页面
 */
public class SearchFragment extends BaseMVPCompatFragment<SearchPresenter> implements ISearchView,
        BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.ll_history)
    LinearLayoutCompat llHistory;
    @BindView(R.id.flex_history)
    FlexboxLayout flexHistory;
    @BindView(R.id.flex_hot)
    FlexboxLayout flexHot;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.et_search)
    AppCompatEditText etSearch;
    private ConsultAdapter mConsultAdapter;
    private List<ConsulorBean.DataBean> consultorList = new ArrayList<>();

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new SearchPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        // Initial state: keyword panel visible, results hidden until getConsultorListSuccess swaps
        // them.
        llHistory.setVisibility(View.VISIBLE);
        recycler.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(manager);
        recycler.addItemDecoration(new CommonItemDecoration(0, 0, 0, 2));
        mConsultAdapter = new ConsultAdapter(R.layout.item_consult, consultorList);
        recycler.setAdapter(mConsultAdapter);
        mConsultAdapter.setOnItemClickListener(this);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search IME action is handled; any other action returns false so default
                // handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed, so input of only spaces counts as empty and shows the prompt
                    // instead of searching.
                    String keyword = etSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.showToast("请输入搜索名称");
                    } else {
                        SystemUtils.hideSoftKeyboard(mContext, etSearch);
                        BrideLoader.showLoading(_mActivity);
                        mPresenter.getConsulterList(keyword);
                    }
                    // The search action is consumed whether or not the keyword was empty.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        BrideLoader.showLoading(_mActivity);
        // Fetches history and hot keywords on first visibility.
        mPresenter.getSearchData();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        onBackPressedSupport();
    }

    @Override
    public void getHistoryDataSuccess(List<String> historyList) {
        int size = historyList.size();
        // Old chips are cleared so a repeated callback replaces the history rather than appending
        // to it.
        if (flexHistory.getChildCount() != 0) {
            flexHistory.removeAllViews();
        }
        for (int i = 0; i < size; i++) {
            String keyword = historyList.get(i);
            flexHistory.addView(createItemView(keyword));
        }
    }

    @Override
    public void getHotDataSuccess(List<String> hotList) {
        int size = hotList.size();
        // Same replace-not-append rule as the history panel.
        if (flexHot.getChildCount() != 0) {
            flexHot.removeAllViews();
        }
        for (int i = 0; i < size; i++) {
            String keyword = hotList.get(i);
            flexHot.addView(createItemView(keyword));
        }
    }

    @Override
    public void getSearchFailed(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void getConsultorListSuccess(List<ConsulorBean.DataBean> dataBeanList) {
        // The keyword panel stays hidden after the first result, even when that result is empty.
        llHistory.setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);

        // A null or empty result only toasts; the adapter keeps whatever rows the previous search
        // showed.
        if (dataBeanList == null || dataBeanList.size() == 0) {
            ToastUtils.showToast("没有找到相关数据");
        } else {
            mConsultAdapter.setNewData(dataBeanList);
        }
    }

    /**
     * Builds one keyword chip whose click runs a search for that keyword, the same presenter call
     * as the keyboard action but without the empty check or keyboard hiding.
     */
    private View createItemView(String keyword) {
        View view = View.inflate(_mActivity, R.layout.view_search_histtory, null);
        FlexboxLayout.LayoutParams layoutParams;
        layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        int margin = DisplayUtils.dp2px(6);
        // 6 dp on left, top and right, none below; applied to the inner text view, not to the
        // inflated root that goes into the FlexboxLayout.
        layoutParams.setMargins(margin, margin, margin, 0);


        AppCompatTextView textView = view.findViewById(R.id.tv_item_recommend);
        textView.setText(keyword);
        textView.setLayoutParams(layoutParams);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrideLoader.showLoading(_mActivity);
                mPresenter.getConsulterList(keyword);

            }
        });
        return view;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // An empty token means not logged in, so the login flow starts instead of the consult
        // form.
        if (TextUtils.isEmpty(Account.getToken())) {
            LoginUtils.doLogin(_mActivity);
        } else {
            ConsulorBean.DataBean dataBean = (ConsulorBean.DataBean) adapter.getItem(position);
            // A null item is skipped; otherwise the consultant's time window, id and date list are
            // passed to SubmitConsultFragment in a Bundle.
            if (dataBean != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("start_time", dataBean.start_time);
                bundle.putInt("end_time", dataBean.end_time);
                bundle.putInt("teacher_id", dataBean.id);
                bundle.putStringArrayList("date_list", dataBean.date);
                getSupportDelegate().start(SubmitConsultFragment.newInstance(bundle));
            }
        }
    }
}
