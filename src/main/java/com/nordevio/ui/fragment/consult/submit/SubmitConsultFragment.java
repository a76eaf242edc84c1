/*
 * Collects a booking form for one consultant and posts it through ConsultModel. The opener passes
 * start and end times, a consultant id and a date list in the arguments; initUI reads them, and
 * the two pickers use them to offer dates and a time range. Picker callbacks store the chosen date
 * in time and the range in solt. Submit checks each text field, both picks and the agreement box
 * in order, stopping at the first gap with a toast, then sends the fields plus the account token.
 * A reply code of 1 pops back to BottomNewFragment; other codes and request errors show a message.
 */
package com.nordevio.ui.fragment.consult.submit;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.nordevio.BottomNewFragment;
import com.nordevio.R;
import com.nordevio.bean.ResultBean;
import com.nordevio.constant.Account;
import com.nordevio.model.consult.ConsultModel;
import com.nordevio.ui.fragment.html.WebFragmentImpl;
import com.nordevio.utils.WheelSelectUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import xl.bride.base.fragment.BaseCompatFragment;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.ToastUtils;

public class SubmitConsultFragment extends BaseCompatFragment
        implements WheelSelectUtils.SingleOptionListener, WheelSelectUtils.DoubleOptionListener
{
    @BindView(R.id.et_name)
    AppCompatEditText etName;
    @BindView(R.id.et_contact)
    AppCompatEditText etContact;
    @BindView(R.id.et_urgent_name)
    AppCompatEditText etUrgentName;
    @BindView(R.id.et_urgent_contact)
    AppCompatEditText etUrgentContact;
    @BindView(R.id.tv_subscribe_time)
    AppCompatTextView tvSubscribeTime;
    @BindView(R.id.tv_subscribe_slot)
    AppCompatTextView tvSubscribeSlot;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    /**
     * Bundle keys shared by the opener, which writes them, and initUI, which reads them.
     */
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String TEACHER_ID = "teacher_id";
    public static final String DATE_LIST = "date_list";
    private ConsultModel consultModel;


    /**
     * Chosen range as "first - second", set only by onDoubleSelectResult; it stays null until a
     * range is picked, and submit refuses to proceed while it is empty.
     */
    private String solt;
    private int startTime;
    private int endTime;
    /**
     * Both pickers are built on the first tap of their field and reused on later taps.
     */
    private OptionsPickerView<String> timePickerView;
    private OptionsPickerView<String> selectTimerOption;
    private List<String> mDateList;
    private int teacherId;
    /**
     * Chosen date from the single picker; null until picked, which blocks submit.
     */
    private String time;

    public static SubmitConsultFragment newInstance(@NonNull Bundle bundle)
    {
        SubmitConsultFragment submitConsultFragment = new SubmitConsultFragment();
        submitConsultFragment.setArguments(bundle);
        return submitConsultFragment;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_submit_consult;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState)
    {
        tvTitle.setText("预约信息咨询");
        Bundle arguments = getArguments();
        // With no arguments the fields keep Java defaults: startTime, endTime and teacherId are 0
        // and mDateList is null; the fallback values below apply only when a bundle exists but
        // lacks the key.
        if (arguments != null) {
            startTime = arguments.getInt(START_TIME, 0);
            endTime = arguments.getInt(END_TIME, 24);
            teacherId = arguments.getInt(TEACHER_ID, 24);
            mDateList = arguments.getStringArrayList(DATE_LIST);
        }
        // Created here, so submit depends on initUI having run first.
        consultModel = new ConsultModel();
    }

    @OnClick({R.id.btn_submit, R.id.tv_subscribe_time, R.id.tv_subscribe_slot, R.id.tv_protocal, R.id.iv_back})
    public void onViewClicked(View view)
    {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Trimmed so that input of only spaces counts as empty.
                String strName = etName.getText().toString().trim();
                if (TextUtils.isEmpty(strName)) {
                    ToastUtils.showToast("请填写真实姓名");
                    return;
                }
                String strContact = etContact.getText().toString().trim();
                if (TextUtils.isEmpty(strContact)) {
                    ToastUtils.showToast("请填写联系方式");
                    return;
                }
                String strUrgentName = etUrgentName.getText().toString().trim();
                if (TextUtils.isEmpty(strUrgentName)) {
                    ToastUtils.showToast("请填写紧急联系人姓名");
                    return;
                }
                String strUrgentContact = etUrgentContact.getText().toString().trim();
                if (TextUtils.isEmpty(strUrgentContact)) {
                    ToastUtils.showToast("请填写紧急联系人联系方式");
                    return;
                }
                // The checks run in form order, so the toast names the first missing item only.
                if (TextUtils.isEmpty(time)) {
                    ToastUtils.showToast("请选择预约时间");
                    return;
                }
                if (TextUtils.isEmpty(solt)) {
                    ToastUtils.showToast("请选择预约时段");
                    return;
                }
                if (!cbAgree.isChecked()) {
                    ToastUtils.showToast("请先阅读并同意《咨询协议》");
                    return;
                }
                // The loader is shown before the request, and both consumers in submit stop it.
                BrideLoader.showLoading(_mActivity);
                HashMap<String, String> param = new HashMap<>();
                param.put("name", strName);
                param.put("mobile", strContact);
                param.put("emergency_name", strUrgentName);
                param.put("emergency_mobile", strUrgentContact);
                param.put("consultant_time", time);
                param.put("consultant_time_interval", solt);
                param.put("teacher_id", String.valueOf(teacherId));
                // ConsultFragment opens this form only when the token is non-empty.
                param.put("token", Account.getToken());
                submit(param);
                break;
            case R.id.tv_protocal:
                Bundle bundle = new Bundle();
                bundle.putString(WebFragmentImpl.TITLE, "咨询协议");
                bundle.putString(WebFragmentImpl.LOAD_URL, "http://app.example/article/consult");
                getSupportDelegate().start(WebFragmentImpl.newInstance(bundle));
                break;
            case R.id.tv_subscribe_time:
                //选择预约时间
                if (timePickerView == null) {
                    // The date list is bound when the picker is first built; later taps reuse that
                    // picker.
                    timePickerView = WheelSelectUtils.selectSingleOption(_mActivity, "选择日期", mDateList, this);
                }
                timePickerView.show();
                break;
            case R.id.tv_subscribe_slot:
                //选择预约时段
                if (selectTimerOption == null) {
                    // startTime and endTime from the arguments set the bounds offered by the range
                    // picker.
                    selectTimerOption = WheelSelectUtils.selectTimerOption(_mActivity, "请选择预约时间段", startTime, endTime, this);
                }
                selectTimerOption.show();
                break;
            case R.id.iv_back:
                onBackPressedSupport();
                break;
            default:
                break;
        }
    }

    private void submit(HashMap<String, String> param)
    {
        // The first consumer receives every server reply, accepted or rejected; the second handles
        // failures of the request itself.
        consultModel.subscribeConsulor(param).subscribe(new Consumer<ResultBean>() {
            @Override
            public void accept(ResultBean resultBean) throws Exception
            {
                BrideLoader.stopLoading();
                if (resultBean.getCode() == 1) {
                    ToastUtils.showToast("预约成功");
                    // Passing false keeps BottomNewFragment on the stack and pops this form and
                    // anything above it.
                    popTo(BottomNewFragment.class, false);
                } else {
                    ToastUtils.showToast(resultBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception
            {
                throwable.printStackTrace();
                BrideLoader.stopLoading();
                ToastUtils.showToast(throwable.getMessage());
            }
        });
    }

    @Override
    public void onSingleSelectResult(String result)
    {
        time = result;
        tvSubscribeTime.setText(time);
        // Black text marks that a picked value has replaced the placeholder.
        tvSubscribeTime.setTextColor(Color.BLACK);
    }

    @Override
    public void onDoubleSelectResult(String firstResult, String secondResult)
    {
        // For picks "09:00" and "10:00" this gives "09:00 - 10:00", which submit sends as
        // consultant_time_interval.
        solt = firstResult + " - " + secondResult;
        tvSubscribeSlot.setText(solt);
        tvSubscribeSlot.setTextColor(Color.BLACK);
    }

}
