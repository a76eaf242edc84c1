/*
 * Callbacks through which the presenter reports a loaded page, a failure message, or the list's
 * end.
 */
package com.nordevio.ui.fragment.mine.subcribe;

import com.nordevio.bean.MineAppointBean;

import java.util.List;

public interface ISubscribeView {
    void getSubscribeListSuccess(int currentPager, List<MineAppointBean.DataBean.ListBean> data);

    void getSubscribeListFailed(String msg);

    void noMoreData();
}
