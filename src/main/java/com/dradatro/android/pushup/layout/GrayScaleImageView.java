/*
 * An ImageView that draws its image desaturated while its grayScale flag is true, the default, and
 * in full colour otherwise. init builds one saturation-0 colour filter per instance, and
 * updateColorFilter applies or removes it whenever setGrayScale changes the flag. The flag can
 * also be bound through the binding library, because createViewAttribute returns the single
 * GrayScaleAttribute for the id grayScale.
 */
package com.dradatro.android.pushup.layout;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import gueei.binding.IBindableView;
import gueei.binding.ViewAttribute;

public class GrayScaleImageView extends ImageView implements IBindableView<GrayScaleImageView> {
    
    ColorMatrixColorFilter colorFilter;
    boolean grayScale = true;
    
    private ViewAttribute<GrayScaleImageView, Boolean> grayScaleAttribute =
            new GrayScaleAttribute(this, Boolean.class, this, "grayScale");
    
    public GrayScaleImageView(Context context) {
        super(context);
        init();
    }
    
    public GrayScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public GrayScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    @Override
    public ViewAttribute<? extends View, ?> createViewAttribute(String attributeId) {
        if ("grayScale".equals(attributeId)) {
            return grayScaleAttribute;
        }
        return null;
    }
    
    private void init() {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps each pixel to its luminance, removing all colour.
        matrix.setSaturation(0);
        colorFilter = new ColorMatrixColorFilter(matrix);
        updateColorFilter();
    }
    
    final void updateColorFilter() {
        if (grayScale) {
            setColorFilter(colorFilter);
        } else {
            setColorFilter(null);
        }
    }
    
    public void setGrayScale(boolean grayScale) {
        this.grayScale = grayScale;
        updateColorFilter();
    }
}
