/*
 * Immutable mood face for the home screen, built through its constructor rather than received,
 * holding an id, a display name, a color and a drawable resource id.
 */
package com.nordevio.bean;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

/**
 * function: 首页心情表情
 */
public class HomeFaceBean {
    private int id;
    private String faceName;
    /**
     * This holds a packed color value, not a color resource id, so it goes straight to setters
     * that take a color int.
     */
    @ColorInt
    private int color;
    @DrawableRes
    private int imageResource;

    public HomeFaceBean(int id, String faceName, int color, int imageResource) {
        this.id = id;
        this.faceName = faceName;
        this.color = color;
        this.imageResource = imageResource;
    }

    public int getId() {
        return id;
    }

    public String getFaceName() {
        return faceName;
    }

    public int getColor() {
        return color;
    }

    public int getImageResource() {
        return imageResource;
    }
}
