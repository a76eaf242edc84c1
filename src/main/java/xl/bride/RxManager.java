/*
 * Gathers RxJava subscriptions in one CompositeDisposable so that a single unSubscribe call
 * disposes all of them.
 */
package xl.bride;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 管理订阅，P层销毁时统一取消
 */
public class RxManager {

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public void register(Disposable d) {
        mCompositeDisposable.add(d);
    }

    public void unSubscribe() {
        // Unlike dispose, clear leaves the container usable, so subscriptions registered
        // afterwards are kept instead of being disposed at once.
        mCompositeDisposable.clear();
    }
}
