/*
 * Glide bitmap transformation that rounds an image's corners by painting it through a shader onto
 * a bitmap of the same size.
 */
package xl.bride.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角变换，radius单位为px
 */
public class CornerTransform extends BitmapTransformation {

    private final int mRadius;

    public CornerTransform(Context context, int radius) {
        super(context);
        this.mRadius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The sizes come from the source bitmap, not from outWidth and outHeight, so the corners
        // are cut at the image's own dimensions.
        final int width = toTransform.getWidth();
        final int height = toTransform.getHeight();
        // Reuses a bitmap from Glide's pool when one of this size and config is free; otherwise a
        // new one is allocated.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The rectangle covers the whole target, so the shader maps source pixels one to one, and
        // only the area inside the rounded outline is painted.
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache key, so putting the radius in it keeps results with
        // different radii apart.
        return "xl.bride.imageloader.CornerTransform" + mRadius;
    }
}
