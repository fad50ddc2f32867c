/*
 * Static holder that exposes the generated R colour id under a constant of the same name and
 * cannot be instantiated.
 */
package com.dradatro.android.common;

/**
 * Colour resource ids of the common views, pointing at the generated R.
 */
public final class ColorRes {
    public static final int progress_default = R.color.progress_default;

    private ColorRes() {
    }
}
