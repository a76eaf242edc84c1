/*
 * Supplies one transformer that moves upstream work onto the IO scheduler and delivers the results
 * on the Android main thread.
 */
package xl.bride.helper;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换：IO线程请求，主线程回调
 */
public class RxHelper {

    /**
     * Works with both Observable.compose and Flowable.compose.
     */
    public static <T> SchedulerTransformer<T> rxSchedulerHelper() {
        return new SchedulerTransformer<>();
    }

    public static class SchedulerTransformer<T> implements ObservableTransformer<T, T>, FlowableTransformer<T, T> {

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            // subscribeOn runs the upstream subscription, such as a Retrofit call, on the IO pool.
            // observeOn then hands each item, the error and the completion to the main thread, so
            // downstream code may touch views.
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            // Same routing for Flowable; here observeOn also buffers items until the main thread
            // requests them.
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }
}
