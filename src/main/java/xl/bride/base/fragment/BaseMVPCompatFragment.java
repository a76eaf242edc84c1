/*
 * Adds to the base fragment a presenter typed by P that lives from onCreate to onDestroy.
 */
package xl.bride.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import xl.bride.base.BasePresenter;

/**
 * MVP Fragment: 创建时生成 Presenter 并绑定本页面, 销毁时解绑.
 */
public abstract class BaseMVPCompatFragment<P extends BasePresenter> extends BaseCompatFragment {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the presenter is already attached when initUI
        // runs. The cast is unchecked, so initPresenter must return an instance of P.
        mPresenter = (P) initPresenter();
        mPresenter.attachMV(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachMV();
    }

    @NonNull
    public abstract BasePresenter initPresenter();
}
