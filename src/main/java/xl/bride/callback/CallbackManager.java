/*
 * Process-wide registry that maps any tag object to an IGlobalCallback, reached through a lazily
 * created singleton.
 */
package xl.bride.callback;

import java.util.HashMap;

/**
 * 全局回调管理，一个tag对应一个回调，后加的覆盖先加的
 */
public class CallbackManager {

    private final HashMap<Object, IGlobalCallback> mCallbacks = new HashMap<>();

    public static CallbackManager getInstance() {
        return Holder.INSTANCE;
    }

    public CallbackManager addCallback(Object tag, IGlobalCallback callback) {
        // Tags are compared by equals and hashCode, and put replaces whatever callback is already
        // stored under an equal tag.
        mCallbacks.put(tag, callback);
        return this;
    }

    /**
     * Returns null when nothing is registered under the tag.
     */
    @SuppressWarnings("unchecked")
    public <T> IGlobalCallback<T> getCallback(Object tag) {
        return mCallbacks.get(tag);
    }

    /**
     * Holder is initialised only on the first getInstance call, and class initialisation runs
     * once, so exactly one instance is created.
     */
    private static class Holder {
        private static final CallbackManager INSTANCE = new CallbackManager();
    }
}
