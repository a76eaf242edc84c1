// Stand-in for the banner library's ImageLoaderInterface (banner 1.4 is not served), written from the app's callers.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

// makes the view of one banner page and loads an image into it
public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
