// Stand-in for the banner library's Transformer (banner 1.4 is not served), written from the app's callers.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

// page animations for Banner.setBannerAnimation
public class Transformer {

    // the plain sliding of a ViewPager
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
