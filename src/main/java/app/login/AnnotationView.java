/*
 * Draws a single-line text label on a filled speech-bubble shape: a rounded rectangle body plus a
 * small triangular pointer, both painted in one colour. The constructor reads the colour and
 * pointer position from XML attributes and sets padding, elevation and height. onSizeChanged then
 * builds the body rectangle and pointer path from the final size, and onDraw paints them, so
 * drawing relies on a size having been set first.
 */
package app.login;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class AnnotationView extends AppCompatTextView {
    private int backgroundColor;
    private Paint backgroundPaint;
    private RectF bodyRect;
    private int bodyHeight;
    private float cornerRadius;
    private Path pointerPath;
    private PointF pointerPoint;
    private int pointerHeight;
    private int pointerPosition;
    private int pointerWidth;
    private int smallSpacing;
    private int spacing;
    private int viewWidth;

    public AnnotationView(Context context) {
        this(context, (AttributeSet) null);
    }

    public AnnotationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnotationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TypedArray must be recycled once read, which happens right after the two values are
        // taken.
        TypedArray values = getContext().obtainStyledAttributes(attrs, AppResources2.StyleableRes.AnnotationView, defStyleAttr, 0);
        // The default colour is opaque black. The default pointer position is 2, bottom right.
        this.backgroundColor = values.getColor(AppResources2.StyleableRes.AnnotationView_avBackgroundColor, Color.BLACK);
        this.pointerPosition = values.getInt(AppResources2.StyleableRes.AnnotationView_avPointerPosition, 2);
        values.recycle();
        // Anti-aliasing keeps the rounded corners and pointer edges smooth.
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundPaint.setColor(this.backgroundColor);
        this.smallSpacing = getResources().getDimensionPixelSize(AppResources2.DimenRes.spacing_xxs);
        this.spacing = getResources().getDimensionPixelSize(AppResources2.DimenRes.spacing_xs);
        this.cornerRadius = getResources().getDimension(AppResources2.DimenRes.annotation_view_corner_radius);
        this.pointerWidth = getResources().getDimensionPixelSize(AppResources2.DimenRes.annotation_view_pointer_width);
        this.pointerHeight = getResources().getDimensionPixelSize(AppResources2.DimenRes.annotation_view_pointer_height);
        // Top padding is a quarter of the small spacing with integer division, so a spacing of 6
        // gives 1 pixel; the bottom gets none.
        setPadding(this.spacing, this.smallSpacing / 4, this.spacing, 0);
        // Clearing the standard background leaves only the shapes drawn in onDraw.
        setBackground(null);
        ViewCompat.setElevation(this, getResources().getDimension(AppResources2.DimenRes.annotation_view_elevation));
        int height = getResources().getDimensionPixelSize(AppResources2.DimenRes.annotation_view_height);
        setMaxLines(1);
        // The total height adds the pointer height to the body height; onSizeChanged subtracts it
        // back out to find where the body ends.
        setHeight(height + this.pointerHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Body first, then pointer, then the text last so it sits on top of both.
        canvas.drawRoundRect(this.bodyRect, this.cornerRadius, this.cornerRadius, this.backgroundPaint);
        canvas.drawPath(this.pointerPath, this.backgroundPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.bodyHeight = h - this.pointerHeight;
        this.bodyRect = new RectF(0.0f, 0.0f, (float) this.viewWidth, (float) this.bodyHeight);
        // spacer keeps the pointer a small spacing plus two pointer widths from the edge. For
        // example, with a width of 200, pointer width 20 and small spacing 4, spacer is 44 and a
        // right-side pointer starts at x 156.
        int spacer = this.smallSpacing + this.pointerWidth + this.pointerWidth;
        float x = 0.0f;
        float y = 0.0f;
        // Pointer anchor: 0 top right, 1 top left, 2 bottom right, 3 bottom left, otherwise centered.
        switch (this.pointerPosition) {
            case 0:
                x = (float) (this.viewWidth - spacer);
                break;
            case 1:
                x = (float) spacer;
                break;
            case 2:
                x = (float) (this.viewWidth - spacer);
                y = (float) this.bodyHeight;
                break;
            case 3:
                x = (float) spacer;
                y = (float) this.bodyHeight;
                break;
            default:
                // Both widths are halved with integer division, so a width of 200 and a pointer
                // width of 20 give x 90 and y stays 0.
                x = (float) ((this.viewWidth / 2) - (this.pointerWidth / 2));
                break;
        }
        this.pointerPoint = new PointF(x, y);
        this.pointerPath = new Path();
        this.pointerPath.setFillType(Path.FillType.EVEN_ODD);
        this.pointerPath.moveTo(this.pointerPoint.x, this.pointerPoint.y);
        // The triangle runs right by the pointer width, then back half that width while dropping
        // the pointer height, then back up, so its tip lies pointerHeight below y; with x 156, y 0
        // and sizes 20 by 10 the corners are (156,0), (176,0) and (166,10).
        this.pointerPath.rLineTo((float) this.pointerWidth, 0.0f);
        this.pointerPath.rLineTo((float) (-(this.pointerWidth / 2)), (float) this.pointerHeight);
        this.pointerPath.rLineTo((float) (-(this.pointerWidth / 2)), (float) (-this.pointerHeight));
        this.pointerPath.close();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only the paint changes, the view's own background stays cleared, and the new colour
        // shows the next time onDraw runs.
        this.backgroundColor = color;
        this.backgroundPaint.setColor(this.backgroundColor);
    }
}
