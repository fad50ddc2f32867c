/*
 * Glide transformation that draws the source into a new square bitmap as a filled circle. It then
 * strokes a ring of the given colour just inside the circle's edge. The ring width is fixed when
 * the object is constructed, and the colour is part of the cache id.
 */
package app.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops an avatar to a circle with a ring of the given colour (the leaderboard's current user,
 * friends and others get different rings).
 */
public final class BitmapTransform extends BitmapTransformation {
    private final int strokeColor;
    private final float strokeWidth;

    public BitmapTransform(Context context, int strokeColor) {
        super(context);
        this.strokeColor = strokeColor;
        // The stroke width is 2 dp converted to pixels. A density of 2 gives 4 px.
        this.strokeWidth = 2f * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The shader has no local matrix, so the circle takes the top-left square of the source,
        // not its centre. outWidth and outHeight are not used.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // A fresh bitmap is allocated each time, and the pool is never used.
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(this.strokeColor);
        ring.setStrokeWidth(this.strokeWidth);
        // The ring radius is inset by half the stroke, so the whole stroke stays inside the
        // bitmap. With size 100 and a 4 px stroke, the radius is 48.
        canvas.drawCircle(radius, radius, radius - this.strokeWidth / 2f, ring);
        return result;
    }

    @Override
    public String getId() {
        // Putting the colour in the id keeps Glide's cached results for different ring colours
        // apart.
        return "app.login.BitmapTransform." + this.strokeColor;
    }
}
