/*
 * Callbacks a scores screen receives from its loader: one page of entries with that page's number,
 * a failure message, or a signal that no data remains.
 */
package com.nordevio.ui.fragment.diary.scores;

import com.nordevio.bean.ScoresBean;

import java.util.List;

public interface IScoresView {

    /**
     * 获取积分列表成功
     *
     * @param list
     */
    void getScoresListSuccess(int currentPager, List<ScoresBean.DataBean.ListBean> list);

    /**
     * 获取积分列表失败
     *
     * @param msg
     */
    void getScoresListFailed(String msg);

    /**
     * 无更多数据
     */
    void noMoreData();
}
