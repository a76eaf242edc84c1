/*
 * Drives the account tab. On first display it asks the presenter for the menu rows and, when a
 * token is stored, for the profile, keeping a loader up until a profile callback stops it.
 * Presenter callbacks fill the header with the avatar, nick and ID, and switch between the login
 * prompt and the name/ID views through the shared isLogin flag. The profile is also packed into a
 * Bundle, which a header tap hands to the profile screen together with this view as its listener.
 * Menu taps are routed by position, and a global callback registered under key 0 reloads the
 * profile when a token exists.
 */
package com.nordevio.ui.fragment.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.choices.divider.DividerItemDecoration;
import com.nordevio.R;
import com.nordevio.adapter.MineAdapter;
import com.nordevio.bean.MineItemBean;
import com.nordevio.bean.NewVersionBean;
import com.nordevio.bean.PersonalInfoBean;
import com.nordevio.constant.Account;
import com.nordevio.presenter.mine.MinePresenter;
import com.nordevio.ui.activity.LoginActivity;
import com.nordevio.ui.fragment.diary.record.DiaryRecordFragment;
import com.nordevio.ui.fragment.html.WebFragmentImpl;
import com.nordevio.ui.fragment.mine.course.CourseFragment;
import com.nordevio.ui.fragment.mine.personinfo.PersonInfoFragment;
import com.nordevio.ui.fragment.mine.setting.SettingFragment;
import com.nordevio.ui.fragment.mine.subcribe.SubscribeFragment;
import com.nordevio.ui.fragment.mine.test.TestRecordFragment;
import com.nordevio.utils.LoginUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.MessageFormat;
import java.util.List;

import xl.bride.app.Bride;
import xl.bride.base.BasePresenter;
import xl.bride.base.fragment.BaseMVPCompatFragment;
import xl.bride.callback.CallbackManager;
import xl.bride.callback.IGlobalCallback;
import xl.bride.imageloader.GlideImageLoader;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.ToastUtils;

