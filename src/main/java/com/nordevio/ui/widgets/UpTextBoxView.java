/*
 * A FrameLayout whose addUpText adds each text as its own white label, anchored at the bottom
 * centre and driven by its own view property animation, so several labels can be in flight at
 * once.
 */
package com.nordevio.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Each added text starts at the bottom, rises to the top while fading out, then is removed.
 */
public class UpTextBoxView extends FrameLayout {

    public UpTextBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addUpText(String text) {
        final TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The rise distance is read from getHeight() at call time. A text added before layout,
        // while the height is still 0, fades where it stands without moving; the alpha goes to 0
        // over 1500 ms.
        textView.animate().translationY(-getHeight()).alpha(0).setDuration(1500)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(textView);
                    }
                });
    }
}
