/*
 * Binds the skip row and the countdown label of FlashActivity from a view tree and routes the skip
 * row's clicks to the activity's onClick; unbind undoes both. The one-argument constructor uses
 * the window's decor view as the source, so it has to run after the activity has set its content
 * view, or the required lookups throw.
 */
package com.nordevio.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevio.R;

public class FlashActivity_ViewBinding implements Unbinder {
  private FlashActivity target;

  private View llSkipView;

  @UiThread
  public FlashActivity_ViewBinding(FlashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlashActivity_ViewBinding(final FlashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_skip, "field 'llSkip' and method 'onClick'");
    target.llSkip = Utils.castView(view, R.id.ll_skip, "field 'llSkip'", LinearLayout.class);
    // Kept only so unbind can remove the click listener once the target's fields are cleared.
    llSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, since target is nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSkip = null;
    target.tvCountDown = null;

    llSkipView.setOnClickListener(null);
    llSkipView = null;
  }
}
