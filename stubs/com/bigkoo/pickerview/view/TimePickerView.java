// Stand-in for Android-PickerView's TimePickerView (the library is not served), written from the app's callers.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * A wheel for each of year, month, day, hour, minute and second that the type asks for, starting
 * at the set date and kept inside the range (a month or day outside it cannot be chosen). Fields
 * without a wheel keep the set date's value. Confirm hands the chosen Date to the listener.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final int[] values = new int[6];
    private final int[] minValues = new int[6];
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < 6; i++) {
            values[i] = options.date.get(FIELDS[i]);
            if (options.type[i]) {
                final int field = i;
                wheels[i] = addWheel((picker, oldVal, newVal) -> {
                    values[field] = minValues[field] + newVal;
                    update();
                });
            }
        }
        update();
    }

    // bounds each field by the range where the fields before it are at the range's ends
    private void update() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int min = i == 0 ? options.startDate.get(Calendar.YEAR) : i == 2 ? 1 : 0;
            int max = i == 0 ? options.endDate.get(Calendar.YEAR) : i == 1 ? 11 : i == 3 ? 23 : 59;
            if (i == 2) {
                max = new GregorianCalendar(values[0], values[1], 1).getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            if (atStart) {
                min = Math.max(min, options.startDate.get(FIELDS[i]));
            }
            if (atEnd) {
                max = Math.min(max, options.endDate.get(FIELDS[i]));
            }
            values[i] = Math.max(min, Math.min(max, values[i]));
            atStart &= values[i] == options.startDate.get(FIELDS[i]);
            atEnd &= values[i] == options.endDate.get(FIELDS[i]);
            minValues[i] = min;
            if (wheels[i] != null) {
                List<String> items = new ArrayList<>();
                for (int value = min; value <= max; value++) {
                    // months are counted from 1 on the wheel
                    items.add((i == 1 ? value + 1 : value) + options.labels[i]);
                }
                setItems(wheels[i], items, values[i] - min, options.cyclic[0]);
            }
        }
    }

    @Override
    protected void returnData(View v) {
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) {
                values[i] = minValues[i] + wheels[i].getValue();
            }
        }
        update();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1], values[2], values[3], values[4], values[5]);
        options.timeSelectListener.onTimeSelect(calendar.getTime(), v);
    }
}
