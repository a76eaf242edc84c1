/*
 * Drives the diary screen: a list of diary entries under a header that holds a mood half-circle
 * chart, a row of five mood faces, collectable energy balls, the user's avatar, a tree image and a
 * score total. On its first lazy init it checks the stored token. If the token is empty it shows
 * the login prompt; otherwise it shows a loader and asks the presenter for diary data. The
 * presenter answers through the IDiaryView callbacks, which fill the list, balls, faces, chart and
 * score. mDiaryList keeps the full entry list so that tapping a face can filter it by mood and
 * tapping again restores it.
 */
package com.nordevio.ui.fragment.diary;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevio.R;
import com.nordevio.adapter.DiaryAdapter;
import com.nordevio.adapter.DiaryFaceAdapter;
import com.nordevio.bean.BallBean;
import com.nordevio.bean.DiaryBean;
import com.nordevio.bean.DiaryFaceBean;
import com.nordevio.common.CommonItemDecoration;
import com.nordevio.constant.Account;
import com.nordevio.global.MyApplication;
import com.nordevio.presenter.diary.DiaryPresenter;
import com.nordevio.ui.activity.LoginActivity;
import com.nordevio.ui.fragment.diary.detail.DiaryDetailFragment;
import com.nordevio.ui.fragment.diary.record.DiaryRecordFragment;
import com.nordevio.ui.fragment.diary.scores.ScoresFragment;
import com.nordevio.ui.widgets.BallView;
import com.nordevio.ui.widgets.HalfCircleView;
import com.nordevio.ui.widgets.UpTextBoxView;
import com.nordevio.utils.ShareUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import xl.bride.app.Bride;
import xl.bride.base.BasePresenter;
import xl.bride.base.fragment.BaseMVPCompatFragment;
import xl.bride.callback.CallbackManager;
import xl.bride.callback.IGlobalCallback;
import xl.bride.imageloader.GlideImageLoader;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.DisplayUtils;
import xl.bride.utils.StatusBarUtils;
import xl.bride.utils.ToastUtils;

/**
 * Serves as the view for DiaryPresenter, as the balls' collection listener, as the click handler
 * for the header views, as the item-click handler for the entry list, and as a global callback
 * registered under key 1.
 */
