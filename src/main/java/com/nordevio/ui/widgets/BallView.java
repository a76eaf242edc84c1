/*
 * Floating energy bubbles placed on fixed spots: up to five show at once, each bobbing up and down
 * until tapped, then flying to a collection point while fading and shrinking. A Handler loop ticks
 * every PROGRESS_DELAY_MILLIS and nudges every bubble in mViews; a tapped bubble leaves mViews and
 * is driven by its own ValueAnimator instead. When a flight ends, the view is removed and the next
 * unshown entry of ballList takes the freed spot, tracked by lastShowedBall. Per-bubble state
 * lives in view tags: resting y, speed and direction.
 */
package com.nordevio.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.nordevio.R;
import com.nordevio.bean.BallBean;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import xl.bride.utils.DisplayUtils;

public class BallView extends FrameLayout {
    /**
     * A bubble at 0.5 px per tick crosses its 20 px band in 40 ticks, about 480 ms.
     */
    public static final int PROGRESS_DELAY_MILLIS = 12;
    /**
     * Flight time for a trip as long as the view's diagonal; shorter trips scale down linearly.
     */
    public static final int REMOVE_DELAY_MILLIS = 2000;
    public static final int ANIMATION_SHOW_VIEW_DURATION = 500;
    private List<BallBean> ballList = new ArrayList<>();
    /**
     * 所有的View
     */
    private List<View> mViews = new ArrayList<>();
    private LayoutInflater mInflater;
    private float mMaxSpace;
    /**
     * Set once the Handler loop has started, so startAnimation never queues a second chain.
     */
    private boolean isOpenAnimtion;
    private Point mDestroyPoint;
    private List<Point> showPoint = new ArrayList<>();
    /**
     * Index in ballList of the next bubble to show; every entry below it has already been shown.
     */
    private int lastShowedBall = 0;
    private static final int CHANGE_RANGE = 10;
    /**
     * 上下浮动 速度
     */
    private List<Float> mSpds = Arrays.asList(0.5f, 0.3f, 0.2f, 0.1f);
    private Random mRandom = new Random();
    /**
     * 是否是终止状态
     */
    private boolean isCancelAnimtion;
    private static final int WHAT_ADD_PROGRESS = 1;
    private CollectionBallListener mCollectionBallListener;

