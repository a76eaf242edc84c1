/*
 * Reactive Streams subscriber base that asks for every item at once (Long.MAX_VALUE demand) and
 * ignores items by default. On error or completion it stops the global loader, and on error it
 * also logs the throwable.
 */
package xl.bride.helper.okhttp;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.LogUtils;

public abstract class HandlerSubscriber<T> implements Subscriber<T> {


    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }


    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable t) {
        BrideLoader.stopLoading();
        LogUtils.e(t.toString());

    }

    @Override
    public void onComplete() {
        BrideLoader.stopLoading();
    }
}