public class DiaryFragment extends BaseMVPCompatFragment<DiaryPresenter> implements BallView.CollectionBallListener, View.OnClickListener, IDiaryView, BaseQuickAdapter.OnItemClickListener, IGlobalCallback {

    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.ll_unlogin)
    LinearLayoutCompat llUnlogin;

    private HalfCircleView halfCircleView;
    private BallView ballView;
    private UpTextBoxView upTextBox;
    private AppCompatImageView ivTree;
    private CircleImageView ivHead;
    private AppCompatTextView tvTotalScores;
    private RecyclerView recyclerFace;

    private DiaryAdapter diaryAdapter;
    private DiaryFaceAdapter diaryFaceAdapter;

    /**
     * Backing list handed to diaryAdapter at construction; each later load or filter replaces the
     * adapter data with setNewData instead of editing this list.
     */
    private List<DiaryBean.DataBean.DiaryListBean> diaryListBeanList = new ArrayList<>();
    /**
     * Shared with diaryFaceAdapter and filled only from a five-entry month summary; the selected
     * flag on each face is what the face filter toggles.
     */
    private List<DiaryFaceBean> faceList = new ArrayList<>();

    /**
     * Header inflated with no parent; initHead finds its child views here, so it must be inflated
     * before initHead runs.
     */
    private View headView;

    /**
     * Score shown as "{n}g"; getUserInfoSuccess sets it and each successful ball collection adds
     * to it.
     */
    private int totalScores;

    /**
     * Sum of the five monthly mood counts; it is recomputed on every month summary and used as the
     * chart's denominator.
     */
    private int totalDay;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_root_diary;
    }

    /**
     * Returns false, so unlogin adds the status-bar height as top padding itself.
     */
    @Override
    protected boolean isPaddingStatusBar() {
        return false;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        ivBack.setVisibility(View.GONE);
        tvTitle.setText("示例心理咨询");

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(manager);
        recycler.addItemDecoration(new CommonItemDecoration(0, 0, 0, DisplayUtils.dp2px(10)));
        diaryAdapter = new DiaryAdapter(R.layout.item_diary, diaryListBeanList);
        recycler.setAdapter(diaryAdapter);

        headView = View.inflate(MyApplication.app, R.layout.head_diary, null);
        diaryAdapter.addHeaderView(headView);
        diaryAdapter.setOnItemClickListener(this);
        initHead();
        // Registers this fragment under callback key 1, so that executeCallback can later reload
        // the data.
        CallbackManager.getInstance().addCallback(1, this);
    }

    /**
     * Looks up the header's child views. It routes share, tree, more and lookup taps to onClick,
     * and gives the face row its own filter listener.
     */
    private void initHead() {
        halfCircleView = headView.findViewById(R.id.halfCircleView);
        ballView = headView.findViewById(R.id.ballView);
        upTextBox = headView.findViewById(R.id.upTextBox);
        ivTree = headView.findViewById(R.id.iv_tree);
        ivHead = headView.findViewById(R.id.iv_head);
        tvTotalScores = headView.findViewById(R.id.tv_total_scores);
        recyclerFace = headView.findViewById(R.id.recycler_face);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerFace.setLayoutManager(manager);

        ivTree.setOnClickListener(this);
        headView.findViewById(R.id.iv_share).setOnClickListener(this);
        headView.findViewById(R.id.tv_diary_more).setOnClickListener(this);
        headView.findViewById(R.id.tv_lookup).setOnClickListener(this);

        diaryFaceAdapter = new DiaryFaceAdapter(R.layout.item_diary_face, faceList);
        diaryFaceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<DiaryBean.DataBean.DiaryListBean> diaryList = new ArrayList<>();
                DiaryFaceBean model = faceList.get(position);
                if (model.selected) {
                    model.selected = false;
                    diaryList.addAll(mDiaryList);
                } else {
                    for (DiaryFaceBean bean : faceList) {
                        bean.selected = false;
                    }
                    model.selected = true;
                    for (DiaryBean.DataBean.DiaryListBean bean : mDiaryList) {
                        Log.i("DIARY", "model.id = " + model.id);
                        Log.i("DIARY", "bean.mood_id_pid = " + bean.mood_id_pid);
                        if (model.id == bean.mood_id_pid) {
                            diaryList.add(bean);
                        }
                    }

                }
                // Redraws every face so that the cleared and new selection states appear.
                diaryFaceAdapter.notifyDataSetChanged();
                // Forces the list visible, replacing the login prompt if it was showing.
                llUnlogin.setVisibility(View.GONE);
                recycler.setVisibility(View.VISIBLE);
                diaryAdapter.setNewData(diaryList);
                // The footer from an earlier filter is removed first, so at most one empty-state
                // footer is attached; it is added again only when no entry matches.
                diaryAdapter.removeAllFooterView();
                if (diaryList.size() == 0) {
                    diaryAdapter.addFooterView(View.inflate(_mActivity, R.layout.empty_diary, null));
                }
            }
        });
        recyclerFace.setAdapter(diaryFaceAdapter);
        // Keeps the horizontal face row from taking focus inside the vertical list.
        recyclerFace.setFocusable(false);
    }

    public static DiaryFragment newInstance() {
        return new DiaryFragment();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        if (TextUtils.isEmpty(Account.getToken())) {
            unlogin();
            return;
        }
        BrideLoader.showLoading(_mActivity);
        mPresenter.getDiaryInfo();
    }

    @Override
    public void onCollectBall(BallBean ballBean) {
        ToastUtils.showToast("收集了" + ballBean.getEnergy() + "g能量");
        ivTree.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.set_tree));
    }

    @Override
    public void onStartCollectBall(BallBean ballBean) {
        upTextBox.addUpText("+" + ballBean.getEnergy() + "g");
        mPresenter.collectBalls(String.valueOf(ballBean.getId()), ballBean.getEnergy());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                ShareUtils.selectShareWay(_mActivity, "http://share.example/article/share?uid=" + Account.getUserId(), "");
                break;
            case R.id.iv_tree:
                ivTree.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.set_tree));
                break;
            case R.id.tv_diary_more:
                // Opens the full record list on the parent fragment's stack rather than inside
                // this fragment.
                getParentDelegate().getSupportDelegate().start(DiaryRecordFragment.newInstance());
                break;
            case R.id.tv_lookup:
                getParentDelegate().getSupportDelegate().start(ScoresFragment.newInstance());
                break;
        }
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new DiaryPresenter(_mActivity);
    }

    /**
     * Full, unfiltered entry list from the last load; the face filter reads it to rebuild what is
     * shown.
     */
    List<DiaryBean.DataBean.DiaryListBean> mDiaryList;

    @Override
    public void getDiaryListSuccess(List<DiaryBean.DataBean.DiaryListBean> diaryList) {
        // A null result is stored as an empty list, so a later face tap finds no entries and shows
        // the empty footer.
        this.mDiaryList = diaryList != null ? diaryList : new ArrayList<DiaryBean.DataBean.DiaryListBean>();
        llUnlogin.setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);
        // The adapter data is replaced by what arrived; an empty or null result also adds the
        // empty-state footer.
        if (diaryList != null && diaryList.size() > 0) {
            diaryAdapter.setNewData(diaryList);
            diaryAdapter.removeAllFooterView();
        }else {
            diaryAdapter.setNewData(mDiaryList);
            diaryAdapter.removeAllFooterView();
            diaryAdapter.addFooterView(View.inflate(_mActivity, R.layout.empty_diary, null));
        }
    }

    @Override
    public void getIntegralListSuccess(List<DiaryBean.DataBean.IntegralListBean> integralList) {
        // Existing balls are cleared first, so a reload does not duplicate them; each integral
        // entry becomes one ball, using its id and its integral as the energy.
        ballView.removeAllBalls();
        List<BallBean> list = new ArrayList<>();
        for (int i = 0; i < integralList.size(); i++) {
            DiaryBean.DataBean.IntegralListBean integralListBean = integralList.get(i);
            list.add(new BallBean(integralListBean.id, integralListBean.integral, "心情记录"));
        }
        ballView.addBalls(list);
        ballView.setOnCollectionBallListener(this);
    }
    List<DiaryBean.DataBean.MoodMonthlyBean> mMoodMonthly;
    @Override
    public void getMoodmonthlyListSuccess(String days, List<DiaryBean.DataBean.MoodMonthlyBean> moodMonthly) {
        this.mMoodMonthly = moodMonthly;
        // Reset so that repeated loads do not add onto the previous month's total.
        totalDay = 0;
        // Only a summary of exactly five entries is used. Its entries are mapped by position to
        // the good, well, soso, bad and awful faces. Any other size leaves the faces and the chart
        // as they were.
        if (moodMonthly != null && moodMonthly.size() == 5) {
            faceList.clear();
            faceList.add(new DiaryFaceBean(moodMonthly.get(0).mood_id_pid, moodMonthly.get(0).count, "超级好", Bride.getResourse().getColor(R.color.color_face_good), R.mipmap.ic_face_good_unpress,R.mipmap.ic_face_good_pressed, R.drawable.shape_circle_good));
            faceList.add(new DiaryFaceBean(moodMonthly.get(1).mood_id_pid, moodMonthly.get(1).count, "还不错", Bride.getResourse().getColor(R.color.color_face_well), R.mipmap.ic_face_well_unpress, R.mipmap.ic_face_well_pressed, R.drawable.shape_circle_well));
            faceList.add(new DiaryFaceBean(moodMonthly.get(2).mood_id_pid, moodMonthly.get(2).count, "一般般", Bride.getResourse().getColor(R.color.color_face_soso), R.mipmap.ic_face_soso_unpress, R.mipmap.ic_face_soso_pressed, R.drawable.shape_circle_soso));
            faceList.add(new DiaryFaceBean(moodMonthly.get(3).mood_id_pid, moodMonthly.get(3).count, "不太好", Bride.getResourse().getColor(R.color.color_face_bad), R.mipmap.ic_face_bad_unpress, R.mipmap.ic_face_bad_pressed, R.drawable.shape_circle_bad));
            faceList.add(new DiaryFaceBean(moodMonthly.get(4).mood_id_pid, moodMonthly.get(4).count, "糟透了", Bride.getResourse().getColor(R.color.color_face_awful), R.mipmap.ic_face_awful_unpress, R.mipmap.ic_face_awful_pressed, R.drawable.shape_circle_awful));
            diaryFaceAdapter.setNewData(faceList);

            List<Float> progressList = new ArrayList<>();
            for (int i = 0; i < moodMonthly.size(); i++) {
                totalDay += moodMonthly.get(i).count;
            }
            // Each share is count over the total, e.g. counts 3,1,0,0,1 give total 5 and shares
            // 0.6,0.2,0,0,0.2. A month with no records gives every share 0.
            for (int i = 0; i < moodMonthly.size(); i++) {
                progressList.add(totalDay == 0 ? 0f : ((float)moodMonthly.get(i).count / totalDay));
            }
            halfCircleView.setProgressList(progressList);
            halfCircleView.setDay(days);
        }
    }

    @Override
    public void getUserInfoSuccess(String userHead, int scores, String treeUrl) {
        GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), userHead, ivHead);
        totalScores = scores;
        // MessageFormat formats the number with locale grouping, so 1200 may show as "1,200g".
        tvTotalScores.setText(MessageFormat.format("{0}g", totalScores));
        GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), treeUrl, ivTree);
    }

    @Override
    public void getDiaryDataFailed(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void collectBallSuccess(int scores) {
        // Adds the amount confirmed by the presenter; for example, 120 plus a 15g ball shows 135g.
        totalScores += scores;
        tvTotalScores.setText(MessageFormat.format("{0}g", totalScores));
    }

    @Override
    public void collectBallFailed(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void unlogin() {
        // Top padding of the status-bar height keeps the prompt below the status bar, because this
        // fragment turns off base padding.
        llUnlogin.setPadding(0, StatusBarUtils.getStatusBarHeight(_mActivity), 0, 0);
        llUnlogin.setVisibility(View.VISIBLE);
        recycler.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DiaryBean.DataBean.DiaryListBean diaryRecordBean = (DiaryBean.DataBean.DiaryListBean) adapter.getItem(position);
        if (diaryRecordBean != null && !TextUtils.isEmpty(diaryRecordBean.answer)) {
            Bundle bundle = new Bundle();
            bundle.putString(DiaryDetailFragment.DIARYRECORDID, String.valueOf(diaryRecordBean.id));
            getParentDelegate().getSupportDelegate().start(DiaryDetailFragment.newInstance(bundle));
        }
    }

    @Override
    public void executeCallback(@Nullable Object args) {
        if (!TextUtils.isEmpty(Account.getToken())) {
            BrideLoader.showLoading(_mActivity);
            mPresenter.getDiaryInfo();
        }
    }

    @OnClick(R.id.tv_login)
    public void onViewClicked() {
        // Starts the login activity from the hosting activity.
        Intent intent = new Intent(_mActivity, LoginActivity.class);
        _mActivity.startActivity(intent);
    }
}
