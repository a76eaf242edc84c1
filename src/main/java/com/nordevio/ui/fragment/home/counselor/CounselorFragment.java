/*
 * Lets the user pick one counselor for a course and join with them. initUI reads the course id,
 * title and URL from the arguments, and onLazyInitView asks CounselorPresenter for the counselors,
 * which arrive through getCourseTeacherSuccess. A row tap records teacherId and marks only that
 * row checked. btn_to_course then requests the join. On success the fragment posts EventX, closes
 * itself and opens the URL it was given in a web page.
 */
package com.nordevio.ui.fragment.home.counselor;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevio.R;
import com.nordevio.adapter.CounselorAdapter;
import com.nordevio.bean.CourseTeacherBean;
import com.nordevio.bean.EventX;
import com.nordevio.common.CommonItemDecoration;
import com.nordevio.presenter.home.CounselorPresenter;
import com.nordevio.ui.fragment.html.WebFragmentImpl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import xl.bride.base.fragment.BaseMVPCompatFragment;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.ToastUtils;

public class CounselorFragment extends BaseMVPCompatFragment<CounselorPresenter> implements ICounselorView, BaseQuickAdapter.OnItemClickListener {
    public static final String COURSE_ID = "COURSE_ID";
    public static final String TITLE = "title";
    public static final String URL = "url";
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    private CounselorAdapter adapter;
    private List<CourseTeacherBean.DataBean> counselorBeans = new ArrayList<>();
    private String courseId;
    /**
     * Set by onItemClick; null until a row with data is tapped, and the join button refuses to
     * proceed while it is empty.
     */
    private String teacherId;
    /**
     * Title and URL handed over by CatalogFragment; read only in joinSuccess to open the page.
     */
    private String mTitle, mUrl;

    public static CounselorFragment newInstance(@NonNull Bundle bundle) {
        CounselorFragment counselorFragment = new CounselorFragment();
        counselorFragment.setArguments(bundle);
        return counselorFragment;
    }

    @NonNull
    @Override
    public CounselorPresenter initPresenter() {
        return new CounselorPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_counselor;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        tvTitle.setText("选择咨询师");
        Bundle arguments = getArguments();
        if (arguments != null) {
            courseId = arguments.getString(COURSE_ID);
            mTitle = arguments.getString(TITLE);
            mUrl = arguments.getString(URL);
        }
        //创建线性布局管理
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(manager);
        adapter = new CounselorAdapter(R.layout.item_counselor, counselorBeans);
        recycler.addItemDecoration(new CommonItemDecoration(0, 0, 0, 2));
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        BrideLoader.showLoading(_mActivity);
        mPresenter.getCourseTeacher(courseId);
    }


    @OnClick({R.id.btn_to_course, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_to_course:
                // A counselor must be picked first; TextUtils.isEmpty treats null as empty, so
                // pressing the button before any tap also lands here.
                if (TextUtils.isEmpty(teacherId)) {
                    ToastUtils.showToast("请选择咨询师");
                } else {
                    BrideLoader.showLoading(_mActivity);
                    mPresenter.joinChapter(courseId, teacherId);
                }
                break;
            case R.id.iv_back:
                onBackPressedSupport();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CourseTeacherBean.DataBean dataBean = (CourseTeacherBean.DataBean) adapter.getItem(position);
        if (dataBean != null) {
            // A null item keeps the previous teacherId, yet the loop below still moves the check
            // mark to the tapped row.
            teacherId = String.valueOf(dataBean.getId());
        }
        // Unchecks every other row, so at most one row is checked, matching the single teacherId.
        for (int i = 0; i < counselorBeans.size(); i++) {
            counselorBeans.get(i).setChecked(position == i);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getCourseTeacherSuccess(List<CourseTeacherBean.DataBean> list) {
        // Appends to the existing rows rather than replacing them.
        adapter.addData(list);
    }

    @Override
    public void getCourseTeacherFailed(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void joinSuccess() {
        // Posted before leaving so CatalogFragment reloads its catalog after the join.
        EventBus.getDefault().post(new EventX());
        ToastUtils.showToast("加入成功");
        // Pops this fragment, then starts the web page with the title and URL from the arguments.
        onBackPressedSupport();
        Bundle bundle = new Bundle();
        bundle.putString(WebFragmentImpl.TITLE, mTitle);
        bundle.putString(WebFragmentImpl.LOAD_URL, mUrl);
        getSupportDelegate().start(WebFragmentImpl.newInstance(bundle));
    }

    @Override
    public void joinFailed(String msg) {
        ToastUtils.showToast(msg);
    }
}
