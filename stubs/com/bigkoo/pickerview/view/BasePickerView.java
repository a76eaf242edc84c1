// Stand-in for Android-PickerView's picker base view (the library is not served), written from the app's callers.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * A dialog with a bar (cancel, title, confirm) above a row of NumberPicker wheels. Confirm hands
 * the choice to the listener and closes the dialog; cancel closes it.
 */
public abstract class BasePickerView {

    protected final PickerOptions options;
    protected final Dialog dialog;
    protected final LinearLayout wheelsLayout;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        dialog = new Dialog(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(options.titleBgColor);
        bar.addView(button(options.cancelText, options.cancelColor, v -> dialog.dismiss()));
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(options.titleText);
        title.setTextSize(options.titleSize);
        title.setTextColor(options.titleColor);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button(options.submitText, options.submitColor, v -> {
            returnData(v);
            dialog.dismiss();
        }));
        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setBackgroundColor(options.bgColor);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(wheelsLayout);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        if (!options.isDialog) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private Button button(String text, int color, View.OnClickListener listener) {
        Button button = new Button(options.context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(options.subCalSize);
        button.setOnClickListener(listener);
        return button;
    }

    // a new wheel at the right end of the row
    protected NumberPicker addWheel(NumberPicker.OnValueChangeListener listener) {
        NumberPicker wheel = new NumberPicker(options.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Below API 29, NumberPicker has no setTextSize, so in this stub contentTextSize is
        // ignored on those devices. The library's own wheel view applies the content text size on
        // every Android version. On API 29 and later, the value is multiplied by scaledDensity
        // because the platform call takes pixels, not sp.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(options.contentTextSize * options.context.getResources().getDisplayMetrics().scaledDensity);
        }
        wheel.setOnValueChangedListener(listener);
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    // shows these items (a blank one for none) with the one at selected chosen
    protected static void setItems(NumberPicker wheel, List<String> items, int selected, boolean cyclic) {
        String[] values = items.isEmpty() ? new String[]{""} : items.toArray(new String[0]);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(selected);
        wheel.setWrapSelectorWheel(cyclic);
    }

    protected abstract void returnData(View v);

    public void show() {
        dialog.show();
    }
}
