/*
 * Shows the user's profile for editing and submits the changes. initUI fills the form from the
 * arguments bundle. Wheel pickers set birthday and location, and the camera or gallery flow plus
 * HeadSettingActivity cropping sets cropUri. On confirm the inputs are validated and a parameter
 * map is built. If a cropped image is held, the presenter is asked to upload it first and
 * uploadFileSuccess passes its map on to updatePersonalInfo; otherwise the update is sent
 * directly. Success pops back to BottomNewFragment and asks the IMineView listener to refresh,
 * while each failure callback stops the loading indicator and toasts the message.
 */
package com.nordevio.ui.fragment.mine.personinfo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.nordevio.BottomNewFragment;
import com.nordevio.R;
import com.nordevio.constant.Account;
import com.nordevio.presenter.mine.PersonInfoPresenter;
import com.nordevio.ui.activity.HeadSettingActivity;
import com.nordevio.ui.fragment.mine.IMineView;
import com.nordevio.utils.WheelSelectUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xl.bride.app.Bride;
import xl.bride.base.BasePresenter;
import xl.bride.base.fragment.BaseMVPCompatFragment;
import xl.bride.imageloader.GlideImageLoader;
import xl.bride.ui.camera.CameraHandler;
import xl.bride.ui.camera.CameraImageBean;
import xl.bride.ui.camera.RequestCodes;
import xl.bride.ui.loader.BrideLoader;
import xl.bride.utils.ToastUtils;

