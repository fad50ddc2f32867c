/*
 * Draws a themed button in one of three styles from the rtbStyle attribute (0 raised, 1 flat, 2
 * circle) and two sizes (0 big, 1 small), with an optional start icon, a caption-sized subline
 * under the main text and a centered progress spinner. The constructor reads theme and style
 * attributes into fields, then builds the background and text color state lists through
 * updateBackground or setupFlat and picks horizontal padding. Layout is resolved in onMeasure,
 * which forces a fixed height, and in onDraw, which shrinks padding when content overflows,
 * centers icon and text by translating the canvas, and places the subline. The style, size,
 * raisedType, hasColor and hasTextColor fields steer nearly every method, so they must be set
 * before any background is built.
 */
package app.login;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.VisibleForTesting;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

public class StyledButton extends AppCompatButton {

    private static final int[] DISABLED_STATE_SET = {
        -android.R.attr.state_enabled
    };
    private static final int[] FOCUSED_STATE_SET = {
        android.R.attr.state_focused
    };
    private static final int[] PRESSED_STATE_SET = {
        android.R.attr.state_pressed
    };
    private static final int[] EMPTY_STATE_SET = {
    };

    /**
     * Evaluated once when the class loads and used next to direct SDK_INT checks.
     */
    private static final boolean hasLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /**
     * Both rects are reused by onDraw to measure the main text and the subline.
     */
    private final Rect textBounds = new Rect();
    private final Rect sublineBounds = new Rect();

    /**
     * Resolved from the theme's colorAccent; it is the fallback color whenever no rtbColor or
     * rtbTextColor is given.
     */
    @ColorInt private int accentColor;

    @ColorInt private int primaryHighlightColor;
    @ColorInt private int secondaryHighlightColor;

    @ColorInt private int disabledBackgroundColor;
    @ColorInt private int disabledTextColor;
    /**
     * Applied as view alpha only for raised and circle buttons while disabled; 0 when the
     * attribute is absent, which makes those buttons invisible when disabled.
     */
    private float disabledAlpha;

    @ColorInt private int flatHighlightColor;
    @ColorInt private int flatDisabledTextColor;

    /**
     * Record whether the attributes were present, since a stored value of 0 cannot tell an unset
     * color from a transparent one.
     */
    private boolean hasColor;
    private boolean hasTextColor;
    private int style;
    private int raisedType;
    private int size;

    private Drawable icon;
    private boolean applyIconTint;
    private String sublineText;
    /**
     * The subline cut to fit the padded width by onDraw; set to an empty string when there is no
     * subline.
     */
    private CharSequence ellipsizedText;
    /**
     * textOffsetY, translateY and textOffsetX are recomputed in onDraw only while attached and
     * otherwise keep their last values.
     */
    private int textOffsetY;
    private int horizontalPadding;
    private float translateY;
    private float textOffsetX;
    private TextPaint textPaint;
    /**
     * Full line height of the caption paint (descent minus ascent), reserved below the main text
     * for the subline.
     */
    private int textHeight;
    private int progressRadius;
    private ProgressDrawable progressDrawable;

    private int color;
    /**
     * Holds the rtbTextColor attribute, and is overwritten by setShowProgress with the color to
     * restore when the spinner stops.
     */
    private int textColor;

    public StyledButton(Context context) {
        this(context, null);
    }

    public StyledButton(Context context, AttributeSet attrs) {
        this(context, attrs, R2.attr.rtButtonStyle);
    }

    public StyledButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //
        // Load the theme attributes
        //

        final TypedValue accentValue = new TypedValue();
        //noinspection ConstantConditions
        getContext().getTheme().resolveAttribute(R2.attr.colorAccent, accentValue, true);
        // The true flag resolves references, so data holds the final color rather than a resource
        // id.
        accentColor = accentValue.data;

        TypedArray a = getContext().obtainStyledAttributes(attrs, R2.styleable.RtButtonThemeAttrs,
            defStyleAttr, 0);
        primaryHighlightColor = a.getColor(
            R2.styleable.RtButtonThemeAttrs_rtButtonPrimaryHighlightColor, 0xFFFF0000);
        secondaryHighlightColor = a.getColor(
            R2.styleable.RtButtonThemeAttrs_rtButtonSecondaryHighlightColor, 0xFF00FF00);

