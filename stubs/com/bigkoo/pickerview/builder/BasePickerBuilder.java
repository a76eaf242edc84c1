// Stand-in for the setters Android-PickerView's two builders share (the library is not served), written from the app's callers.
package com.bigkoo.pickerview.builder;

import com.bigkoo.pickerview.configure.PickerOptions;

abstract class BasePickerBuilder<B extends BasePickerBuilder<B>> {

    protected final PickerOptions options = new PickerOptions();

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B setSubmitText(String textContentConfirm) {
        options.submitText = textContentConfirm;
        return self();
    }

    public B setCancelText(String textContentCancel) {
        options.cancelText = textContentCancel;
        return self();
    }

    public B setTitleText(String textContentTitle) {
        options.titleText = textContentTitle;
        return self();
    }

    public B setTitleSize(int textSizeTitle) {
        options.titleSize = textSizeTitle;
        return self();
    }

    public B setTitleColor(int textColorTitle) {
        options.titleColor = textColorTitle;
        return self();
    }

    public B setSubmitColor(int textColorConfirm) {
        options.submitColor = textColorConfirm;
        return self();
    }

    public B setCancelColor(int textColorCancel) {
        options.cancelColor = textColorCancel;
        return self();
    }

    public B setTitleBgColor(int bgColorTitle) {
        options.titleBgColor = bgColorTitle;
        return self();
    }

    public B setBgColor(int bgColorWheel) {
        options.bgColor = bgColorWheel;
        return self();
    }

    public B setOutSideCancelable(boolean cancelable) {
        options.outSideCancelable = cancelable;
        return self();
    }

    // labels go after every item here, so centring them changes nothing
    public B isCenterLabel(boolean isCenterLabel) {
        return self();
    }

    // false: the picker sits at the bottom of the screen, full width; true: a centred dialog
    public B isDialog(boolean isDialog) {
        options.isDialog = isDialog;
        return self();
    }
}
