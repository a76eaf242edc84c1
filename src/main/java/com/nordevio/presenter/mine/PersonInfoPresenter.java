/*
 * Handles profile editing: it uploads a new avatar image and saves the edited fields through
 * PersonInfoModel, reporting each outcome to PersonInfoView. uploadHeadImage turns a content Uri
 * into a file path and wraps the file as a multipart part. It sends that part together with the
 * stored token. On success it writes the returned URL into the caller's field map under "avatar"
 * and hands that same map to the view. updatePersonalInfo sends a field map as given. In both
 * methods, code -1 goes to TokenUtils with the host activity.
 */
package com.nordevio.presenter.mine;

import android.app.Activity;
import android.net.Uri;

import com.nordevio.bean.ResultBean;
import com.nordevio.bean.UploadFileBean;
import com.nordevio.constant.Account;
import com.nordevio.model.mine.PersonInfoModel;
import com.nordevio.ui.fragment.mine.personinfo.PersonInfoView;
import com.nordevio.utils.TokenUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import xl.bride.app.Bride;
import xl.bride.base.BasePresenter;
import xl.bride.utils.FileUtil;

public class PersonInfoPresenter extends BasePresenter<PersonInfoModel, PersonInfoView> {

    private Activity mActivity;

    public PersonInfoPresenter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    protected PersonInfoModel getModel() {
        return new PersonInfoModel();
    }

    @Override
    public void onStart() {

    }

    public void uploadHeadImage(Uri _uri, final HashMap<String, String> hashMap) {
        // The Uri is resolved to a real path because the request body is built from a File rather
        // than a stream.
        String filePath = FileUtil.getRealFilePath(Bride.getApplicationContext(), _uri);
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        mRxManager.register(mIModel.uploadFile(Account.getToken(), body).subscribe(new Consumer<UploadFileBean>() {
            @Override
            public void accept(UploadFileBean resultBean) throws Exception {
                int code = resultBean.getCode();
                if(code == -1){
                    TokenUtils.onTokenExpired(mActivity);
                }else if (code == 1) {
                    // The caller's map is changed in place, so it already holds the new avatar URL
                    // when the view is called. Codes other than 1 and -1 produce no callback at
                    // all.
                    hashMap.put("avatar", resultBean.getData().getUrl());
                    mIView.uploadFileSuccess(hashMap);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                mIView.uploadFileFailed(throwable.getMessage());
            }
        }));
    }

    /**
     * The map goes to the model unchanged; unlike uploadFile, no token is passed here on its own.
     */
    public void updatePersonalInfo(HashMap<String, String> map) {
        mRxManager.register(mIModel.updatePersonalInfo(map).subscribe(new Consumer<ResultBean>() {
            @Override
            public void accept(ResultBean resultBean) throws Exception {
                int code = resultBean.getCode();
                if (code == -1){
                    TokenUtils.onTokenExpired(mActivity);
                } else if (code == 1) {
                    mIView.updateSuccess();
                } else {
                    mIView.updateFailed(resultBean.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                mIView.updateFailed(throwable.getMessage());
            }
        }));
    }
}
