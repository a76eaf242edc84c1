/*
 * Bridges the banner library's image-loading hook to Glide, which loads whatever path object the
 * banner passes into the page's ImageView with a cross-fade.
 */
package com.nordevio.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * function: 首页轮播图加载
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).crossFade().into(imageView);
    }
}