        disabledAlpha =
            a.getFloat(R2.styleable.RtButtonThemeAttrs_rtButtonDisabledAlpha, 0f);
        disabledBackgroundColor =
            a.getColor(R2.styleable.RtButtonThemeAttrs_rtButtonDisabledBackgroundColor, 0);
        disabledTextColor = a.getColor(R2.styleable.RtButtonThemeAttrs_rtButtonDisabledTextColor, 0);

        flatHighlightColor = a.getColor(R2.styleable.RtButtonThemeAttrs_rtButtonFlatHighlightColor, 0);
        flatDisabledTextColor =
            a.getColor(R2.styleable.RtButtonThemeAttrs_rtButtonFlatDisabledTextColor, 0);
        a.recycle();

        //
        // Load the style attributes
        //

        a = getContext().obtainStyledAttributes(attrs, R2.styleable.RtButton, defStyleAttr, 0);
        hasColor = a.hasValue(R2.styleable.RtButton_rtbColor);
        hasTextColor = a.hasValue(R2.styleable.RtButton_rtbTextColor);
        style = a.getInt(R2.styleable.RtButton_rtbStyle, 0);
        raisedType = a.getInt(R2.styleable.RtButton_rtbRaisedType, 0);
        size = a.getInt(R2.styleable.RtButton_rtbSize, 0);
        color = a.getInt(R2.styleable.RtButton_rtbColor, 0);
        textColor = a.getColor(R2.styleable.RtButton_rtbTextColor, 0);
        applyIconTint = a.getBoolean(R2.styleable.RtButton_rtbApplyIconTint, true);
        sublineText = a.getString(R2.styleable.RtButton_rtbSublineText);
        // setIcon reads style, size and applyIconTint through getIconSize and the tint step, so it
        // has to run after those fields are loaded.
        setIcon(a.getDrawable(R2.styleable.RtButton_rtbIcon));
        a.recycle();

        // Raised and circle share the ripple-and-tint background; flat uses its own transparent
        // background and text-only coloring.
        if (style == 0) {
            updateBackground();
        } else if (style == 1) {
            setupFlat();
        } else if (style == 2) {
            // A circle button shows only its icon, so any text from the layout is cleared and the
            // minimum width removed.
            setText("");
            updateBackground();
            setMinWidth(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setStateListAnimator(AnimatorInflater.loadStateListAnimator(getContext(),
                    R2.animator.button_circle_state_list_anim));
            }
        }

