/*
 * Draws a filled circle as wide as the view with a bitmap icon centred on it. The constructor
 * reads the icon, the circle colour and the blend settings from XML attributes, onSizeChanged
 * fixes the square the icon is drawn into, and onDraw paints the circle and then the icon.
 */
package com.dradatro.android.common.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import com.dradatro.android.common.StyleableRes;

@SuppressLint("NewApi")
public class CircledIcon extends View {

    private Rect bounds;
    private int size;
    private int iconWidth;
    private Paint circlePaint;
    private Paint bitmapPaint;
    private Bitmap icon;

    public CircledIcon(Context context) {
        this(context, null);
    }

    public CircledIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircledIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);

        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableRes.CircledIcon, defStyle, 0);
        int iconId = attributes.getResourceId(StyleableRes.CircledIcon_icon, 0);
        int circleColor = attributes.getColor(StyleableRes.CircledIcon_circleColor, Color.WHITE);
        boolean blendIcon = attributes.getBoolean(StyleableRes.CircledIcon_blendIcon, true);
        int iconMaskColor = attributes.getColor(StyleableRes.CircledIcon_iconMaskColor, Color.WHITE);

        attributes.recycle();

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // By default the icon is drawn with XOR, so where it overlaps the circle both become
        // transparent and the icon shows as a cut-out; otherwise the filter multiplies each colour
        // channel by black and adds the mask colour, so every icon pixel takes that colour and
        // keeps its alpha.
        if(blendIcon) {
            bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        } else {
            bitmapPaint.setColorFilter(new LightingColorFilter(Color.BLACK, iconMaskColor));
        }

        if(iconId != 0) {
            icon = BitmapFactory.decodeResource(getResources(), iconId);
            iconWidth = icon.getWidth();
        }

        // setLayerType exists from API 11 on, which is why the class suppresses the NewApi lint
        // check.
        if(Build.VERSION.SDK_INT >= 11)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Recycles the old bitmap before decoding the new one; bounds are not recomputed here, so a
     * new width changes placement only after the next size change.
     */
    public void setIconResId(int resId) {
        if(icon != null)
            icon.recycle();

        icon = BitmapFactory.decodeResource(getResources(), resId);
        iconWidth = icon.getWidth();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        size = w;

        int offset;
        // A narrower icon keeps its own size: size 100 and width 60 give offset 20 and bounds
        // 20..80. A wider icon shrinks to the square inside the circle: size 40 gives sqrt(800),
        // about 28.28, so offset 5 and bounds 5..35.
        if(size > iconWidth) {
            offset = (size - iconWidth) / 2;
        } else {
            double maxIconWidth = Math.sqrt((size * size) / 2);
            offset = (int)((size - maxIconWidth) / 2);
        }
        bounds = new Rect(offset, offset, size - offset, size - offset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(size >> 1, size >> 1, size >> 1, circlePaint);

        if(icon != null && bounds != null)
            canvas.drawBitmap(icon, null, bounds, bitmapPaint);
    }
}
