/*
 * Builds the loading spinner: an indicator view set to the BallClipRotatePulseIndicator style in a
 * fixed color.
 */
package xl.bride.ui.loader;

import android.content.Context;
import android.graphics.Color;

import com.wang.avi.AVLoadingIndicatorView;

final class BrideCreator  {
     static AVLoadingIndicatorView create(Context context) {
        final AVLoadingIndicatorView avLoadingIndicatorView = new AVLoadingIndicatorView(context);
        avLoadingIndicatorView.setIndicator("BallClipRotatePulseIndicator");
        // Color.parseColor throws IllegalArgumentException for a malformed color string.
        avLoadingIndicatorView.setIndicatorColor(Color.parseColor("#39BFB7"));
        return avLoadingIndicatorView;

    }


}
