/*
 * Adds to the base activity a presenter typed by P that lives from onCreate to onDestroy.
 */
package xl.bride.base.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import xl.bride.base.BasePresenter;

/**
 * MVP Activity: Presenter 在 initView 之前生成并绑定本页面, 销毁时解绑.
 */
public abstract class BaseMVPCompatActivity<P extends BasePresenter> extends BaseCompatActivity {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Attaching happens before super.onCreate, so at that point the activity has no layout and
        // no bound views yet. The cast is unchecked, so initPresenter has to return an instance of
        // P.
        mPresenter = (P) initPresenter();
        mPresenter.attachMV(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching comes after super.onDestroy, so the presenter stays attached while the base
        // class tears down.
        mPresenter.detachMV();
    }

    @NonNull
    public abstract BasePresenter initPresenter();
}