    public void setOnCollectionBallListener(CollectionBallListener mCollectionBallListener) {
        this.mCollectionBallListener = mCollectionBallListener;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The tick reschedules itself, so one message keeps the loop running until
            // isCancelAnimtion stops it.
            if (!isCancelAnimtion) {
                setOffSet();
                mHandler.sendEmptyMessageDelayed(WHAT_ADD_PROGRESS, PROGRESS_DELAY_MILLIS);
            }
        }
    };


    public BallView(@NonNull Context context) {
        this(context, null);
    }

    public BallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BallView(@NonNull Context context, @Nullable AttributeSet attrs,
                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(getContext());
        // Five fixed spots in dp; addBalls caps visible bubbles at five to match, and a refill
        // reuses the spot of the bubble it replaces.
        showPoint.add(new Point(DisplayUtils.dp2px(110), DisplayUtils.dp2px(140)));
        showPoint.add(new Point(DisplayUtils.dp2px(60), DisplayUtils.dp2px(240)));
        showPoint.add(new Point(DisplayUtils.dp2px(260), DisplayUtils.dp2px(300)));
        showPoint.add(new Point(DisplayUtils.dp2px(220), DisplayUtils.dp2px(140)));
        showPoint.add(new Point(DisplayUtils.dp2px(280), DisplayUtils.dp2px(240)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The bob loop runs only while the view is attached, and starts again when it comes back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isCancelAnimtion = false;
        if (isOpenAnimtion) {
            // Pending ticks are dropped first so reattaching never runs two loops side by side.
            mHandler.removeMessages(WHAT_ADD_PROGRESS);
            mHandler.sendEmptyMessage(WHAT_ADD_PROGRESS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        isCancelAnimtion = true;
        mHandler.removeMessages(WHAT_ADD_PROGRESS);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMaxSpace = (float) Math.sqrt(w * w + h * h);
        // The collection point is fixed at 180 x 240 dp whatever the size; animRemoveView needs
        // both values set here before any bubble flies.
        mDestroyPoint = new Point(DisplayUtils.dp2px(180), DisplayUtils.dp2px(240));
    }

    /**
     * 添加 气泡
     */
    public void addBalls(List<BallBean> ballList) {
        isCancelAnimtion = false;
        this.ballList.addAll(ballList);
        int size = ballList.size();
        // With 8 incoming balls, five show now, lastShowedBall becomes 5, and the other three
        // appear one at a time as bubbles are collected.
        int showNum = size < 5 ? size : 5;
        this.lastShowedBall = showNum;
        for (int i = 0; i < showNum; i++) {
            initBall(i, i);
        }
        startAnimation();
    }

    /**
     * 清空所有气泡
     */
    public void removeAllBalls() {
        // Clears data and views only; a started bob loop keeps ticking over the empty mViews.
        ballList.clear();
        mViews.clear();
        removeAllViews();
    }

    /**
     * 初始化View
     */
    private void initBall(int i, final int pointNum) {
        // i picks the ball and pointNum the spot; after a tap they differ, since the refill takes
        // the tapped bubble's spot.
        final BallBean ballBean = ballList.get(i);
        final LinearLayoutCompat view = (LinearLayoutCompat) mInflater.inflate(R.layout.item_ball, this, false);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCollectionBallListener != null) {
                    mCollectionBallListener.onStartCollectBall(ballBean);
                }
                handViewClick(pointNum, ballBean, v);
            }
        });
        AppCompatTextView tvEnergy = view.findViewById(R.id.tv_energy);
        AppCompatTextView tvDesc = view.findViewById(R.id.tv_desc);
        tvEnergy.setText(MessageFormat.format("{0}g", ballBean.getEnergy()));
        tvDesc.setText(MessageFormat.format("{0}", ballBean.getDesc()));
        view.setX(showPoint.get(pointNum).x);
        view.setY(showPoint.get(pointNum).y);
        // 原初始y
        view.setTag(R.string.original_y, showPoint.get(pointNum).y);
        // 每个气泡随机飞行速度
        view.setTag(R.string.spd, mSpds.get(mRandom.nextInt(mSpds.size())));
        // Each bubble starts in a random direction, so neighbours do not bob in step.
        view.setTag(R.string.isUp, mRandom.nextBoolean());
        addView(view);
        mViews.add(view);
        addShowViewAnimation(view);
    }

    /**
     * 点击气泡后停止浮动并飞向收集点
     */
    private void handViewClick(final int clickedPoint, final BallBean ballBean, View view) {
        // Leaving mViews takes it out of the bob loop, so the Handler no longer moves it during
        // flight.
        mViews.remove(view);
        // A flying bubble takes no second tap.
        view.setOnClickListener(null);
        view.setTag(R.string.original_y, view.getY());
        //移除View方法
        animRemoveView(clickedPoint, ballBean, view);
    }

    /**
     * 移除准备的View
     */
    private void animRemoveView(final int clickedPoint, final BallBean ballBean, final View view) {
        final float x = view.getX();
        final float y = view.getY();
        // With a 1000 px diagonal and a bubble 250 px from the collection point, the flight lasts
        // 2000 / 1000 * 250 = 500 ms.
        float space = getDistance(new Point((int) x, (int) y), mDestroyPoint);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(x, mDestroyPoint.x);
        valueAnimator.setDuration((long) (REMOVE_DELAY_MILLIS / mMaxSpace * space));
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (!isCancelAnimtion) {
                    //达到终点的总距离
                    float totalSpaceX = mDestroyPoint.x - x;
                    float totalSpaceY = mDestroyPoint.y - y;
                    // Animated x drives everything: at start x 100, target 500 and value 300,
                    // distanceX is 200 and the fraction 0.5, so alpha and scale are 0.5 and y is
                    // halfway to the target.
                    float distanceX = (float) valueAnimator.getAnimatedValue();
                    distanceX = distanceX - x;
                    float alpha = 1 - (distanceX / totalSpaceX);
                    float transY = distanceX / totalSpaceX * totalSpaceY + y;
                    setViewProperty(view, alpha, transY, x + distanceX);
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flown view is removed, its spot refilled with the next unshown ball if any,
                // and only then is the listener told of the collection.
                removeView(view);
                addNewBall(clickedPoint);
                if (mCollectionBallListener != null) {
                    mCollectionBallListener.onCollectBall(ballBean);
                }
            }
        });
        valueAnimator.start();
    }


    private void addNewBall(int clickedPoint) {
        // Once every ball has been shown, the freed spot stays empty.
        if (lastShowedBall < ballList.size()) {
            initBall(lastShowedBall, clickedPoint);
            lastShowedBall++;
        }
    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        if (!isOpenAnimtion) {
            mHandler.sendEmptyMessage(WHAT_ADD_PROGRESS);
            isOpenAnimtion = true;
        }
    }

    /**
     * 气泡出现时动画
     */
    private void addShowViewAnimation(View view) {
        // Starts invisible at zero size, then grows and fades in over 500 ms after a 200 ms delay.
        view.setAlpha(0);
        view.setScaleX(0);
        view.setScaleY(0);
        view.animate()
                .alpha(1)
                .scaleX(1)
                .scaleY(1)
                .setDuration(ANIMATION_SHOW_VIEW_DURATION)
                .setStartDelay(200)
                .start();
    }

    private void setOffSet() {
        for (int i = 0; i < mViews.size(); i++) {
            View view = mViews.get(i);
            float spd = (float) view.getTag(R.string.spd);//每次移动的偏移量
            int original = (int) view.getTag(R.string.original_y);//原位置

            float yOffset = spd;
            boolean isUp = (boolean) view.getTag(R.string.isUp);
            if (isUp) {
                yOffset = view.getY() - yOffset;
            } else {
                yOffset = view.getY() + yOffset;
            }
            // Crossing a band edge clamps y to it and flips direction; resting at 300 and moving
            // down at 0.5 from 309.8 gives 310.3, clamped to 310 and now moving up.
            if (yOffset - original > CHANGE_RANGE) {
                yOffset = original + CHANGE_RANGE;
                view.setTag(R.string.isUp, true);
            } else if (yOffset - original < -CHANGE_RANGE) {
                yOffset = original - CHANGE_RANGE;
                // A new random speed is picked only at the top edge, so each bob cycle can run at
                // a different pace.
                setSpd(view);
                view.setTag(R.string.isUp, false);
            }
            view.setY(yOffset);
        }
    }

    private void setSpd(View view) {
        int index = mRandom.nextInt(mSpds.size());
        view.setTag(R.string.spd, mSpds.get(index));
    }

    /**
     * @param start 起始点坐标
     * @param end   目标点坐标
     * @return 返回两点的直线距离
     */
    public float getDistance(Point start, Point end) {
        float dx = Math.abs(end.x - start.x);
        float dy = Math.abs(end.y - start.y);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private void setViewProperty(View view, float alpha, float transY, float transX) {
        // Translations receive absolute target coordinates, and alpha doubles as scale so the
        // bubble shrinks as it fades.
        view.setTranslationY(transY);
        view.setTranslationX(transX);
        view.setAlpha(alpha);
        view.setScaleY(alpha);
        view.setScaleX(alpha);
    }

    public interface CollectionBallListener {
        /**
         * Called after the flight ends and the view is removed.
         */
        void onCollectBall(BallBean ballBean);

        /**
         * Called on tap, before the flight starts.
         */
        void onStartCollectBall(BallBean ballBean);
    }

}
