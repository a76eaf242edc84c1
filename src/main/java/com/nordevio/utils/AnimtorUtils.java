/*
 * Nudges a view up 15 pixels and back with an overshoot, 100 ms per pass. counts is the number of
 * extra passes, each reversing direction, so counts 3 gives up, down, up and down over 400 ms.
 */
package com.nordevio.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具类
 */

public class AnimtorUtils {
    public static void overshootAnimation( int counts, View view) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -15);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setDuration(100);
        translateAnimation.setRepeatCount(counts);//动画的重复次数
        translateAnimation.setRepeatMode(Animation.REVERSE);//重复时反向播放
        view.startAnimation(translateAnimation);
    }
}
