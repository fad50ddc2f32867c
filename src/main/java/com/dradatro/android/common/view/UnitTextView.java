package com.dradatro.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.dradatro.android.common.DimenRes;
import com.dradatro.android.common.StyleableRes;

import gueei.binding.IBindableView;
import gueei.binding.ViewAttribute;

/**
 * This class wraps three different pieces of text as one (description, value and unit),
 * each with its own text size, color and font.
 */
public class UnitTextView extends TextView implements IBindableView<UnitTextView> {

    /**
     * <p>
     * The texts are laid out horizontally.
     * </p>
     */
    public static final int ORIENTATION_HORIZONTAL = 0;
    /**
     * <p>
     * Vertical orientation.
     * </p>
     */
    public static final int ORIENTATION_VERTICAL = 1;
    /**
     * <p>
     * Align the contents to the top-left edge.
     * </p>
     */
    public static final int GRAVITY_LEFT = Gravity.LEFT | Gravity.TOP;
    /**
     * <p>
     * Align the contents to the center.
     * </p>
     */
    public static final int GRAVITY_CENTER = Gravity.CENTER;
    /**
     * <p>
     * Align the contents to the top-right corner.
     * </p>
     */
    public static final int GRAVITY_RIGHT = Gravity.RIGHT | Gravity.TOP;
    /**
     * <p>
     * Align the contents to fill the whole view.
     * </p>
     */
    public static final int GRAVITY_FILL = Gravity.FILL_HORIZONTAL | Gravity.FILL_VERTICAL;
    /**
     * Null is allowed for any segment; a null segment measures as zero and is not drawn.
     */
    private String description = "";
    private String value = "";
    private String unit = "";
    private boolean useRobotoFont = false;
    private float padding = 0;
    private int orientation = ORIENTATION_HORIZONTAL;
    private int gravity = Gravity.LEFT;
    private Paint descriptionPaint;
    private Paint valuePaint;
    private Paint unitPaint;
    private SegmentMetrics descriptionSegment = new SegmentMetrics();
    private SegmentMetrics valueSegment = new SegmentMetrics();
    private SegmentMetrics unitSegment = new SegmentMetrics();
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private ViewAttribute<UnitTextView, Object> descriptionAttribute = new DescriptionAttribute(this, Object.class, this, "description");
    private ViewAttribute<UnitTextView, Object> valueAttribute = new ValueAttribute(this, Object.class, this, "value");
    private ViewAttribute<UnitTextView, Object> unitAttribute = new UnitAttribute(this, Object.class, this, "unit");
    private Typeface robotoLightTypeface;
    private Typeface robotoCondensedTypeface;

    public UnitTextView(Context context) {
        this(context, null);
    }

    public UnitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnitTextView(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is not passed to super here; it is used only when the custom attributes are
        // read.
        super(context, attrs);

        // These are read before the custom attributes and act as defaults for every segment's size
        // and color.
        int textSize = (int) this.getTextSize();
        int textColor = this.getTextColors().getDefaultColor();
        // START and END are resolved to LEFT and RIGHT, the forms the layout code compares with.
        this.gravity = Gravity.getAbsoluteGravity(this.getGravity(), this.getLayoutDirection());

        // The paints must exist before the setters below, since each setter writes to a paint.
        this.init(context);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.UnitTextView, defStyle, 0);

        try {
            this.setOrientation(a.getInt(StyleableRes.UnitTextView_orientation, this.orientation));
            this.setDescription(a.getString(StyleableRes.UnitTextView_description));
            this.setValue(a.getString(StyleableRes.UnitTextView_value));
            this.setUnit(a.getString(StyleableRes.UnitTextView_unit));

            this.setDescriptionTextSize(a.getDimensionPixelSize(StyleableRes.UnitTextView_descriptionTextSize, textSize));
            this.setValueTextSize(a.getDimensionPixelSize(StyleableRes.UnitTextView_valueTextSize, textSize));
            this.setUnitTextSize(a.getDimensionPixelSize(StyleableRes.UnitTextView_unitTextSize, textSize));

            this.setDescriptionTextColor(a.getColor(StyleableRes.UnitTextView_descriptionTextColor, textColor));
            this.setValueTextColor(a.getColor(StyleableRes.UnitTextView_valueTextColor, textColor));
            this.setUnitTextColor(a.getColor(StyleableRes.UnitTextView_unitTextColor, textColor));

            this.setUseRobotoFont(a.getBoolean(StyleableRes.UnitTextView_useRobotoFont, this.useRobotoFont));
        } finally {
            a.recycle();
        }

