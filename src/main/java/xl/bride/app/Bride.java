/*
 * Static shortcuts over the Configurator singleton. init stores the application context in its
 * config map and returns the configurator for further setup; the getters read values back out of
 * that map.
 */
package xl.bride.app;

import android.content.Context;
import android.content.res.Resources;

/**
 * 对外入口：全局配置的静态门面
 */
public final class Bride {

    /**
     * Keeps the application context in the shared map. Reads stay blocked until configure() runs.
     */
    public static Configurator init(Context context) {
        Configurator.getInstance().getLatteConfigs()
                .put(ConfigKeys.APPLICATION_CONTEXT, context.getApplicationContext());
        return Configurator.getInstance();
    }

    public static <T> T getConfiguration(Object key) {
        return Configurator.getInstance().getConfiguration(key);
    }

    public static Context getApplicationContext() {
        return getConfiguration(ConfigKeys.APPLICATION_CONTEXT);
    }

    public static Resources getResourse() {
        return getApplicationContext().getResources();
    }
}
