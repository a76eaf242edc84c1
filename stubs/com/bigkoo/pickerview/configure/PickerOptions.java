// Stand-in for Android-PickerView's picker settings (the library is not served), written from the app's callers.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

// what the builders collect for the picker views (sizes in sp)
public class PickerOptions {

    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public String submitText;
    public String cancelText;
    public String titleText;
    public int subCalSize = 17;
    public int titleSize;
    public int titleColor;
    public int submitColor;
    public int cancelColor;
    public int titleBgColor;
    public int bgColor;
    public int contentTextSize = 18;
    public boolean outSideCancelable;
    public boolean isDialog;

    // options picker
    public boolean[] cyclic = new boolean[3];
    public int[] selectOptions = new int[3];
    public boolean restoreItem;

    // time picker: year, month, day, hour, minute, second
    public boolean[] type;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String[] labels;
}
