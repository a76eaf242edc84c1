// Stand-in for Android-PickerView's OptionsPickerView (the library is not served), written from the app's callers.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * One, two or three linked wheels: the second shows the list of the first wheel's item, the third
 * the list of the first two wheels' items. Confirm hands the chosen positions to the listener.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheelsLayout.removeAllViews();
        wheel1 = addWheel((picker, oldVal, newVal) -> update(1));
        wheel2 = options2Items == null ? null : addWheel((picker, oldVal, newVal) -> update(2));
        wheel3 = options3Items == null ? null : addWheel(null);
        setItems(wheel1, names(options1Items), options.selectOptions[0], options.cyclic[0]);
        update(0);
    }

    // refills the wheels below the given level (0 = all linked levels, as at the start)
    private void update(int changed) {
        if (wheel2 != null && changed < 2) {
            List<T> items = options2Items.get(wheel1.getValue());
            setItems(wheel2, names(items), selection(changed, 1, wheel2, items.size()), options.cyclic[1]);
        }
        if (wheel3 != null) {
            List<T> items = options3Items.get(wheel1.getValue()).get(wheel2.getValue());
            setItems(wheel3, names(items), selection(changed, 2, wheel3, items.size()), options.cyclic[2]);
        }
    }

    // the first time the set option, after a change the first item (restoreItem) or the same position as far as it goes
    private int selection(int changed, int level, NumberPicker wheel, int size) {
        int position = changed == 0 ? options.selectOptions[level] : options.restoreItem ? 0 : wheel.getValue();
        return Math.max(0, Math.min(position, size - 1));
    }

    private List<String> names(List<T> items) {
        List<String> names = new ArrayList<>();
        for (T item : items) {
            names.add(String.valueOf(item));
        }
        return names;
    }

    @Override
    protected void returnData(View v) {
        options.optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(),
                wheel3 == null ? 0 : wheel3.getValue(), v);
    }
}
