/*
 * Constant holder that re-exports the generated R styleable arrays and attribute indices, so the
 * two views can read their typed attributes through these names.
 */
package com.dradatro.android.common;

/**
 * Styleable ids of the common views (CircledIcon, ProgressIndicatorView), pointing at the
 * generated R.
 */
public final class StyleableRes {
    /**
     * Attribute array passed to obtainStyledAttributes; the CircledIcon_ constants below are
     * positions within it.
     */
    public static final int[] CircledIcon = R.styleable.CircledIcon;
    public static final int CircledIcon_icon = R.styleable.CircledIcon_icon;
    public static final int CircledIcon_circleColor = R.styleable.CircledIcon_circleColor;
    public static final int CircledIcon_blendIcon = R.styleable.CircledIcon_blendIcon;
    public static final int CircledIcon_iconMaskColor = R.styleable.CircledIcon_iconMaskColor;
    /**
     * Same pattern as above: the ProgressIndicatorView_ constants index into this array.
     */
    public static final int[] ProgressIndicatorView = R.styleable.ProgressIndicatorView;
    public static final int ProgressIndicatorView_indicatorColor = R.styleable.ProgressIndicatorView_indicatorColor;
    public static final int ProgressIndicatorView_strokeWidth = R.styleable.ProgressIndicatorView_strokeWidth;
    public static final int ProgressIndicatorView_dashLength = R.styleable.ProgressIndicatorView_dashLength;

    private StyleableRes() {
    }
}