        // Size picks the base padding and style then overrides it: flat uses its own value and
        // circle uses none, so a small flat button gets flat padding, not small padding.
        horizontalPadding = 0;
        if (size == 0) {
            horizontalPadding = getResources().
                getDimensionPixelSize(R2.dimen.btn_big_padding_horizontal);
        } else if (size == 1) {
            horizontalPadding = getResources().
                getDimensionPixelSize(R2.dimen.btn_small_padding_horizontal);
        }
        if (style == 1) {
            horizontalPadding = getResources().
                getDimensionPixelSize(R2.dimen.btn_flat_padding_horizontal);
        } else if (style == 2) {
            horizontalPadding = 0;
        }
        // horizontalPadding is kept as the full value that onDraw may later halve.
        setPadding(horizontalPadding, 0, horizontalPadding, 0);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R2.dimen.text_size_caption));
        // Tracks the current text color; setEnabled updates it again whenever the enabled state
        // changes.
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);


        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = (int)(fontMetrics.descent - fontMetrics.ascent);

        // Reapplies alpha and the subline paint color now that style and textPaint are set;
        // setEnabled checks textPaint for null to cover any call made before it exists.
        setEnabled(isEnabled());
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        progressRadius = getResources().getDimensionPixelSize(R2.dimen.btn_progress_drawable_width) / 2;
        int progressDrawableRingWeight =
            getResources().getDimensionPixelSize(R2.dimen.btn_progress_ring_weight);
        // Flat buttons spin in their text color, the filled styles spin in white.
        int progressDrawableColor = style == 1 ? getTextColors().getDefaultColor() : Color.WHITE;
        progressDrawable = new ProgressDrawable(
            getContext(),
            progressDrawableColor,
            progressDrawableRingWeight, DisplayUtils.getDensity(getContext()));
        // The callback routes the spinner's invalidations to this view, and verifyDrawable below
        // accepts it so those redraws are not ignored.
        progressDrawable.setCallback(this);
    }

    /**
     * Builds a color state list for the disabled, pressed, focused and default states.
     */
    private static ColorStateList buildColorStateList(@ColorInt int normal,
                                                      @ColorInt int highlight,
                                                      @ColorInt int disabled) {
        // ColorStateList takes the first state set that matches, so disabled wins over pressed and
        // the empty set must be last as the catch-all; a disabled pressed button thus shows the
        // disabled color.
        int[][] states = new int[][]{
            DISABLED_STATE_SET,
            PRESSED_STATE_SET,
            FOCUSED_STATE_SET,
            EMPTY_STATE_SET
        };

        int[] colors = new int[]{
            disabled,
            highlight,
            highlight,
            normal
        };

        return new ColorStateList(states, colors);
    }

    /**
     * Sets {@code icon} on the start of this button and, if icon tinting is enabled, tints it
     * with the text colors of this button.
     *
     * @param resId the resource identifier of the icon
     */
    public void setIcon(@DrawableRes int resId) {
        setIcon(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * Sets {@code icon} on the start of this button and, if icon tinting is enabled, tints it
     * with the text colors of this button.
     *
     * @param icon the icon, or null
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;

        if (icon != null) {
            int iconSize = getIconSize();

            // ScaleDrawable shrinks by this fraction of its bounds; a 48px icon with a 24px target
            // gives 1 - 0.5 = 0.5.
            float scale = 1f - iconSize / (float) icon.getIntrinsicHeight();

            ScaleDrawable scaled = new ScaleDrawable(icon, Gravity.NO_GRAVITY, scale, scale);
            // Level 10000 is the full level, at which ScaleDrawable applies the scale as given.
            scaled.setLevel(10000);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set here to the
            // icon size.
            scaled.setBounds(0, 0, iconSize, iconSize);

            Drawable wrapped = DrawableCompat.wrap(scaled);

            if (applyIconTint) {
                // mutate gives the wrapped drawable its own state so the tint does not reach other
                // users of the same resource.
                DrawableCompat.setTintList(wrapped.mutate(), getTextColorList());
            }

            setCompoundDrawables(wrapped, null, null, null);

            // onDraw only counts this padding when the text is not empty.
            setCompoundDrawablePadding(getResources().getDimensionPixelSize(R2.dimen.btn_icon_padding));
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }

    public void setSublineText(@StringRes int text) {
        setSublineText(getResources().getString(text));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Marks the padding decision stale so the next onDraw measures the new text.
        layoutDirty = true;
    }

    public void setSublineText(@Nullable String sublineText) {
        this.sublineText = sublineText;
        this.layoutDirty = true;
        // Redraws on the next animation frame, where onDraw re-ellipsizes the subline.
        postInvalidateOnAnimation();
    }

    /**
     * Sets the color of this button.
     *
     * @param color the color
     */
    public void setColor(@ColorInt int color) {
        hasColor = true;
        this.color = color;
        updateBackground();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Flat buttons stay at full alpha and show the disabled state only through
        // flatDisabledTextColor.
        if (style == 0 || style == 2) { // raised and circle
            if (!enabled) {
                setAlpha(disabledAlpha);
            } else {
                setAlpha(1f);
            }
        } else {
            setAlpha(1f);
        }

        // Keeps the subline color in step with the main text color for the new state.
        if (textPaint != null)
            textPaint.setColor(getCurrentTextColor());

    }

    /**
     * Set by text and subline changes and cleared by onDraw once the padding has been chosen.
     */
    boolean layoutDirty = true;

    public void setTextVisible(boolean visible) {
        this.textVisible = visible;
        postInvalidateOnAnimation();
    }

    /**
     * When false, onDraw returns at once, so neither text, icon, subline nor spinner is drawn.
     */
    private boolean textVisible = true;
    private boolean showingProgress;

    public void setShowProgress(boolean show) {
        if (show) {
            // The color is saved only on the first show, so a second show call does not store the
            // transparent color set below.
            if (!showingProgress) {
                textColor = getCurrentTextColor();
            }
            setTextColor(Color.TRANSPARENT);
            progressDrawable.start();
        } else if (showingProgress) {
            progressDrawable.stop();
            setTextColor(textColor);
        }
        showingProgress = show;
        // The button is disabled while the spinner shows, which for raised and circle styles also
        // lowers alpha to disabledAlpha.
        setEnabled(!showingProgress);
        postInvalidateOnAnimation();
    }

    public void setSize(int size) {
        this.size = size;
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == progressDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes not listed keep the height the parent offered.
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (style == 0) { // raised
            if (size == 0) { // big
                measuredHeight = getResources().getDimensionPixelSize(R2.dimen.btn_big_height);
            } else if (size == 1) { // small
                measuredHeight = getResources().getDimensionPixelSize(R2.dimen.btn_small_height);
            }
        } else if (style == 1) { // flat
            measuredHeight = getResources().getDimensionPixelSize(R2.dimen.btn_flat_height);
        } else if (style == 2) { // circle
            if (size == 0) {
                measuredHeight = getResources().getDimensionPixelSize(R2.dimen.btn_circle_big_size);
            } else if (size == 1) {
                measuredHeight = getResources().getDimensionPixelSize(R2.dimen.btn_circle_small_size);
            }
            // Circle buttons are made square by forcing the width to the height.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        }

        // The height is always passed as EXACTLY, so content never changes it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
            measuredHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!textVisible)
            return;

        // Offsets are only recomputed while attached; otherwise the values from the last attached
        // draw are used.
        if (isAttachedToWindow()) {
            float availableTextSpace = getWidth() - getPaddingLeft() - getPaddingRight();
            TransformationMethod transformationMethod = getTransformationMethod();
            // Measures the transformed text, such as an all-caps form, so the width matches what
            // is drawn.
            CharSequence displayText = transformationMethod != null ? transformationMethod.getTransformation(getText(), this) : getText();
            float textWidth = getPaint().measureText(displayText.toString());
            // The start drawable is the one setIcon installs.
            Drawable icon = getCompoundDrawables()[0];
            int iconWidth = icon != null ? getIconSize() : 0;
            int iconPadding = textWidth > 0f && icon != null ? getCompoundDrawablePadding() : 0;

            if (layoutDirty) {
                float requiredSpace = iconWidth + iconPadding + textWidth;
                // If icon, gap and text do not fit inside full padding, padding is halved once:
                // width 200, padding 32 and 150px of content gives 150 > 136, so each side drops
                // to 16.
                if (requiredSpace > getWidth() - horizontalPadding * 2 && horizontalPadding > 0) {
                    int newHorizontalPadding = horizontalPadding / 2;
                    setPadding(newHorizontalPadding, getPaddingTop(), newHorizontalPadding, getPaddingBottom());
                } else {
                    setPadding(horizontalPadding, getPaddingTop(), horizontalPadding, getPaddingBottom());
                }
                availableTextSpace = getWidth() - getPaddingLeft() - getPaddingRight();
                layoutDirty = false;
            }

            // A circle button centers its icon alone, ignoring any text width.
            if(style == 2) {
                textWidth = 0f;
                iconPadding = 0;
            }

            // Gravity is START, so the content is centered by shifting the canvas: 136px available
            // with a 24px icon, 8px gap and 60px text gives (136 - 92) / 2 = 22.
            textOffsetX = (availableTextSpace - (iconWidth + textWidth + iconPadding)) / 2f;
            translateY = 0f;

            // Only big raised buttons show the subline.
            if (sublineText != null && style == 0 && size == 0) {

                // calculate offsets to draw text at the bottom
                getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);
                textPaint.getTextBounds(sublineText, 0, sublineText.length(), sublineBounds);

                // Splits the spare height evenly above and below the text pair: height 64, text 20
                // and subline 16 give 14, and translateY = -32 + 10 + 14 = -8 lifts the main text.
                textOffsetY = (getHeight() - textBounds.height() - textHeight) >> 1;
                translateY = -(getHeight() >> 1) + (textBounds.height() >> 1) + textOffsetY;

                // The subline is ellipsized to the padded width.
                float lineSpacingExtra = getWidth() - getPaddingLeft() - getPaddingRight();

                ellipsizedText = TextUtils.ellipsize(
                    sublineText, textPaint, lineSpacingExtra, TextUtils.TruncateAt.END);
            } else if (sublineText == null) {
                // A subline on another style keeps its old ellipsized value, but the style and
                // size check below stops it from being drawn.
                ellipsizedText = "";
            }
        }

        if (ellipsizedText != null && style == 0 && size == 0 && !showingProgress) {
            // textPaint is center-aligned, so x is the middle and the baseline sits textOffsetY
            // above the bottom.
            canvas.drawText(ellipsizedText.toString(),
                getWidth() >> 1, getHeight() - textOffsetY, textPaint);
        }

        if (showingProgress) {
            // Drawn before the translate so the spinner stays at the bounds set in onSizeChanged.
            progressDrawable.draw(canvas);
        }

        // The translate only moves what super draws, the icon and main text.
        canvas.translate(textOffsetX, translateY);

        // super will draw text and icon
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int measuredWidth = w;
        int measuredHeight = h;

        // Centers a square of side 2 * progressRadius: w 200, h 48 and radius 12 give bounds 88,
        // 12, 112, 36.
        progressDrawable.setBounds(
            measuredWidth / 2 - progressRadius, measuredHeight / 2 - progressRadius,
            measuredWidth / 2 + progressRadius, measuredHeight / 2 + progressRadius);
    }

    private void updateBackground() {
        // The drawable that controls the shape of the background is always the same
        Drawable maskDrawable = ContextCompat.getDrawable(getContext(), R2.drawable.btn_raised_shape);
        Drawable layerDrawable = new LayerDrawable(new Drawable[]{maskDrawable});

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Secondary raised buttons use the secondary highlight color, all others the
            // primary one.
            int highlightColor = raisedType == 1
                ? secondaryHighlightColor
                : primaryHighlightColor;
            // Raised buttons pass the shape as ripple content with no mask, so the ripple is
            // clipped to the shape itself.
            layerDrawable = new RippleDrawable(ColorStateList
                .valueOf(highlightColor), maskDrawable, null);
        }

        // Tint the background with the state colors.
        Drawable toSet = DrawableCompat.wrap(layerDrawable.mutate());
        DrawableCompat.setTintList(toSet, getBackgroundColorList());

        // MULTIPLY tints the shape by the state color.
        DrawableCompat.setTintMode(toSet, PorterDuff.Mode.MULTIPLY);

        // Secondary raised buttons get an outline around the background.
        if (raisedType == 1) {
            int normalColor = ContextCompat.getColor(getContext(),
                R2.color.btn_secondary_outline_normal);
            int disabledColor = ContextCompat.getColor(getContext(),
                R2.color.btn_secondary_outline_pressed);
            if (!hasLollipop) {
                normalColor = ContextCompat.getColor(getContext(),
                    R2.color.btn_secondary_outline_normal_pre_l);
                disabledColor = ContextCompat.getColor(getContext(),
                    R2.color.btn_secondary_outline_pressed_pre_l);
            }
            // The fill stays the bottom layer and the state-dependent stroke is drawn over it.
            toSet = createOutlinedBackground(toSet,
                getResources().getDimensionPixelSize(R2.dimen.btn_secondary_outline_width),
                normalColor,
                disabledColor);
        }

        // On API 21 exactly, the untinted drawable is set and tinted through the support
        // background tint, so toSet and any outline are used only on other versions.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            setBackground(layerDrawable);
            setSupportBackgroundTintList(getBackgroundColorList());
            setSupportBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
        } else {
            setBackground(toSet);
        }

        // Text colors depend on the same color flags, so they are rebuilt together with the
        // background.
        setTextColor(getTextColorList());
    }

    @VisibleForTesting
    public void setupFlat() {
        // The drawable that controls the shape of the background is always the same
        Drawable maskDrawable = ContextCompat.getDrawable(getContext(), R2.drawable.btn_flat_shape);
        Drawable layerDrawable = new LayerDrawable(new Drawable[]{maskDrawable});

        Typeface typeface = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            ? Typeface.create("sans-serif-medium", Typeface.NORMAL)
            : Typeface.create("sans-serif", Typeface.NORMAL);
        setTypeface(typeface);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Here the shape is the mask with no content, so the button stays transparent and only
            // the ripple shows within the shape.
            layerDrawable = new RippleDrawable(ColorStateList
                .valueOf(flatHighlightColor), null, maskDrawable);
        }

        setBackground(layerDrawable);

        if (!hasLollipop) {
            // Before Lollipop there is no ripple, so the tint list shows the highlight only while
            // pressed or focused and stays transparent otherwise.
            ViewCompat.setBackgroundTintList(this, buildColorStateList(Color.TRANSPARENT,
                flatHighlightColor, Color.TRANSPARENT));
            ViewCompat.setBackgroundTintMode(this, PorterDuff.Mode.MULTIPLY);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLetterSpacing(0.0f);
        }

        // Text color precedence for flat buttons is rtbTextColor, then the button color, then the
        // theme accent.
        int color = accentColor;
        if (hasTextColor) {
            color = textColor;
        } else if (hasColor) {
            color = this.color;
        }
        setTextColor(buildColorStateList(color, color, flatDisabledTextColor));
    }

    private int getIconSize() {
        if (style == 2) {
            // Any size other than 0 takes the small icon dimension.
            int res = size == 0 ? R2.dimen.btn_circle_big_icon_size : R2.dimen.btn_circle_small_icon_size;
            return getResources().getDimensionPixelSize(res);
        } else {
            int res = size == 0 ? R2.dimen.btn_big_icon_size : R2.dimen.btn_small_icon_size;
            return getResources().getDimensionPixelSize(res);
        }
    }

    private ColorStateList getBackgroundColorList() {
        // Primary raised buttons use the custom color if one is set, secondary raised buttons
        // use white, everything else uses the accent color, which is set in our constructor.
        int color = accentColor;
        // A custom color applies only to primary raised buttons; secondary ones use white and
        // other types the accent color.
        if (raisedType == 0 && hasColor) {
            color = this.color;
        } else if (raisedType == 1) {
            color = ContextCompat.getColor(getContext(), R2.color.white);
        }

        // On L and up, we use a ripple to highlight pressed state, so the pressed state of the
        // tint itself is just our base color. On pre-L we need to apply a mask.
        int pressedColor = raisedType == 0 ? primaryHighlightColor : secondaryHighlightColor;
        // Before Lollipop the pressed color is the highlight composited over the base color, since
        // no ripple draws it.
        return buildColorStateList(
            color,
            hasLollipop ? color : ColorUtils.compositeColors(pressedColor, color),
            disabledBackgroundColor);
    }

    private ColorStateList getTextColorList() {
        // Black is used only for a raisedType other than 0 or 1.
        int color = Color.BLACK;
        if (raisedType == 0) {
            if (hasTextColor) {
                // Primary buttons fall back to white, secondary ones to the button color and then
                // the accent color.
                color = textColor;
            } else {
                color = ContextCompat.getColor(getContext(), R2.color.white);
            }
        } else if (raisedType == 1) {
            if (hasTextColor) {
                color = textColor;
            } else if (hasColor) {
                color = this.color;
            } else {
                color = accentColor;
            }
        }
        return buildColorStateList(color, color, disabledTextColor);
    }

    private Drawable createOutlinedBackground(Drawable fillDrawable,
                                              int strokeWidth,
                                              int normalColor,
                                              int disabledColor) {
        StateListDrawable outlineDrawable = new StateListDrawable();

        // First add the disabled state.
        int[] stateSet = StyledButton.DISABLED_STATE_SET;
        // The disabled stroke is transparent, which hides the outline while disabled.
        int color = Color.TRANSPARENT;

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(
            getResources().getDimensionPixelSize(R2.dimen.btn_corner_radius));
        shape.setStroke(strokeWidth, color);

        outlineDrawable.addState(stateSet, shape);

        // Now add the pressed and focused states.
        stateSet = StyledButton.PRESSED_STATE_SET;
        // The disabledColor argument is drawn for the pressed and focused states, in the same
        // first-match order as buildColorStateList.
        color = disabledColor;

        // Each state gets its own GradientDrawable, since one instance holds a single stroke
        // color.
        shape = new GradientDrawable();
        shape.setCornerRadius(
            getResources().getDimensionPixelSize(R2.dimen.btn_corner_radius));
        shape.setStroke(strokeWidth, color);

        outlineDrawable.addState(stateSet, shape);

        stateSet = StyledButton.FOCUSED_STATE_SET;
        color = disabledColor;

        shape = new GradientDrawable();
        shape.setCornerRadius(
            getResources().getDimensionPixelSize(R2.dimen.btn_corner_radius));
        shape.setStroke(strokeWidth, color);

        outlineDrawable.addState(stateSet, shape);

        // Finally, add the base (enabled) state.
        stateSet = StyledButton.EMPTY_STATE_SET;
        color = normalColor;

        shape = new GradientDrawable();
        shape.setCornerRadius(
            getResources().getDimensionPixelSize(R2.dimen.btn_corner_radius));
        shape.setStroke(strokeWidth, color);

        outlineDrawable.addState(stateSet, shape);

        // Now return a layer drawable that is a combination of our two drawables.
        return new LayerDrawable(new Drawable[]{
            fillDrawable,
            outlineDrawable});
    }
}
