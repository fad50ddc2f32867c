/*
 * Builds a circular floating action button as a square FrameLayout whose side is the button
 * diameter plus 16dp of padding on each side. The constructor reads the icon, size, background and
 * icon colours from attributes and stacks the child views, with later addView(…, 0) calls placing
 * the button behind the icon. From Lollipop on, the press effect is a ripple and the shadow comes
 * from elevation with an oval outline. On older versions a state list swaps colours, and a shadow
 * image behind the button fades between two drawables when pressed.
 */
package app.login;

import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class FloatingActionButtonLayout extends FrameLayout {

    /**
     * Created only on the pre-Lollipop path; setPressed returns early on newer versions, where
     * this stays null.
     */
    private TransitionDrawable shadowTransition;
    /**
     * Side length in pixels that onMeasure always reports.
     */
    private int size;
    private ImageView icon;

    public FloatingActionButtonLayout(Context context) {
        this(context, null);
    }

    public FloatingActionButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public
    FloatingActionButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray attributes = context
                .obtainStyledAttributes(attrs, R.styleable.FloatingActionButton, defStyle, 0);

        final int iconResource = attributes.getResourceId(R.styleable.FloatingActionButton_iconSrc, 0);
        final boolean isNormal =
                attributes.getInteger(R.styleable.FloatingActionButton_size, 1) == 1;
        final int backgroundColor = attributes.getColor(R.styleable.FloatingActionButton_backgroundColor, Color.BLACK);
        final int iconColor = attributes.getColor(R.styleable.FloatingActionButton_iconColor, Color.WHITE);

        final int buttonSize = getResources().getDimensionPixelSize(
                isNormal ? R.dimen.floating_action_button_size_normal : R.dimen.floating_action_button_size_small);

        final int paddingFab = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        final int iconSize = getResources()
                .getDimensionPixelSize(R.dimen.floating_action_button_icon_size);

        // E.g. with a 112px button at density 2, paddingFab is 32 and size is 112 + 32 + 32 = 176,
        // leaving room around the circle for the shadow.
        size = buttonSize + paddingFab + paddingFab;

        // With no icon attribute, no icon view is added and only the circle shows.
        if (iconResource != 0) {
            icon = new ImageView(context);
            icon.setLayoutParams(new LayoutParams(iconSize, iconSize, Gravity.CENTER));
            icon.setImageResource(iconResource);
            icon.setColorFilter(iconColor);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            addView(icon);
        }

        ImageView fab = new ImageView(context);

        fab.setLayoutParams(new LayoutParams(buttonSize, buttonSize, Gravity.CENTER));
        // The button copies the layout's pressed state, so presses on the layout drive the
        // background's pressed look.
        fab.setDuplicateParentStateEnabled(true);

        final int selectableItemBackgroundColor = context.getResources().getColor(R.color.selectable_item_light);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList backgroundColorList = new ColorStateList(new int[][] {new int[] {0}},
                    new int[] {selectableItemBackgroundColor});

            ShapeDrawable fabShape = new ShapeDrawable(new OvalShape());
            fabShape.getPaint().setColor(backgroundColor);

            // The oval shape is the ripple content; with a null mask the ripple is bounded by that
            // content.
            RippleDrawable rippleDrawable = new RippleDrawable(backgroundColorList, fabShape, null);
            fab.setBackground(rippleDrawable);

            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline matches the inset circle rather than the padded square, so the
                    // elevation shadow follows the visible button.
                    outline.setOval(paddingFab, paddingFab, paddingFab + buttonSize, paddingFab + buttonSize);
                }
            });
            setElevation(getResources().getDimensionPixelSize(R.dimen.elevation_fab));
            setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.anim.fab_anim));
            // Index 0 puts the button behind the icon added earlier.
            addView(fab, 0);
        } else {

            ShapeDrawable fabShape = new ShapeDrawable(new OvalShape());
            fabShape.getPaint().setColor(backgroundColor);

            ShapeDrawable fabPressedColorShape = new ShapeDrawable(new OvalShape());
            fabPressedColorShape.getPaint().setColor(selectableItemBackgroundColor);

            // Pressed look: the highlight colour drawn over the background oval.
            LayerDrawable buttonColorsPressed = new LayerDrawable(new Drawable[] {fabShape, fabPressedColorShape});
            ShapeDrawable ohYouViewData = new ShapeDrawable(new OvalShape());
            ohYouViewData.getPaint().setColor(backgroundColor);

            StateListDrawable drawableSelector = new StateListDrawable();
            drawableSelector.addState(new int[] {android.R.attr.state_pressed}, buttonColorsPressed);
            // The wildcard entry must come after the pressed one, because a StateListDrawable uses
            // the first matching state.
            drawableSelector.addState(StateSet.WILD_CARD, ohYouViewData);

            fab.setBackground(drawableSelector);
            addView(fab, 0);

            Resources resources = getResources();
            Drawable[] drawables = new Drawable[] {resources.getDrawable(R.drawable.img_fab_shadow_normal), resources
                    .getDrawable(R.drawable.img_fab_shadow_pressed)};

            shadowTransition = new TransitionDrawable(drawables);

            ImageView shadow = new ImageView(context);
            shadow.setLayoutParams(new LayoutParams(size, size, Gravity.CENTER));
            shadow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            shadow.setDuplicateParentStateEnabled(true);
            shadow.setBackground(shadowTransition);
            // Added at index 0 after the button, so the order from back to front is shadow,
            // button, icon.
            addView(shadow, 0);
        }
    }

    @Override
    public
    void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (pressed) {
            // Cross-fades from the normal to the pressed shadow over 300ms; release reverses it.
            shadowTransition.startTransition(300);
        } else {
            shadowTransition.reverseTransition(300);
        }
    }

    @Override
    protected
    void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs and always reports size by size.
        setMeasuredDimension(size, size);
    }
}