        // Needed so onDraw is called for the segments painted by hand.
        this.setWillNotDraw(false);
    }

    public void init(Context context) {
        this.padding = this.getResources().getDimensionPixelSize(DimenRes.unit_text_view_padding);

        this.descriptionPaint = new Paint();
        this.descriptionPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);

        this.valuePaint = new Paint();
        this.valuePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);

        this.unitPaint = new Paint();
        this.unitPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
    }

    /**
     * Sets the orientation of this view, it can be <code>ORIENTATION_HORIZONTAL</code> or <code>ORIENTATION_VERTICAL</code>.
     *
     * @param orientation The orientation.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Get the orientation.
     */
    public int getOrientation() {
        return this.orientation;
    }

    /**
     * Gets the description of this view.
     *
     * @return The description.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Sets the description text of this view.
     *
     * @param description The description text.
     */
    public void setDescription(String description) {
        this.description = description;
        this.measureSegments();
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Gets the value of this view.
     *
     * @return The value.
     */
    public String getValue() {
        return this.value;
    }

    /**
     * Sets the value text of this view.
     *
     * @param value The value text.
     */
    public void setValue(String value) {
        this.value = value;
        this.measureSegments();
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Gets the unit of this view.
     *
     * @return The unit.
     */
    public String getUnit() {
        return this.unit;
    }

    /**
     * Sets the unit text of this view.
     *
     * @param unit The unit text.
     */
    public void setUnit(String unit) {
        this.unit = unit;
        this.measureSegments();
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Gets the description text size of this view.
     *
     * @return the text size in pixels.
     */
    public float getDescriptionTextSize() {
        return this.descriptionPaint.getTextSize();
    }

    /**
     * Sets the description text size of this view.
     *
     * @param textSize The text size.
     */
    public void setDescriptionTextSize(float textSize) {
        this.descriptionPaint.setTextSize(textSize);
        this.measureSegments();
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Gets the value text size of this view.
     *
     * @return The text size in pixels.
     */
    public float getValueTextSize() {
        return this.valuePaint.getTextSize();
    }

    /**
     * Sets the value text size.
     *
     * @param textSize The text size.
     */
    public void setValueTextSize(float textSize) {
        this.valuePaint.setTextSize(textSize);
        this.measureSegments();
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Gets the unit text size of this view.
     *
     * @return The text size in pixels.
     */
    public float getUnitTextSize() {
        return this.unitPaint.getTextSize();
    }

    /**
     * Sets the unit text size.
     *
     * @param textSize The text size.
     */
    public void setUnitTextSize(float textSize) {
        this.unitPaint.setTextSize(textSize);
        this.measureSegments();
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Sets the description text color.
     *
     * @param color The color.
     */
    public void setDescriptionTextColor(int color) {
        this.descriptionPaint.setColor(color);
        this.invalidate();
    }

    /**
     * Sets the value text color.
     *
     * @param color The color.
     */
    public void setValueTextColor(int color) {
        this.valuePaint.setColor(color);
        this.invalidate();
    }

    /**
     * Sets the unit text color.
     *
     * @param color The color.
     */
    public void setUnitTextColor(int color) {
        this.unitPaint.setColor(color);
        this.invalidate();
    }

    public void setUseRobotoFont(boolean useRobotoFont) {
        this.useRobotoFont = useRobotoFont;

        // In the layout editor the asset fonts are not loaded, and the paints keep their
        // typefaces. Setting false never resets a typeface already applied.
        if (!this.isInEditMode() && useRobotoFont) {
            this.robotoLightTypeface = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Roboto-Light.ttf");
            this.robotoCondensedTypeface = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/RobotoCondensed-Regular.ttf");

            this.descriptionPaint.setTypeface(this.robotoCondensedTypeface);
            this.valuePaint.setTypeface(this.robotoLightTypeface);
            this.unitPaint.setTypeface(this.robotoCondensedTypeface);
        }

        this.measureSegments();
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Measure the segments.
     */
    private void measureSegments() {
        // The bounds are filled but not read; widths come from measureText and heights from the
        // font line height.
        Rect textBounds = new Rect();

        if (this.description != null) {
            this.descriptionPaint.getTextBounds(this.description, 0, this.description.length(), textBounds);
            this.descriptionSegment.width = this.descriptionPaint.measureText(this.description);
            // Height is the font's recommended line spacing, scaled by the multiplier and plus the
            // extra spacing.
            this.descriptionSegment.height = this.descriptionPaint.getFontMetricsInt(null) * this.lineSpacingMultiplier + this.lineSpacingExtra;
            this.descriptionSegment.textSize = this.descriptionPaint.getTextSize();

        } else {
            this.descriptionSegment.width = 0;
            this.descriptionSegment.height = 0;
        }

        if (this.value != null) {
            this.valuePaint.getTextBounds(this.value, 0, this.value.length(), textBounds);
            this.valueSegment.width = this.valuePaint.measureText(this.value);
            this.valueSegment.height = this.valuePaint.getFontMetricsInt(null) * this.lineSpacingMultiplier + this.lineSpacingExtra;
            this.valueSegment.textSize = this.valuePaint.getTextSize();

        } else {
            this.valueSegment.width = 0;
            this.valueSegment.height = 0;
        }

        if (this.unit != null) {
            this.unitPaint.getTextBounds(this.unit, 0, this.unit.length(), textBounds);
            this.unitSegment.width = this.unitPaint.measureText(this.unit);
            this.unitSegment.height = this.unitPaint.getFontMetricsInt(null) * this.lineSpacingMultiplier + this.lineSpacingExtra;
            this.unitSegment.textSize = this.unitPaint.getTextSize();

        } else {
            this.unitSegment.width = 0;
            this.unitSegment.height = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();

        int horizontalPadding = paddingLeft + paddingRight;
        int verticalPadding = paddingBottom + paddingTop;

        // Horizontal orientation reads the description and unit widths again once the spaces
        // below are added.
        float descriptionWidth = this.descriptionSegment.width;
        float descriptionHeight = this.descriptionSegment.height;
        float valueWidth = this.valueSegment.width;
        float valueHeight = this.valueSegment.height;
        float unitWidth = this.unitSegment.width;
        float unitHeight = this.unitSegment.height;

        if (this.orientation == UnitTextView.ORIENTATION_HORIZONTAL) {
            // separate the segments with spaces
            if (this.description != null && !this.description.endsWith(" ")) {
                this.description += " ";
                this.measureSegments();
            }

            if (this.unit != null && !this.unit.startsWith(" ")) {
                this.unit = " " + this.unit;
                this.measureSegments();
            }
            descriptionWidth = this.descriptionSegment.width;
            unitWidth = this.unitSegment.width;

            // This int variable now holds the total width needed, padding plus the three segment
            // widths, with the float sums truncated.
            horizontalPadding += descriptionWidth;
            horizontalPadding += valueWidth;
            horizontalPadding += unitWidth;

            verticalPadding += Math.max(descriptionHeight, Math.max(valueHeight, unitHeight));

            // The baseline is placed at the largest text size below the top padding, so every
            // segment shares one baseline.
            this.descriptionSegment.y = paddingTop + Math.max(this.descriptionSegment.textSize, Math.max(this.valueSegment.textSize, this.unitSegment.textSize));
            this.valueSegment.y = this.descriptionSegment.y;
            this.unitSegment.y = this.descriptionSegment.y;

            // Positions are set only for the four known gravities; any other gravity keeps the
            // earlier x values.
            if (this.gravity == UnitTextView.GRAVITY_LEFT) {
                this.descriptionSegment.x = paddingLeft;
                this.valueSegment.x = this.descriptionSegment.x + descriptionWidth;
                this.unitSegment.x = this.valueSegment.x + valueWidth;

            } else if (this.gravity == UnitTextView.GRAVITY_RIGHT) {
                this.unitSegment.x = measuredWidth - paddingRight - unitWidth;
                this.valueSegment.x = this.unitSegment.x - valueWidth;
                this.descriptionSegment.x = this.valueSegment.x - descriptionWidth;

            } else if (this.gravity == UnitTextView.GRAVITY_CENTER) {
                // Centering ignores padding; it uses half the measured width minus half the
                // combined width.
                this.descriptionSegment.x = measuredWidth / 2 - (descriptionWidth + valueWidth + unitWidth) / 2;
                this.valueSegment.x = this.descriptionSegment.x + descriptionWidth;
                this.unitSegment.x = this.valueSegment.x + valueWidth;

            } else if (this.gravity == UnitTextView.GRAVITY_FILL) {
                // Fill pins the description to the left and the value and unit to the right.
                this.descriptionSegment.x = paddingLeft;
                this.unitSegment.x = measuredWidth - paddingRight - unitWidth;
                this.valueSegment.x = this.unitSegment.x - valueWidth;
            }

        } else if (this.orientation == UnitTextView.ORIENTATION_VERTICAL) {
            // The segments are stacked, description on top, each line as high as its segment and
            // with its baseline one text size below the line's top.
            horizontalPadding += Math.max(descriptionWidth, Math.max(valueWidth, unitWidth));
            verticalPadding += descriptionHeight + valueHeight + unitHeight;

            this.descriptionSegment.y = paddingTop + this.descriptionSegment.textSize;
            this.valueSegment.y = paddingTop + descriptionHeight + this.valueSegment.textSize;
            this.unitSegment.y = paddingTop + descriptionHeight + valueHeight + this.unitSegment.textSize;

            this.descriptionSegment.x = this.lineX(descriptionWidth, measuredWidth);
            this.valueSegment.x = this.lineX(valueWidth, measuredWidth);
            this.unitSegment.x = this.lineX(unitWidth, measuredWidth);
        }

        // resolveSize respects the parent's limits; with AT_MOST a 300px need against a 200px
        // limit gives 200.
        this.setMeasuredDimension(this.resolveSize(horizontalPadding, widthMeasureSpec), this.resolveSize(verticalPadding, heightMeasureSpec));
    }

    /**
     * x of a line of the vertical orientation: right and center gravity align it as the horizontal
     * orientation aligns its row, any other gravity puts it at the left padding.
     */
    private float lineX(float width, int measuredWidth) {
        if (this.gravity == UnitTextView.GRAVITY_RIGHT) {
            return measuredWidth - this.getPaddingRight() - width;
        } else if (this.gravity == UnitTextView.GRAVITY_CENTER) {
            return measuredWidth / 2 - width / 2;
        }
        return this.getPaddingLeft();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.description != null)
            canvas.drawText(this.description, this.descriptionSegment.x, this.descriptionSegment.y, this.descriptionPaint);

        if (this.value != null)
            canvas.drawText(this.value, this.valueSegment.x, this.valueSegment.y, this.valuePaint);

        if (this.unit != null)
            canvas.drawText(this.unit, this.unitSegment.x, this.unitSegment.y, this.unitPaint);
    }

    @Override
    public ViewAttribute<UnitTextView, ?> createViewAttribute(String attributeId) {
        // Binding attribute ids; any other id returns null.
        if (attributeId.equals("description")) {
            return this.descriptionAttribute;
        } else if (attributeId.equals("value")) {
            return this.valueAttribute;
        } else if (attributeId.equals("unit")) {
            return this.unitAttribute;
        }
        return null;
    }

}
