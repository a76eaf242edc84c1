/*
 * Generic callback that passes an event's payload, which may be null.
 */
package xl.bride.callback;

import android.support.annotation.Nullable;

/**
 * 利用泛型，来做不同事件的回调
 */

public interface IGlobalCallback<T> {
    void executeCallback(@Nullable T args);
}
