/*
 * Drives the "mine" screen: it builds the fixed menu of icon and label items, loads the user's
 * profile with the stored token, and checks for a newer app version. getMineItemList runs
 * synchronously and makes no request. The other two subscribe through MineModel and register the
 * subscription with mRxManager. checkNewVersion parses the installed version name as a float and
 * compares it with the server's version number. It then either shows a confirm dialog that starts
 * the update or shows a toast saying the app is current.
 */
package com.nordevio.presenter.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.nordevio.R;
import com.nordevio.bean.MineItemBean;
import com.nordevio.bean.NewVersionBean;
import com.nordevio.bean.PersonalInfoBean;
import com.nordevio.constant.Account;
import com.nordevio.model.mine.MineModel;
import com.nordevio.ui.fragment.mine.IMineView;
import com.nordevio.utils.VersionUpdateUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import xl.bride.base.BasePresenter;
import xl.bride.utils.AppUtils;
import xl.bride.utils.ToastUtils;

public class MinePresenter extends BasePresenter<MineModel, IMineView> {

    /**
     * funcIcons and funcText are parallel arrays: entry i of one pairs with entry i of the other,
     * so a new menu item must go into both at the same position. Each holds eight entries.
     */
    private int[] funcIcons = {R.mipmap.ic_mine_course, R.mipmap.ic_mine_preview, R.mipmap.ic_mine_record, R.mipmap.ic_mine_analsis, R.mipmap.ic_mine_check, R.mipmap.ic_mine_about, R.mipmap.ic_hy, R.mipmap.ic_mine_setting};
    private String[] funcText = {"我的咨询", "我的预约", "测试记录", "情绪记录", "版本更新", "关于我们", "联系客服", "设置"};

    /**
     * Holds the latest update dialog so that its button listeners, which are built before create()
     * returns the dialog, can dismiss it.
     */
    private AlertDialog mAlertDialog;

    @Override
    protected MineModel getModel() {
        return new MineModel();
    }

    public void getMineItemList() {
        ArrayList<MineItemBean> funcList = new ArrayList();
        // The loop runs over funcIcons.length, so funcText must be at least as long; the list
        // keeps array order.
        for (int i = 0; i < funcIcons.length; i++) {
            MineItemBean mineItemBean = new MineItemBean();
            mineItemBean.setIcon(funcIcons[i]);
            mineItemBean.setText(funcText[i]);
            funcList.add(mineItemBean);
        }
        mIView.getMineItem(funcList);
    }

    public void getPersonalInfo() {
        // Unlike the other presenters in this package, this request does not touch BrideLoader.
        mRxManager.register(mIModel.getPersonalInfo(Account.getToken()).subscribe(new Consumer<PersonalInfoBean>() {
            @Override
            public void accept(PersonalInfoBean personalInfoBean) throws Exception {
                int code = personalInfoBean.getCode();
                // Here code -1 goes to mIView.unLogin instead of TokenUtils.onTokenExpired. Other
                // codes pass the server message to the view.
                if (code == 1) {
                    PersonalInfoBean.DataBean dataBean = personalInfoBean.getData();
                    mIView.getPersonalInfoSuccess(dataBean);
                } else if (code == -1) {
                    mIView.unLogin();
                } else {
                    mIView.getPersonalInfoFailed(personalInfoBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                mIView.getPersonalInfoFailed(throwable.getMessage());
            }
        }));
    }

    public void checkNewVersion(Activity _mActivity) {
        mRxManager.register(mIModel.checkNewVersion().subscribe(new Consumer<NewVersionBean>() {
            @Override
            public void accept(NewVersionBean newVersionBean) throws Exception {
                // Any code other than 1, or a null data block, ends with no dialog and no toast.
                if (newVersionBean.code == 1) {
                    final NewVersionBean.DataBean dataBean = newVersionBean.data;
                    if (dataBean != null) {
                        // Example: an installed version name of "1.2" parses to 1.2f; a server
                        // vision_no of 1.3 opens the upgrade dialog, while 1.2 or lower shows the
                        // up-to-date toast.
                        float installedVersion = Float.valueOf(AppUtils.getAppVersionName(_mActivity));
                        if (dataBean.vision_no > installedVersion) {
                            mAlertDialog = new AlertDialog.Builder(_mActivity)
                                    .setMessage("发现新版本,确认升级?")
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mAlertDialog.dismiss();
                                        }
                                    }).setPositiveButton("升级", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            VersionUpdateUtils.updateVersion(dataBean.path);
                                            mAlertDialog.dismiss();
                                        }
                                    }).create();
                            mAlertDialog.show();
                        } else {
                            ToastUtils.showToast("当前已是最新版本");
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // Request errors are only shown as a toast of the exception message.
                ToastUtils.showToast(throwable.getMessage());
            }
        }));
    }

    @Override
    public void onStart() {

    }
}
