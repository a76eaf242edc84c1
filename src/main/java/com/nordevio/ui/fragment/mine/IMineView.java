/*
 * Callbacks a presenter uses to give the account screen its menu rows, the profile result or
 * failure, the logged-out state, a profile refresh request and version-check data.
 */
package com.nordevio.ui.fragment.mine;

import com.nordevio.bean.MineItemBean;
import com.nordevio.bean.NewVersionBean;
import com.nordevio.bean.PersonalInfoBean;

import java.util.List;

public interface IMineView {

    void getMineItem(List<MineItemBean> data);

    void getPersonalInfoSuccess(PersonalInfoBean.DataBean dataBean);

    void getPersonalInfoFailed(String msg);

    void unLogin();

    void onRefreshPersonalInfo();

    void checkNewVerison(NewVersionBean newVersionBean);

}
