// Stand-in for Android-PickerView's OptionsPickerBuilder (the library is not served), written from the app's callers.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder extends BasePickerBuilder<OptionsPickerBuilder> {

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        options.context = context;
        options.optionsSelectListener = listener;
    }

    // text size of the confirm and cancel buttons
    public OptionsPickerBuilder setSubCalSize(int textSizeSubmitCancel) {
        options.subCalSize = textSizeSubmitCancel;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int textSizeContent) {
        options.contentTextSize = textSizeContent;
        return this;
    }

    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        options.cyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        options.selectOptions = new int[]{option1, option2, option3};
        return this;
    }

    // true: a change of a level puts the levels below it back to their first item
    public OptionsPickerBuilder isRestoreItem(boolean isRestoreItem) {
        options.restoreItem = isRestoreItem;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(options);
    }
}
