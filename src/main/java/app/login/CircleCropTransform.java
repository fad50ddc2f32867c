/*
 * Glide transformation that cuts the centred square out of the source and draws it as a filled
 * circle in a new bitmap. The shader's translation does the centring. The id is constant, so every
 * use shares one cache key.
 */
package app.login;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops an image to a centred circle (the user's avatar).
 */
public final class CircleCropTransform extends BitmapTransformation {
    public CircleCropTransform() {
        // A BitmapPoolAdapter keeps no bitmaps, and transform does not use the pool anyway.
        super(new BitmapPoolAdapter());
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix centre = new android.graphics.Matrix();
        // This shifts the shader so that the middle square is sampled. A 300x200 source gives size
        // 200 and a translation of (-50, 0), so columns 50 to 249 are drawn. A tall source shifts
        // vertically instead.
        centre.setTranslate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
        shader.setLocalMatrix(centre);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // There is no parameter, so one fixed id is enough for caching.
        return "app.login.CircleCropTransform";
    }
}
