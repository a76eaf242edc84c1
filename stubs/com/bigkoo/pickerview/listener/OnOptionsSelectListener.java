// Stand-in for Android-PickerView's OnOptionsSelectListener (the library is not served), written from the app's callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    // the chosen position of each level (0 for a level not shown); v is the confirm button
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
