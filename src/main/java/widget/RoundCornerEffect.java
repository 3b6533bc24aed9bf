/*
 * Picasso transformation that clips an image to a rounded rectangle. It paints an opaque rounded
 * mask onto a new ARGB_8888 bitmap, draws the source over it with SRC_ATOP so pixels outside the
 * corners stay transparent, recycles the source and returns the copy.
 */
package widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * 图片圆角
 *
 */
public class RoundCornerEffect implements Transformation
{

    /**
     * Each instance keeps its own radius.
     */
    public final float radius;

    /**
     * 
     * @param px
     *            设置圆角大小, dp值
     */
    public RoundCornerEffect(final int px)
    {
        // Scaled once by the system display density; for example, 8 at density 3.0 gives a 24.0 px
        // radius.
        radius = px * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(final Bitmap sentBitmap)
    {
        final int w = sentBitmap.getWidth();
        final int h = sentBitmap.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(sentBitmap.getWidth(),
                sentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        final RectF rectF = new RectF(new Rect(0, 0, w, h));
        // The default paint fills the rounded rect opaquely; it serves only as the mask for the
        // next draw.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        final Paint paint1 = new Paint();
        // SRC_ATOP keeps source pixels only where the mask is already painted, so the corners stay
        // transparent.
        paint1.setXfermode(
                new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(sentBitmap, 0, 0, paint1);
        // Picasso's Transformation contract: when a new bitmap is returned, the input must be
        // recycled and not used afterwards.
        sentBitmap.recycle();
        return bitmap;
    }

    @Override
    public String key()
    {
        // Putting the radius in the key keeps cached results for different radii apart, e.g.
        // "roundcorner24.0".
        return "roundcorner" + radius;
    }
}
