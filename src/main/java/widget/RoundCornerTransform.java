/*
 * Glide transformation that center-crops the input to the requested size and then paints it
 * through a BitmapShader inside a rounded rectangle. The output reuses a pooled bitmap when
 * Glide's pool has one of the right size and config.
 */
package widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Center-crops the image and draws it with rounded corners.
 */
public class RoundCornerTransform extends BitmapTransformation {

    /**
     * Each instance keeps its own radius.
     */
    public final float radius;

    public RoundCornerTransform(final int px) {
        super();
        // Scaled once by the system density; for example, 12 at density 2.0 gives a 24.0 px
        // radius.
        radius = px
				* Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(final BitmapPool pool, final Bitmap toTransform,
                            final int outWidth, final int outHeight) {
        // Scales and trims the input so it fills outWidth by outHeight with no empty bands; a null
        // crop is passed straight back.
        final Bitmap source = TransformationUtils.centerCrop(pool, toTransform,
                outWidth, outHeight);
        if (source == null) {
            return null;
        }

        // Reuses a pooled bitmap of matching size and config; null means the pool had none, so a
        // new one is allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader maps source pixels one-to-one onto the canvas; CLAMP matters only at the
        // edges, since the rect below is exactly the source size.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Only pixels inside the rounded rect are painted, which is what rounds the corners of the
        // result.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;

    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

}
