/*
 * Callbacks through which the consult presenter hands the view its consultant list or an error.
 */
package com.nordevio.ui.fragment.consult;

import com.nordevio.bean.ConsulorBean;

import java.util.List;

public interface IConsultView
{
    void getConsultorListSuccess(List<ConsulorBean.DataBean> dataBeanList);

    void getConsultorListFailed(String msg);
}
