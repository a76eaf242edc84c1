/*
 * Callbacks a search screen receives: history and hot keyword lists, consultant results, or a
 * failure message.
 */
package com.nordevio.ui.fragment.search;

import com.nordevio.bean.ConsulorBean;

import java.util.List;

public interface ISearchView {
    void getHistoryDataSuccess(List<String> historyList);

    void getHotDataSuccess(List<String> hotList);

    void getSearchFailed(String msg);

    void getConsultorListSuccess(List<ConsulorBean.DataBean> dataBeanList);
}
