/*
 * Scales its drawable to cover the whole view without distortion, centred horizontally and pinned
 * to the top, so any overflow is cropped from the sides or the bottom; each constructor selects
 * MATRIX scaling so the matrix set in setFrame is used.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CenterTopImageView extends ImageView {

    public CenterTopImageView(Context context) {
        super(context);
        this.setScaleType(ScaleType.MATRIX);
    }

    public CenterTopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setScaleType(ScaleType.MATRIX);
    }

    public CenterTopImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if(getDrawable() == null) {
            return super.setFrame(l, t, r, b);
        }

        // The larger ratio makes the image cover both axes: a 400x300 view with a 200x200 drawable
        // gives factor 2, shift 0 and 100px cut from the bottom, while a 300x400 view gives shift
        // -50 and crops 50px from each side.
        float factor = Math.max(((float)(r-l)) / getDrawable().getIntrinsicWidth(), ((float)(b-t)) / getDrawable().getIntrinsicHeight());
        Matrix matrix = getImageMatrix();
        matrix.setScale(factor, factor);
        matrix.postTranslate(((r-l) - getDrawable().getIntrinsicWidth() * factor) / 2f, 0.0f);

        setImageMatrix(matrix);
        return super.setFrame(l, t, r, b);
    }


}
