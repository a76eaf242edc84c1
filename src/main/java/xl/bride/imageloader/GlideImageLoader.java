/*
 * Glide-backed image loader for the banner library, with overloads that add a placeholder, rounded
 * corners or a Gaussian blur. Every overload loads the path with a cross-fade into the given
 * ImageView. newInstance returns a new loader on each call.
 */
package xl.bride.imageloader;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 封装常用加载方式
 */

public class GlideImageLoader extends ImageLoader  {

    public static GlideImageLoader newInstance() {
        return new GlideImageLoader();
    }

    //加载图片
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).crossFade().into(imageView);
    }


    /**
     * 此处传入一个占位图
     */
    public void displayImage(Context context, Object path, @DrawableRes int placeHolder, ImageView imageView) {
        // The placeholder drawable shows in the ImageView until the image has loaded.
        Glide.with(context).load(path).crossFade().placeholder(placeHolder).into(imageView);
    }


    /**
     * 显示圆角图片
     */
    public void displayImage(Context context, Object path, ImageView imageView, int conners) {

        // CornerTransform gets the context and conners; bitmapTransform applies it to the decoded
        // bitmap before display.
        Glide.with(context)
                .load(path)
                .crossFade()
                .bitmapTransform(new CornerTransform(context, conners))
                .into(imageView);
    }

    /**
     * 高斯模糊
     */
    public void displayImage(Context context, Object path, ImageView imageView, int radius, int sampling) {
        // radius sets how strong the blur is; sampling shrinks the bitmap by that factor before
        // blurring, so a larger value is cheaper but coarser.
        Glide.with(context)
                .load(path)
                .crossFade()
                .bitmapTransform(new BlurTransformation(context, radius, sampling)).into(imageView);
    }


}
