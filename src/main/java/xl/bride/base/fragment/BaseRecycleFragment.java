/*
 * Base fragment for list screens that ties a BaseQuickAdapter to a RecyclerView and turns load
 * outcomes into adapter states. onCreateView inflates the loading, empty and error views before
 * the parent builds the layout. initUI then gets the adapter and RecyclerView from the subclass
 * and wires up load-more. Tapping the error view returns to loading and passes the retry to the
 * subclass.
 */
package xl.bride.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import xl.bride.R;
import xl.bride.base.BasePresenter;
import xl.bride.base.IRecyclerView;

public abstract class BaseRecycleFragment<P extends BasePresenter> extends BaseMVPCompatFragment<P>
        implements BaseQuickAdapter.RequestLoadMoreListener, IRecyclerView {


    /**
     * Null until initUI runs, so the IRecyclerView callbacks below throw NullPointerException if
     * called earlier.
     */
    private BaseQuickAdapter adapter;

    protected View loadingView;
    protected View emptyView;
    protected View errorView;

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        showLoading();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, so the adapter can later show them as its
        // empty view.
        errorView = inflater.inflate(R.layout.view_network_error, container, false);
        loadingView = inflater.inflate(R.layout.view_loading, container, false);
        emptyView = inflater.inflate(R.layout.view_empty, container, false);
        // showLoading runs first, so the screen is back in its loading state before the subclass
        // starts its retry.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                onErrorViewClick(v);
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        adapter = initAdapter();
        RecyclerView recyclerView = initRecyclerView();
        recyclerView.setAdapter(adapter);
        // The RecyclerView is passed in so the adapter can request the next page when the list is
        // scrolled to its end.
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    public void updateContentList(List list) {
        // addData appends, so each page lands after the items already shown instead of replacing
        // them.
        adapter.addData(list);

    }


    @Override
    public void showNetworkError() {

        // The error view takes the adapter's empty-view slot, which is shown while the adapter has
        // no items.
        adapter.setEmptyView(errorView);
    }

    @Override
    public void showNoMoreData() {
        adapter.loadMoreEnd(true);

    }

    @Override
    public void showLoadMoreError() {
        adapter.loadMoreFail();

    }


    @Override
    public void onLoadMoreRequested() {
        // Only ends the current load-more round; a subclass that fetches further pages overrides
        // this.
        adapter.loadMoreComplete();
    }

    protected abstract BaseQuickAdapter initAdapter();

    protected abstract RecyclerView initRecyclerView();

    protected abstract void onErrorViewClick(View v);

    protected abstract void showLoading();

}
