// Stand-in for the AVLoadingIndicatorView library (not served), written from the app's callers.
package com.wang.avi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A loading indicator in one colour: a pulsing ball inside two arcs that rotate and pulse with it
 * (the "BallClipRotatePulseIndicator" the app asks for; it is the only one drawn here).
 */
public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public AVLoadingIndicatorView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> invalidate());
    }

    // the app asks only for "BallClipRotatePulseIndicator", the one drawing made here
    public void setIndicator(String indicatorName) {
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float fraction = (Float) animator.getAnimatedValue();
        float pulse = 1f - 0.6f * (float) Math.sin(Math.PI * fraction);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, radius * 0.3f * pulse, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius * 0.08f);
        float ring = radius * (1.1f - 0.4f * pulse);
        oval.set(cx - ring, cy - ring, cx + ring, cy + ring);
        canvas.save();
        canvas.rotate(360 * fraction, cx, cy);
        canvas.drawArc(oval, -45, 90, false, paint);
        canvas.drawArc(oval, 135, 90, false, paint);
        canvas.restore();
    }
}
