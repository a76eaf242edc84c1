/*
 * Posts a self-rescheduling Runnable to a main-thread Handler. The remaining count lives inside
 * that Runnable, so each countDown call runs its own independent sequence.
 */
package com.nordevio.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * function: 倒计时, 每秒在主线程回调剩余秒数, 结束时回调 onComplete
 */
public class CountDownUtils {

    public static void countDown(final int seconds, final OnProcessListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            private long left = seconds;

            @Override
            public void run() {
                if (left > 0) {
                    // Reports the value first, then decrements it. For seconds = 3 this gives
                    // onNext 3, 2 and 1 one second apart, then onComplete a second after the 1; a
                    // value of 0 or below goes straight to onComplete.
                    listener.onNext(left--);
                    handler.postDelayed(this, 1000);
                } else {
                    listener.onComplete();
                }
            }
        });
    }

    public interface OnProcessListener {
        void onNext(Long value);

        void onComplete();
    }
}