public class PersonInfoFragment extends BaseMVPCompatFragment<PersonInfoPresenter> implements PersonInfoView, WheelSelectUtils.DoubleOptionListener, WheelSelectUtils.OptionTimerListener {
    /**
     * Keys of the arguments bundle read in initUI; SEX and EMAIL also serve as the request
     * parameter names "sex" and "email" in the confirm handler.
     */
    public static final String HEADIMAGE = "HEADIMAGE";
    public static final String NICK = "NICK";
    public static final String SEX = "sex";
    public static final String EMAIL = "email";
    public static final String BRITHDAY = "BRITHDAY";
    public static final String LOCATION = "LOCATION";
    public static final String HOMETOWN = "HOMETOWN";
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.halfCircleView)
    CircleImageView halfCircleView;
    @BindView(R.id.radio_sex)
    RadioGroup radioSex;
    @BindView(R.id.et_nick)
    AppCompatEditText etNick;
    @BindView(R.id.et_email)
    AppCompatEditText mEmailView;
    @BindView(R.id.tv_brith)
    AppCompatTextView tvBrith;
    @BindView(R.id.tv_location)
    AppCompatTextView tvLocation;
    private CameraHandler cameraHandler;
    /**
     * Set by the CROP_PHOTO result; while non-null, confirm uploads the image before updating the
     * profile, and it stays set for later confirms.
     */
    private Uri cropUri;

    private String mEmail;
    private IMineView mIMineView;
    /**
     * Current birthday and location, first from the arguments and then from the pickers; confirm
     * refuses to submit while either is empty.
     */
    private String birthday;
    private String location;

    private TimePickerView timePickerView;
    private OptionsPickerView hometownPickerView;
    private OptionsPickerView locationPickerView;
    /**
     * Tells onDoubleSelectResult which field a double-option result belongs to; tapping
     * tv_location sets "1", and only "1" updates location.
     */
    private String selectType;

    public PersonInfoFragment() {
    }

    /**
     * The bundle is expected to carry the key constants above; with null arguments initUI leaves
     * the form unfilled.
     */
    public static PersonInfoFragment newInstance(@Nullable Bundle arguments) {
        PersonInfoFragment fragment = new PersonInfoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setIMineViewListener(IMineView iMineView) {
        this.mIMineView = iMineView;
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new PersonInfoPresenter(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personinfo;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        tvTitle.setText("编辑个人资料");

        cameraHandler = new CameraHandler(this);


        // Without arguments nothing is prefilled, and birthday and location stay null until
        // picked.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String headImage = arguments.getString(HEADIMAGE);
            String nick = arguments.getString(NICK);
            int sex = arguments.getInt(SEX);
            mEmail = arguments.getString(EMAIL);
            birthday = arguments.getString(BRITHDAY);
            location = arguments.getString(LOCATION);

            if (TextUtils.isEmpty(headImage)) {
                halfCircleView.setImageResource(R.mipmap.ic_head);
            } else {
                GlideImageLoader.newInstance().displayImage(Bride.getApplicationContext(), headImage, halfCircleView);
            }
            // BRITHDAY and LOCATION must be present in non-null arguments because trim is called
            // on them; blank values show the placeholder text instead.
            tvBrith.setText(TextUtils.isEmpty(birthday.trim()) ? "请选择" : birthday);
            tvLocation.setText(TextUtils.isEmpty(location.trim()) ? "请选择" : location);

            mEmailView.setText(TextUtils.isEmpty(mEmail) ? "" : mEmail);
            etNick.setText(nick);
            // Sex codes: 1 checks male, 0 checks female, and any other value checks the third
            // option. A missing SEX key reads as getInt's default 0, so female.
            switch (sex) {
                case 1:
                    radioSex.check(R.id.radio_male);
                    break;

                case 0:
                    radioSex.check(R.id.radio_female);
                    break;
                default:
                    radioSex.check(R.id.radio_mm);
                    break;
            }
        }
    }

    @OnClick({R.id.btn_confirm, R.id.iv_back, R.id.halfCircleView, R.id.tv_location, R.id.tv_brith})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                HashMap<String, String> params = new HashMap<>();
                // Trimming means a nick or email of only spaces counts as empty.
                String nick = etNick.getText().toString().trim();
                String email = mEmailView.getText().toString().trim();

                // Checks run in order nick, location, birthday, email; the first failure toasts
                // and returns before the loader starts, so no request is sent.
                if (TextUtils.isEmpty(nick)) {
                    ToastUtils.showToast("请填写昵称");
                    return;
                }
                params.put("nick", nick);

                // "2" covers the third option and the case where nothing is checked; this mirrors
                // the mapping in initUI.
                String sex = "2";
                switch (radioSex.getCheckedRadioButtonId()) {
                    case R.id.radio_male:
                        sex = "1";
                        break;
                    case R.id.radio_female:
                        sex = "0";
                        break;
                }
                params.put(SEX, sex);


                // Checks the field rather than the text view, so only a value from the arguments
                // or the picker counts, not the placeholder text.
                if (TextUtils.isEmpty(location)) {
                    ToastUtils.showToast("请填写所在地");
                    return;
                }
                params.put("location", location);

                if (TextUtils.isEmpty(birthday)) {
                    ToastUtils.showToast("请填写生日");
                    return;
                }
                params.put("birthday", birthday);

                if (TextUtils.isEmpty(email) || !isEmail(email)) {
                    ToastUtils.showToast("请输入正确的邮箱");
                    return;
                }

                params.put(EMAIL, email);
                // The token from Account is added after validation so every request carries it.
                params.put("token", Account.getToken());
                // The loading indicator started here is stopped in updateSuccess, updateFailed or
                // uploadFileFailed.
                BrideLoader.showLoading(_mActivity);
                if (cropUri != null) {
                    mPresenter.uploadHeadImage(cropUri, params);
                } else {
                    mPresenter.updatePersonalInfo(params);
                }

                break;
            case R.id.iv_back:
                pop();
                break;
            case R.id.halfCircleView:
                // The camera dialog's result arrives in onActivityResult as TAKE_PHOTO or
                // PICK_PHOTO.
                cameraHandler.beginCameraDialog();
                break;
            case R.id.tv_brith:
                // Each picker is built on first tap and kept, so later taps reuse the same
                // instance.
                if (timePickerView == null) {
                    timePickerView = WheelSelectUtils.selectTimer(_mActivity, this);
                }
                timePickerView.show();
                break;
            case R.id.tv_location:
                // Set before showing so the result callback writes to location.
                selectType = "1";
                if (locationPickerView == null) {
                    locationPickerView = WheelSelectUtils.selectDoubleOption(_mActivity, "请选择所在地", this);
                }
                locationPickerView.show();
                break;

        }
    }


    /**
     * 验证邮箱输入是否合法
     */
    public boolean isEmail(String strEmail) {
        boolean flag = false;
        if (null != strEmail) {
            String regEx1 = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern p;
            Matcher m;
            p = Pattern.compile(regEx1);
            m = p.matcher(strEmail);
            if (m.matches()) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so cropUri keeps any earlier value.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // TAKE_PHOTO reads the image path kept in CameraImageBean. PICK_PHOTO reads the
                // picked Uri from the intent.
                case RequestCodes.TAKE_PHOTO: {
                    Uri resultUri = CameraImageBean.getInstance().getPath();
                    gotoHeadSettingActivity(resultUri);
                }
                break;
                case RequestCodes.PICK_PHOTO: {
                    if (data != null) {
                        Uri pickPath = data.getData();
                        if (pickPath != null) {
                            gotoHeadSettingActivity(pickPath);
                        }
                    }
                }
                break;
                // CROP_PHOTO is the crop result from HeadSettingActivity. The Uri is kept so that
                // confirm uploads it.
                case RequestCodes.CROP_PHOTO:
                    cropUri = data.getData();
                    // Only a non-null crop result updates the preview; the field is assigned
                    // either way.
                    if (null != cropUri) {
                        halfCircleView.setImageURI(cropUri);
                    }
                    break;
            }
        }
    }

    /**
     * A null Uri is ignored. The crop result comes back under request code CROP_PHOTO.
     */
    public void gotoHeadSettingActivity(Uri uri) {
        if (uri != null) {
            Intent cropIntent = new Intent(mActivity, HeadSettingActivity.class);
            cropIntent.setData(uri);
            startActivityForResult(cropIntent, RequestCodes.CROP_PHOTO);
        }

    }


    @Override
    public void onDoubleSelectResult(String type1, String type2) {
        if (TextUtils.equals(selectType, "1")) {
            // Combined as "first | second", e.g. picks "A" and "B" give "A | B"; this exact string
            // is sent as "location" on confirm.
            location = type1 + " | " + type2;
            tvLocation.setText(location);
        } else if (TextUtils.equals(selectType, "2")) {

        }

    }

    @Override
    public void onTimeSelectResult(Date date) {
        // Formats as a zero-padded year-month-day joined by hyphens; that string is both shown and
        // sent as "birthday".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        birthday = format.format(date);
        tvBrith.setText(birthday);
    }


    @Override
    public void updateSuccess() {
        // Stops the loader started in the confirm handler before leaving the screen.
        BrideLoader.stopLoading();
        // Pops back to BottomNewFragment without removing it (false), then runs the refresh on the
        // listener; with no listener set, no refresh is requested.
        popTo(BottomNewFragment.class, false, new Runnable() {
            @Override
            public void run() {
                if (null != mIMineView) {
                    mIMineView.onRefreshPersonalInfo();
                }
            }
        });
    }

    @Override
    public void updateFailed(String msg) {
        BrideLoader.stopLoading();
        ToastUtils.showToast(msg);
    }


    @Override
    public void uploadFileSuccess(HashMap<String, String> hashMap) {
        // The loader stays visible here; the update call ends in updateSuccess or updateFailed,
        // which stop it.
        mPresenter.updatePersonalInfo(hashMap);
    }

    @Override
    public void uploadFileFailed(String msg) {
        BrideLoader.stopLoading();
        ToastUtils.showToast(msg);
    }
}
