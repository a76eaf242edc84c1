/*
 * Builds the home screen: a two-column course grid whose header holds a banner, today's date and a
 * horizontal row of mood faces. Loading starts at lazy initialisation and again on each
 * pull-to-refresh, and both paths call the presenter's getHomeList. The presenter reports back
 * through IHomeView. The banner images, mood faces and courses each fill their own part of the
 * screen, and either the banner callback or the failure callback ends the refresh spinner. Tapping
 * a course or a mood face first checks for a stored token; without one the login flow runs, and
 * otherwise the matching detail page is started through the parent's delegate.
 */
package com.nordevio.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.choices.divider.DividerItemDecoration;
import com.nordevio.R;
import com.nordevio.adapter.HomeAdapter;
import com.nordevio.adapter.HomeFaceAdapter;
import com.nordevio.bean.HomeBean;
import com.nordevio.bean.HomeFaceBean;
import com.nordevio.constant.Account;
import com.nordevio.global.MyApplication;
import com.nordevio.presenter.home.HomePresenter;
import com.nordevio.ui.fragment.home.catalog.CatalogFragment;
import com.nordevio.ui.fragment.home.emotion.EmotionFragment;
import com.nordevio.utils.BannerImageLoader;
import com.nordevio.utils.CalendarUtils;
import com.nordevio.utils.LoginUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import xl.bride.app.Bride;
import xl.bride.base.BasePresenter;
import xl.bride.base.fragment.BaseMVPCompatFragment;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.ToastUtils;

