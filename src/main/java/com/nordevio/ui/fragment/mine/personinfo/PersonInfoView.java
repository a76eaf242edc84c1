/*
 * Callbacks through which profile update and head-image upload results reach the view.
 */
package com.nordevio.ui.fragment.mine.personinfo;

import java.util.HashMap;

public interface PersonInfoView {
    void updateSuccess();

    void updateFailed(String message);

    void uploadFileSuccess(HashMap<String, String> params);

    void uploadFileFailed(String msg);
}
