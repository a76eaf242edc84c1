/*
 * Holds one diary face option with its day number, name, colour, normal and selected drawables,
 * background and a selected flag.
 */
package com.nordevio.bean;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

public class DiaryFaceBean {

    public int id;
    public int numDay;
    public String faceName;
    @ColorInt
    public int color;
    @DrawableRes
    public int imageResourceNormal;
    @DrawableRes
    public int imageResourceSelected;
    @DrawableRes
    public int background;

    /**
     * The constructor does not set selected, so every new face starts unselected.
     */
    public boolean selected;


    /**
     * faceName is the third parameter, but it is assigned after the drawable ids.
     */
    public DiaryFaceBean(int id, int numDay, String faceName, int color, int imageResourceNormal, int imageResourceSelected, int background) {
        this.id = id;
        this.numDay = numDay;
        this.color = color;
        this.imageResourceNormal = imageResourceNormal;
        this.imageResourceSelected = imageResourceSelected;
        this.faceName = faceName;
        this.background = background;
    }
}