public class HomeFragment extends BaseMVPCompatFragment<HomePresenter> implements IHomeView,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;
    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * These views live in the inflated header rather than the fragment layout, so initHead finds
     * them with findViewById instead of binding them.
     */
    private Banner banner;
    private RecyclerView recyclerFace;
    private List<HomeBean.DataBean.CourseListBean> homeBeanList = new ArrayList<>();
    private HomeAdapter mHomeAdapter;
    private View headView;
    /**
     * Stays null until getMoodDataSuccess runs, and the face adapter has no rows before then, so
     * onItemChildClick cannot index it while it is null.
     */
    private ArrayList<HomeFaceBean> faceList;
    private HomeFaceAdapter homeFaceAdapter;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_root_home;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        ivBack.setVisibility(View.GONE);
        // Two courses per row, separated by the 10 dp gaps that HomeDividerItemDecoration
        // supplies.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recycler.setLayoutManager(manager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration();
        itemDecoration.setDividerLookup(new HomeDividerItemDecoration());
        recycler.addItemDecoration(itemDecoration);
        mHomeAdapter = new HomeAdapter(R.layout.item_home, homeBeanList);
        recycler.setAdapter(mHomeAdapter);
        mHomeAdapter.setOnItemClickListener(this);
        // Inflated with the application context and no parent, because the adapter attaches it as
        // a header row.
        headView = View.inflate(MyApplication.app, R.layout.head_home, null);
        initHead();
        mHomeAdapter.addHeaderView(headView);

        initSwipeRefresh();
    }

    private void initSwipeRefresh() {
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The spinner scales in and travels from 80 to 180 pixels below the top of the layout.
        swipeRefresh.setProgressViewOffset(true, 80, 180);
        swipeRefresh.setOnRefreshListener(this);
    }

    private void initHead() {
        banner = headView.findViewById(R.id.banner);
        initBanner();
        AppCompatTextView tvDiary = headView.findViewById(R.id.tv_diary);
        // Written once when the header is built; a refresh reloads data but does not rewrite this
        // date. MessageFormat fills the placeholders with month, day and weekday in that order.
        tvDiary.setText(MessageFormat.format("今天, {0}月{1}日, {2}", CalendarUtils.getMonth(), CalendarUtils.getDay(), CalendarUtils.getWeek()));
        recyclerFace = headView.findViewById(R.id.recycler_face);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerFace.setLayoutManager(manager);
        // faceList is still null at this point; the adapter receives its rows later through
        // setNewData in getMoodDataSuccess.
        homeFaceAdapter = new HomeFaceAdapter(R.layout.item_home_face, faceList);
        homeFaceAdapter.setOnItemChildClickListener(this);
        recyclerFace.setAdapter(homeFaceAdapter);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // init data
        BrideLoader.showLoading(_mActivity);
        mPresenter.getHomeList();
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new HomePresenter(_mActivity);
    }

    /**
     * 设置头部轮播图
     */
    private void initBanner() {
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        //设置指示器的位置
        banner.setIndicatorGravity(7);
        banner.setBannerStyle(1);
        banner.setBannerAnimation(Transformer.Default); // 设置banner动画效果
    }

    /**
     * Only this callback and getDataFailed stop the refresh spinner, so the end of a refresh
     * follows the banner data rather than the courses.
     */
    @Override
    public void getBannerDataSuccess(List<HomeBean.DataBean.SlideListBean> list) {
        // complete refresh
        swipeRefresh.setRefreshing(false);

        // Collects image URLs in list order; an empty list leaves the banner with no images when
        // start is called.
        List<String> images = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            images.add(list.get(i).getImage_url());
        }
        banner.setImages(images);
        banner.start();
    }

    @Override
    public void getMoodDataSuccess(List<HomeBean.DataBean.MoodListBean> list) {
        // The list argument is not read. The same five faces are rebuilt on every call, with ids 1
        // to 5, each paired with a label, a color and a selector drawable, so positions in
        // faceList match the adapter's rows.
        faceList = new ArrayList<>();
        faceList.add(new HomeFaceBean(1, "超级好", Bride.getResourse().getColor(R.color.color_face_good), R.drawable.selector_home_face_good));
        faceList.add(new HomeFaceBean(2, "还不错", Bride.getResourse().getColor(R.color.color_face_well), R.drawable.selector_home_face_well));
        faceList.add(new HomeFaceBean(3, "一般般", Bride.getResourse().getColor(R.color.color_face_soso), R.drawable.selector_home_face_soso));
        faceList.add(new HomeFaceBean(4, "不太好", Bride.getResourse().getColor(R.color.color_face_bad), R.drawable.selector_home_face_bad));
        faceList.add(new HomeFaceBean(5, "糟透了", Bride.getResourse().getColor(R.color.color_face_awful), R.drawable.selector_home_face_awful));
        homeFaceAdapter.setNewData(faceList);
    }

    @Override
    public void getCourseDataSuccess(List<HomeBean.DataBean.CourseListBean> data) {
        // setting course list
        mHomeAdapter.setNewData(data);
    }

    @Override
    public void getDataFailed(String msg) {
        swipeRefresh.setRefreshing(false);
        ToastUtils.showToast(msg);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // check for login
        String token = Account.getToken();
        // An empty or missing token sends the user to login instead of opening the course.
        if (TextUtils.isEmpty(token)) {
            LoginUtils.doLogin(_mActivity);
        } else {
            // getItem returns null for a position outside the course data, and such taps do
            // nothing.
            HomeBean.DataBean.CourseListBean courseBean = (HomeBean.DataBean.CourseListBean) adapter.getItem(position);
            if (courseBean != null) {
                Bundle bundle = new Bundle();
                // The id and name are passed as strings under CatalogFragment's keys.
                bundle.putString(CatalogFragment.COURSE_ID, String.valueOf(courseBean.id));
                bundle.putString(CatalogFragment.COURSE_NAME, String.valueOf(courseBean.name));
                getParentDelegate().getSupportDelegate().start(CatalogFragment.newInstance(bundle));
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        String token = Account.getToken();
        // check for login
        if (TextUtils.isEmpty(token)) {
            LoginUtils.doLogin(_mActivity);
        } else {
            Bundle bundle = new Bundle();
            // The position indexes faceList directly, which works because faceList and the adapter
            // hold the same five faces in the same order.
            HomeFaceBean homeFaceBean = faceList.get(position);
            // Only the face id is passed on; for example, tapping the third face sends 3.
            bundle.putInt(EmotionFragment.EMOTIONID, homeFaceBean.getId());
            getParentDelegate().getSupportDelegate().start(EmotionFragment.newInstance(bundle));
        }
    }

    /**
     * Refetches every section; the spinner is stopped later by getBannerDataSuccess or
     * getDataFailed.
     */
    @Override
    public void onRefresh() {
        // reload home data
        mPresenter.getHomeList();
    }
}
