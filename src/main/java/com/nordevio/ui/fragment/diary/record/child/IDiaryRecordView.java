/*
 * Callbacks that deliver one month's diary records, or a failure message, to the view.
 */
package com.nordevio.ui.fragment.diary.record.child;

import com.nordevio.bean.DiaryRecordBean;

import java.util.List;

public interface IDiaryRecordView {
    void getDiaryRecordSuccess(List<DiaryRecordBean.DataBean> dataList);

    void getDiaryRecordFailed(String msg);
}
