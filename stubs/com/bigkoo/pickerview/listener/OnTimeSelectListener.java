// Stand-in for Android-PickerView's OnTimeSelectListener (the library is not served), written from the app's callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    // the chosen time; v is the confirm button
    void onTimeSelect(Date date, View v);
}
