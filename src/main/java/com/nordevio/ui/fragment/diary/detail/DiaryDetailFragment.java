/*
 * Shows the detail rows of one diary record, whose id arrives in the fragment arguments under
 * DIARYRECORDID. initUI reads that id, gives an empty list to a vertical RecyclerView and creates
 * the model. onLazyInitView then requests the record detail and hands the returned rows to the
 * adapter. A response code of 1 counts as success; any other code, or a stream error, is reported
 * with a toast.
 */
package com.nordevio.ui.fragment.diary.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordevio.R;
import com.nordevio.adapter.DiaryDetailAdapter;
import com.nordevio.bean.DiaryDetailBean;
import com.nordevio.model.diary.DiaryModel;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import xl.bride.base.fragment.BaseCompatFragment;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.ToastUtils;

public class DiaryDetailFragment extends BaseCompatFragment {
    /**
     * Argument key for the record id; callers put the id as a String under it, as
     * DiaryRecordChildFragment does.
     */
    public static final String DIARYRECORDID = "DIARYRECORDID";

    /**
     * The bundle should carry the record id under DIARYRECORDID; if it has none, diaryId stays
     * null and getDiaryRecordDetail is called with null.
     */
    public static DiaryDetailFragment newInstance(@NonNull Bundle bundle) {
        DiaryDetailFragment diaryDetailFragment = new DiaryDetailFragment();
        diaryDetailFragment.setArguments(bundle);
        return diaryDetailFragment;
    }

    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    private DiaryModel mDiaryModel;
    private String diaryId;
    /**
     * Starts empty and is given to the adapter in initUI, so the list shows nothing until the
     * detail request returns.
     */
    private List<DiaryDetailBean.DataBean> dataBeanList = new ArrayList<>();
    private DiaryDetailAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_diary_detail;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        tvTitle.setText("情绪问答");
        Bundle arguments = getArguments();
        if (arguments != null) {
            diaryId = arguments.getString(DIARYRECORDID);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);

        adapter = new DiaryDetailAdapter(R.layout.item_diary_detail, dataBeanList);
        recycler.setAdapter(adapter);

        // onLazyInitView calls this model, so initUI has to run before it.
        mDiaryModel = new DiaryModel();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // The loader is stopped first thing in both the success and the error consumer, so every
        // outcome of the request clears it.
        BrideLoader.showLoading(_mActivity);
        mDiaryModel.getDiaryRecordDetail(diaryId).subscribe(new Consumer<DiaryDetailBean>() {
            @Override
            public void accept(DiaryDetailBean diaryDetailBean) throws Exception {
                BrideLoader.stopLoading();
                // Code 1 marks a successful response; for any other code the server's message is
                // shown and no rows are added.
                if (diaryDetailBean.getCode() == 1) {
                    // addData appends these rows to the adapter's list.
                    // 加载数据
                    adapter.addData(diaryDetailBean.getData());
                } else {
                    ToastUtils.showToast(diaryDetailBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                BrideLoader.stopLoading();
                // On failure the throwable's own message is what the user sees.
                ToastUtils.showToast(throwable.getMessage());
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        pop();
    }
}
