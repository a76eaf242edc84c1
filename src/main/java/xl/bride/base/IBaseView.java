/*
 * Contract for views: supply a presenter, and handle back navigation, toasts and hiding the
 * keyboard.
 */
package xl.bride.base;

import android.support.annotation.NonNull;

public interface IBaseView {

    /**
     * 初始化持有者
     */
    @NonNull
    BasePresenter initPresenter();

    /**
     * 返回
     */
    void back();

    /**
     * 显示Toast
     */
    void showToast(String msg);

    /**
     * 隐藏键盘
     */
    void hideKeybord();


}