public class MineFragment extends BaseMVPCompatFragment<MinePresenter> implements IMineView, BaseQuickAdapter.OnItemClickListener, IGlobalCallback {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    AppCompatTextView tvName;
    @BindView(R.id.tv_idnum)
    AppCompatTextView tvIdnum;
    @BindView(R.id.tv_login)
    AppCompatTextView tvLogin;
    /**
     * Only the profile callbacks and unLogin change this flag. It decides what the header shows
     * and where a header tap leads.
     */
    private boolean isLogin = false;
    /**
     * Holds the fields from the last successful profile fetch and is null before one. It is built
     * in the same branch that sets isLogin to true, and the header tap reads it only when isLogin
     * is true.
     */
    private Bundle bundle;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_root_mine;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(manager);
        // Registers this fragment under callback key 0, so executeCallback runs when that key is
        // triggered.
        CallbackManager.getInstance().addCallback(0, this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // With no token the fragment shows the login prompt without any network call. With a
        // token, the loader stays up until a success, failure or unLogin callback stops it.
        if (TextUtils.isEmpty(Account.getToken())) {
            isLogin = false;
            setVisibility();
        } else {
            BrideLoader.showLoading(_mActivity);
            mPresenter.getPersonalInfo();
        }
        // The menu rows are requested whether or not the user is logged in.
        mPresenter.getMineItemList();
    }


    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new MinePresenter();
    }

    @Override
    public void getMineItem(List<MineItemBean> data) {
        // Builds the adapter over the presenter's rows. The divider lookup attached here places
        // its thick bars by row position (1, 3 and 7) in this list.
        final MineAdapter mineAdapter = new MineAdapter(R.layout.item_mine, data);
        mineAdapter.setOnItemClickListener(this);
        DividerItemDecoration itemDecoration = new DividerItemDecoration();
        itemDecoration.setDividerLookup(new MineDividerItemDecoration());
        recycler.addItemDecoration(itemDecoration);
        recycler.setAdapter(mineAdapter);
    }


    @Override
    public void getPersonalInfoSuccess(PersonalInfoBean.DataBean dataBean) {
        BrideLoader.stopLoading();
        // A null payload only stops the loader; isLogin and the header keep their previous state.
        if (dataBean != null) {
            isLogin = true;
            setVisibility();
            // A new Bundle is built on each success, so the header tap passes the latest profile
            // on.
            bundle = new Bundle();
            bundle.putString("HEADIMAGE", dataBean.getAvatar());
            bundle.putString("BRITHDAY", dataBean.getBirthday());
            bundle.putString("HOMETOWN", dataBean.getHometown());
            bundle.putString("LOCATION", dataBean.getLocation());
            bundle.putString("NICK", dataBean.getNick());
            bundle.putInt("sex", dataBean.getSex());
            bundle.putString("email", dataBean.getEmail());
            GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), dataBean.getAvatar(), ivHead);
            tvName.setText(dataBean.getNick());
            // Shows the mobile value as the ID, e.g. mobile 123 is shown as ID:123. String.valueOf
            // hands MessageFormat text, so a numeric value is printed without grouping separators.
            tvIdnum.setText(MessageFormat.format("ID:{0}", String.valueOf(dataBean.getMobile())));
        }
    }

    @Override
    public void getPersonalInfoFailed(String msg) {
        // Only reports the message and stops the loader; the login state and the header are left
        // as they were.
        ToastUtils.showToast(msg);
        BrideLoader.stopLoading();
    }

    @Override
    public void unLogin() {
        isLogin = false;
        BrideLoader.stopLoading();
        setVisibility();
    }

    @Override
    public void onRefreshPersonalInfo() {
        // Reloads the profile without showing the loader. The result callbacks still call
        // stopLoading.
        mPresenter.getPersonalInfo();
    }

    @Override
    public void checkNewVerison(NewVersionBean newVersionBean) {
    }

    /**
     * Exactly one of the two is visible at a time: the login prompt, or the name and ID pair.
     */
    private void setVisibility() {
        tvLogin.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        tvName.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        tvIdnum.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Each row position maps to a fixed action. Positions 0 to 3 and 7 need a token and start
        // login when there is none. Position 4 checks for a new version, 5 opens a web page and 6
        // shows a dial prompt. Any other position does nothing.
        switch (position) {
            case 0:
                if (TextUtils.isEmpty(Account.getToken())) {
                    LoginUtils.doLogin(_mActivity);
                } else {
                    // Sub-screens are started through the parent's delegate rather than through
                    // this fragment's own.
                    getParentDelegate().getSupportDelegate().start(CourseFragment.newInstance());
                }
                break;
            case 1:
                if (TextUtils.isEmpty(Account.getToken())) {
                    LoginUtils.doLogin(_mActivity);
                } else {
                    getParentDelegate().getSupportDelegate().start(SubscribeFragment.newInstance());
                }
                break;
            case 2:
                if (TextUtils.isEmpty(Account.getToken())) {
                    LoginUtils.doLogin(_mActivity);
                } else {
                    getParentDelegate().getSupportDelegate().start(TestRecordFragment.newInstance());
                }
                break;
            case 3:
                if (TextUtils.isEmpty(Account.getToken())) {
                    LoginUtils.doLogin(_mActivity);
                } else {
                    getParentDelegate().getSupportDelegate().start(DiaryRecordFragment.newInstance());
                }
                break;
            case 4:
                mPresenter.checkNewVersion(_mActivity);
                break;
            case 5:
                // This local bundle shadows the profile field. It carries only the title and URL
                // for the web screen.
                final Bundle bundle = new Bundle();
                bundle.putString("TITLE", "关于我们");
                bundle.putString("LOAD_URL", "http://company.example/article/aboutus");
                getParentDelegate().getSupportDelegate().start(WebFragmentImpl.newInstance(bundle));
                break;
            case 6:
                showCallDialog(_mActivity, "4000000000");
                break;
            case 7:
                if (TextUtils.isEmpty(Account.getToken())) {
                    LoginUtils.doLogin(_mActivity);
                } else {
                    getParentDelegate().getSupportDelegate().start(SettingFragment.newInstance());
                }
                break;
        }
    }

    @OnClick(R.id.root)
    public void onViewClicked() {
        // When logged in, opens the profile screen with the cached bundle and this view as its
        // listener. Otherwise it launches the login activity.
        if (isLogin) {
            final PersonInfoFragment personInfoFragment = PersonInfoFragment.newInstance(bundle);
            personInfoFragment.setIMineViewListener(this);
            getParentDelegate().getSupportDelegate().start(personInfoFragment);
        } else {
            startActivity(new Intent(_mActivity, LoginActivity.class));
        }
    }

    @Override
    public void executeCallback(@Nullable Object args) {
        // Reloads the profile only if a token exists at this point; args is ignored.
        if (!TextUtils.isEmpty(Account.getToken())) {
            BrideLoader.showLoading(_mActivity);
            mPresenter.getPersonalInfo();
        }
    }

    /**
     * Shows the number with confirm and cancel buttons. Confirm opens the dialer prefilled through
     * a tel: URI; it does not place the call.
     */
    private void showCallDialog(final Context context, final String phone) {
        new AlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle("拨打电话")
                .setMessage(phone)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        // NEW_TASK lets startActivity work even when the given context is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show()
                .setCanceledOnTouchOutside(true);
    }
}
