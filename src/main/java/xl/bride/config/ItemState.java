/*
 * Integer codes for a list item's read state: 0 unread, 1 read.
 */
package xl.bride.config;

/**
 * 列表元素的状态
 */

public class ItemState {
    public static final int STATE_IS_NO_READ = 0;
    public static final int STATE_IS_READ = 1;
}
