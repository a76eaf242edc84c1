/*
 * Shows one course's header and chapter list, and routes chapter taps and purchase actions. initUI
 * registers for EventBus events, reads the course id and name from the arguments, and builds the
 * list with a header view. onLazyInitView then asks CatalogPresenter for the catalog, which comes
 * back through the ICatologView callbacks to fill the header and the chapters. A tap either opens
 * the chapter's web page, goes through CounselorFragment first, or starts payment. A successful
 * payment, reported through the handler or through an EventPay event, reloads the catalog, and so
 * does an EventX from a counselor join.
 */
package com.nordevio.ui.fragment.home.catalog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevio.R;
import com.nordevio.adapter.CatalogAdapter;
import com.nordevio.bean.CatalogBean;
import com.nordevio.bean.EventPay;
import com.nordevio.bean.EventX;
import com.nordevio.bean.PayResultBean;
import com.nordevio.common.CommonItemDecoration;
import com.nordevio.constant.Account;
import com.nordevio.global.MyApplication;
import com.nordevio.pay.SelectPayUtils;
import com.nordevio.presenter.home.CatalogPresenter;
import com.nordevio.ui.fragment.home.counselor.CounselorFragment;
import com.nordevio.ui.fragment.html.WebFragmentImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xl.bride.app.Bride;
import xl.bride.base.fragment.BaseMVPCompatFragment;
import xl.bride.imageloader.GlideImageLoader;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.ToastUtils;

public class CatalogFragment extends BaseMVPCompatFragment<CatalogPresenter> implements ICatologView,View.OnClickListener,BaseQuickAdapter.OnItemChildClickListener{
    /**
     * Bundle keys that callers use with newInstance; initUI reads them back.
     */
    public static final String COURSE_ID="COURSE_ID";
    public static final String COURSE_NAME="COURSE_NAME";
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    private CatalogAdapter catalogAdapter;
    private View headView;
    /**
     * Data list handed to the adapter; openChapterPage and the counselor branch read chapter ids
     * from it to build the page URL.
     */
    private List<CatalogBean.DataBean.CourseChapterListBean> courseChapterListBeans = new ArrayList<>();
    private String courseName,courseId;
    private AppCompatImageView ivImage;
    private AppCompatTextView tvDesc;
    private LinearLayoutCompat llCourse;
    private View divider;
    /**
     * Copied from the last course info response; 0 sends type-1 chapters through CounselorFragment
     * before the page opens.
     */
    private int isConsult;
    /**
     * Current price from the last course info response, passed to the payment chooser; null until
     * that response arrives.
     */
    private String price;

