package xl.bride.rxbus;

/**
 * Thread on which a bus subscriber receives events.
 */
public enum  ThreadMode {
    CURRENT_THREAD, //当前线程
    MAIN,           //主线程
    NEW_THREAD      //新线程

}
