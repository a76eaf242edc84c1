/*
 * Fetches the diary records for one month through the diary model and passes them to the record
 * view, stopping the loader on every outcome.
 */
package com.nordevio.presenter.diary;

import android.app.Activity;

import com.nordevio.bean.DiaryRecordBean;
import com.nordevio.model.diary.DiaryModel;
import com.nordevio.ui.fragment.diary.record.child.IDiaryRecordView;
import com.nordevio.utils.TokenUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import xl.bride.base.BasePresenter;
import xl.bride.ui.loader.BrideLoader;

/**
 * 日记记录
 */
public class DiaryRecordPresenter extends BasePresenter<DiaryModel, IDiaryRecordView> {

    /**
     * Passed to TokenUtils.onTokenExpired when a reply carries code -1.
     */
    private Activity mActivity;

    public DiaryRecordPresenter(Activity activity) {
        mActivity = activity;
    }



    @Override
    protected DiaryModel getModel() {
        return new DiaryModel();
    }
    /**
     *获取日记数据列表
     */
    public void getDiaryRecordList(String monthly) {
        mRxManager.register(mIModel.getDiaryRecordList(monthly).subscribe(new Consumer<DiaryRecordBean>() {
            @Override
            public void accept(DiaryRecordBean diaryRecordBean) throws Exception {
                BrideLoader.stopLoading();
                int code= diaryRecordBean.getCode();
                if (code==-1){
                    TokenUtils.onTokenExpired(mActivity);
                    return;
                }
                if (code==1){
                    // Unlike the counselor and mood lists, this data list goes to the view with no
                    // null or empty check, so getDiaryRecordSuccess must accept null or an empty
                    // list.
                    List<DiaryRecordBean.DataBean> dataList= diaryRecordBean.getData();
                    mIView.getDiaryRecordSuccess(dataList);
                }else {
                    // A reply with a code other than 1 ends in getDiaryRecordFailed with the
                    // server message, and a transport error ends there with the exception message.
                    mIView.getDiaryRecordFailed(diaryRecordBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                BrideLoader.stopLoading();
                mIView.getDiaryRecordFailed(throwable.getMessage());
            }
        }));
    }

    @Override
    public void onStart() {

    }
}
