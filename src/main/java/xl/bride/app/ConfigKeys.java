/*
 * Keys for entries in Configurator's shared settings map, written by its with… methods and read
 * back through getConfiguration.
 */
package xl.bride.app;

public enum ConfigKeys {

    API_HOST,
    /**
     * appkey
     */
    APP_KEY,

    APP_SECRET,

    VERSION_CODE,

    APPLICATION_CONTEXT,

    CONFIG_READY,
    ICON,
    LOADER_DELAYED,

    INTERCEPTOR,

    WE_CHAT_APP_ID,
    WE_CHAT_APP_SECRET,

    ACTIVITY,

    HANDLER,
    //注入JavaScript
    JAVASCRIPT_INTERFACE,
    ISDEBUG

}
