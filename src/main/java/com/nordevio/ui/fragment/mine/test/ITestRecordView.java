/*
 * Callbacks for a test-record list: a loaded page, a failure message, or end of data.
 */
package com.nordevio.ui.fragment.mine.test;

import com.nordevio.bean.TestBean;

import java.util.List;

public interface ITestRecordView {
    void getTestListSuccess(int currentPager, List<TestBean.DataBean.ListBean> list);

    void getTestListFailed(String msg);

    void noMoreData();
}
