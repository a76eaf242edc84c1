/*
 * Base presenter that binds a model and a view. attachMV builds the model, stores the view, then
 * calls onStart. detachMV cancels Rx subscriptions and clears both references.
 */
package xl.bride.base;

import android.support.annotation.NonNull;

import xl.bride.RxManager;

/**
 * 这里为P层，也是业务开始逻辑的地方
 */

public abstract class BasePresenter<M,V> {
    protected M mIModel;
    protected V mIView;
    /**
     * rx生命周期管理
     */
    protected RxManager mRxManager = new RxManager();

    protected abstract M getModel();

    public abstract void onStart();

    public void attachMV(@NonNull V v){
        this.mIModel = getModel();
        this.mIView = v;
        onStart();
    }

    public void detachMV(){
        this.mRxManager.unSubscribe();
        this.mIView = null;
        this.mIModel = null;
    }

}