    /**
     * 传参
     */
    public static CatalogFragment newInstance(@NonNull Bundle bundle){
        // The bundle should carry COURSE_ID and COURSE_NAME; without them courseId stays null for
        // every catalog request.
        CatalogFragment catalogFragment = new CatalogFragment();
        catalogFragment.setArguments(bundle);
        return catalogFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initUI, so payment and join events are received only
        // between those two calls.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventPay eventPay){
        if (eventPay.pay){
            ToastUtils.showToast("支付成功");
            BrideLoader.showLoading(_mActivity);
            mPresenter.getCatalogInfo(courseId);
        }else {
            ToastUtils.showToast("支付失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCounselorJoined(EventX eventX){
        BrideLoader.showLoading(_mActivity);
        mPresenter.getCatalogInfo(courseId);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    PayResultBean payResultBean = new PayResultBean((Map<String, String>) msg.obj);
                    payResultBean.getResult();
                    String resultStatus = payResultBean.getResultStatus();
                    // Only result status "9000" counts as success; any other value, including a
                    // missing one, shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast("支付成功");
                        BrideLoader.showLoading(_mActivity);
                        mPresenter.getCatalogInfo(courseId);
                    } else {
                        ToastUtils.showToast("支付失败");
                    }
                    break;
            }
        }

    };
    @Override
    public int getLayoutId() {
        return R.layout.fragment_catalog;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle!=null){
            courseName = bundle.getString(COURSE_NAME);
            courseId = bundle.getString(COURSE_ID);
        }
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        // Shows the name from the arguments until getCourseInfoSuccess replaces it with the course
        // name from the response.
        tvTitle.setText(courseName);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(linearLayoutManager);
        recycler.addItemDecoration(new CommonItemDecoration(0,0,0,1));
        catalogAdapter = new CatalogAdapter(R.layout.item_catalog,courseChapterListBeans);
        catalogAdapter.setOnItemChildClickListener(this);
        // The header holds the course image, the description and the purchase block; it is
        // inflated without a parent, and initHead looks up its views before it is attached to the
        // adapter.
        headView = View.inflate(MyApplication.app,R.layout.head_catalog,null);
        initHead();
        catalogAdapter.addHeaderView(headView);
        recycler.setAdapter(catalogAdapter);
    }

    private void initHead() {
        ivImage = headView.findViewById(R.id.iv_image);
        tvDesc = headView.findViewById(R.id.tv_desc);
        llCourse = headView.findViewById(R.id.ll_course);
        divider = headView.findViewById(R.id.divider);
        headView.findViewById(R.id.tv_convert).setOnClickListener(this);
        headView.findViewById(R.id.tv_buy).setOnClickListener(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // First catalog request, using the courseId read in initUI.
        BrideLoader.showLoading(_mActivity);
        mPresenter.getCatalogInfo(courseId);
    }

    @NonNull
    @Override
    public CatalogPresenter initPresenter() {
        return new CatalogPresenter(_mActivity);
    }

    @Override
    public void getCourseInfoSuccess(String courseId, int isPay, int isConsult, String courseName, String priceCurrent, String headImg, String courseDes) {
        // Fills the header from the course info; isPay 0 shows the purchase block and its divider,
        // and any other value hides both.
        GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(),headImg,ivImage);
        tvDesc.setText(courseDes);
        tvTitle.setText(courseName);
        this.isConsult = isConsult;
        price = priceCurrent;
        llCourse.setVisibility(isPay==0?View.VISIBLE: View.GONE);
        divider.setVisibility(isPay==0?View.VISIBLE:View.GONE);
    }

    @Override
    public void getCourseChapterSuccess(List<CatalogBean.DataBean.CourseChapterListBean> list) {
        // Replaces rather than appends, so a reload after payment or a counselor join lists each
        // chapter once.
        catalogAdapter.replaceData(list);
    }

    @Override
    public void getCourseFailed(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void convertSuccess() {
        ToastUtils.showToast("兑换成功");
    }

    @Override
    public void convertFailed(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onClick(View v) {
        // tv_buy opens the payment chooser with the current price; tv_convert calls convertScores,
        // whose outcome arrives through convertSuccess or convertFailed.
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressedSupport();
                break;
            case R.id.tv_buy:
                SelectPayUtils.getInstance().selectPay(_mActivity,handler,price,courseId);
                break;
            case R.id.tv_convert:
                mPresenter.convertScores(courseId);
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item skips all routing; a locked chapter (is_unlock 0) stops with a toast before
        // any page opens.
        CatalogBean.DataBean.CourseChapterListBean listBean = (CatalogBean.DataBean.CourseChapterListBean) adapter.getItem(position);
        if (listBean!=null && listBean.is_unlock==0){
            ToastUtils.showToast("请先完成前置课程!");
            return;
        }
        if (listBean!=null){
            Bundle bundle = new Bundle();
            // Types 2 and 3 open the chapter page directly, type 1 may go through counselor
            // selection first, and type 0 opens the payment chooser; any other type does nothing.
            switch (listBean.getType()){
                case 3:
                    openChapterPage(position, bundle);
                    break;
                case 2:
                    openChapterPage(position, bundle);
                    break;
                case 1:
                    if (isConsult==0){
                        // Same URL as openChapterPage(). It is handed to CounselorFragment, which
                        // opens it after a successful join.
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < courseChapterListBeans.size(); i++) {
                            buffer.append(courseChapterListBeans.get(i).getId()).append(",");
                        }
                        buffer.delete(buffer.length()-1,buffer.length());
                        String url = "https://courses.example/index.php/article/course?ids=" + buffer.toString() + "&index=" + position+"&token="+Account.getToken();
                        Bundle counselorArgs = new Bundle();
                        counselorArgs.putString(CounselorFragment.COURSE_ID,courseId);
                        counselorArgs.putString(CounselorFragment.TITLE,"咨询内容");
                        counselorArgs.putString(CounselorFragment.URL,url);
                        // CounselorFragment posts EventX on a successful join, which reloads this
                        // catalog through onCounselorJoined.
                        getSupportDelegate().start(CounselorFragment.newInstance(counselorArgs));
                    }else {
                        openChapterPage(position, bundle);
                    }
                    break;
                case 0:
                    // Opens the same payment chooser as the buy button, with the price from the
                    // last course info response.
                    SelectPayUtils.getInstance().selectPay(_mActivity,handler,price,courseId);
                    break;
            }
        }
    }

    private void openChapterPage(int position, Bundle bundle) {
        // Builds a URL listing every chapter id in list order, plus the tapped position and the
        // account token. For chapters with ids 5, 8 and 9 and position 1, the buffer holds
        // "5,8,9,", and after the trim the query carries ids=5,8,9&index=1.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < courseChapterListBeans.size(); i++) {
            buffer.append(courseChapterListBeans.get(i).getId()).append(",");
        }
        // Drops the trailing comma left by the loop.
        buffer.delete(buffer.length()-1,buffer.length());
        bundle.putString(WebFragmentImpl.TITLE,"咨询内容");
        String url = "https://courses.example/index.php/article/course?ids=" + buffer.toString() + "&index=" + position+"&token="+Account.getToken();
        bundle.putString(WebFragmentImpl.LOAD_URL,url);
        // The caller's bundle is filled here with the title and URL before WebFragmentImpl is
        // started.
        getSupportDelegate().start(WebFragmentImpl.newInstance(bundle));
    }
}
