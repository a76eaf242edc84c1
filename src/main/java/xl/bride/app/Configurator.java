/*
 * Holds app-wide settings in one static map, filled by chained with… calls on a lazily created
 * singleton. getConfiguration throws until configure() sets CONFIG_READY to true, so all with…
 * calls and configure() must run before any read. Interceptors build up in a shared list that the
 * INTERCEPTOR key points to.
 */
package xl.bride.app;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Interceptor;

public final class Configurator {

    /**
     * Static, so every caller shares one map; keys are mostly ConfigKeys constants, but any object
     * is accepted.
     */
    private static final HashMap<Object, Object> BRIDE_CONFIGS = new HashMap<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, and
     * throws if that thread has none.
     */
    private static final Handler HANDLER = new Handler();
    private static final ArrayList<Interceptor> INTERCEPTORS = new ArrayList<>();


    /**
     * Runs once, when Holder is first loaded, so CONFIG_READY starts false and the handler is
     * stored before any with… call.
     */
    private Configurator() {
        BRIDE_CONFIGS.put(ConfigKeys.CONFIG_READY, false);
        BRIDE_CONFIGS.put(ConfigKeys.HANDLER, HANDLER);
    }

    static Configurator getInstance() {

        return Holder.INSTANCE;
    }


    /**
     * Returns the live map with no ready check, so entries can be read and changed before
     * configure().
     */
    final HashMap<Object, Object> getLatteConfigs() {
        return BRIDE_CONFIGS;
    }


    /**
     * 初始化 configure
     */
    public final void configure() {

        BRIDE_CONFIGS.put(ConfigKeys.CONFIG_READY, true);

    }

    public final Configurator withApiHost(String host) {

        BRIDE_CONFIGS.put(ConfigKeys.API_HOST, host);
        return this;
    }

    public final Configurator withDebug(boolean isDebug) {
        BRIDE_CONFIGS.put(ConfigKeys.ISDEBUG, isDebug);
        return this;
    }

    //延迟loading
    public final Configurator withLoaderDelayed(long delayed) {
        BRIDE_CONFIGS.put(ConfigKeys.LOADER_DELAYED, delayed);
        return this;
    }

    public final Configurator withAppkey(String appKey) {
        BRIDE_CONFIGS.put(ConfigKeys.APP_KEY, appKey);
        return this;
    }

    public final Configurator withAppSecret(String appSecret) {

        BRIDE_CONFIGS.put(ConfigKeys.APP_SECRET, appSecret);
        return this;
    }

    public final Configurator withversioncode(String versioncode) {

        BRIDE_CONFIGS.put(ConfigKeys.VERSION_CODE, versioncode);
        return this;
    }

    public final Configurator withWeChatAppId(String appId) {
        BRIDE_CONFIGS.put(ConfigKeys.WE_CHAT_APP_ID, appId);
        return this;
    }

    public final Configurator withWeChatAppSecret(String appSecret) {
        BRIDE_CONFIGS.put(ConfigKeys.WE_CHAT_APP_SECRET, appSecret);
        return this;
    }


    public final Configurator withActivity(Activity activity) {
        BRIDE_CONFIGS.put(ConfigKeys.ACTIVITY, activity);
        return this;
    }

    public final Configurator withInterceptor(Interceptor interceptor) {
        INTERCEPTORS.add(interceptor);
        // Puts the same list back each time, so the key always refers to all interceptors added so
        // far; repeated calls append and keep duplicates.
        BRIDE_CONFIGS.put(ConfigKeys.INTERCEPTOR, INTERCEPTORS);
        return this;
    }


    public final Configurator withInterceptors(ArrayList<Interceptor> interceptors) {
        INTERCEPTORS.addAll(interceptors);
        BRIDE_CONFIGS.put(ConfigKeys.INTERCEPTOR, INTERCEPTORS);
        return this;
    }

    public Configurator withJavascriptInterface(@NonNull String name) {
        BRIDE_CONFIGS.put(ConfigKeys.JAVASCRIPT_INTERFACE, name);
        return this;
    }


    private void checkConfiguration() {
        // Unboxing cannot meet null here, because the constructor stored false before any instance
        // method could run.
        final boolean isReady = (boolean) BRIDE_CONFIGS.get(ConfigKeys.CONFIG_READY);
        if (!isReady) {
            throw new RuntimeException("Configuration is not ready,call configure");
        }
    }

    @SuppressWarnings("unchecked")
    final <T> T getConfiguration(Object key) {
        checkConfiguration();

        // The cast is unchecked: an absent key gives null, and a wrong T fails with
        // ClassCastException where the caller assigns the result.
        return (T) BRIDE_CONFIGS.get(key);

    }

    /**
     * 使用单例模式
     */

    private static class Holder {

        private static final Configurator INSTANCE = new Configurator();
    }
}
