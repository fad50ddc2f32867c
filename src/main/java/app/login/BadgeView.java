/*
 * Shows a small padded label whose background and text colors come from the RtBadge styleable,
 * falling back to the primary color resource for the background. Every constructor ends up in the
 * three-argument one, which reads the attributes, applies two-to-one padding and sets both colors.
 */
package app.login;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Colors are applied once at construction; changing the fields later does not repaint.
 */
public final class BadgeView extends AppCompatTextView {

    private int backgroundColor;
    private int textColor;

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray =
            context.obtainStyledAttributes(attrs, R2.styleable.RtBadge, defStyleAttr, 0);
        this.backgroundColor =
            typedArray.getColor(R2.styleable.RtBadge_rtBadgeBackgroundColor, ContextCompat.getColor(
                context,
                R2.color.primary));
        this.textColor = typedArray.getColor(R2.styleable.RtBadge_rtBadgeTextColor, -1);
        // The TypedArray is recycled right after both colors are read, so no attribute is read
        // past this point.
        typedArray.recycle();
        // Converts 2dp to pixels for the current density; at density 2.0 this gives 4px vertical
        // and 12px horizontal padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F,
            this.getContext().getResources().getDisplayMetrics());
        this.setPadding(3 * padding, padding, 3 * padding, padding);
        this.setTextColor(this.textColor);
        this.setBackgroundColor(this.backgroundColor);
    }

    // Fills in the default for each argument whose bit is set in defaultsMask.
    private BadgeView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask) {
        // Bit 2 drops attrs and bit 4 swaps in R2.attr.rtBadgeStyle, so 4 keeps attrs and 6
        // discards both arguments.
        this(context, (defaultsMask & 2) != 0 ? null : attrs,
            (defaultsMask & 4) != 0 ? R2.attr.rtBadgeStyle : defStyleAttr);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4);
    }

    public BadgeView(Context context) {
        this(context, null, 0, 6);
    }
}
