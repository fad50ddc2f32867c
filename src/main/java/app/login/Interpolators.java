/*
 * Gives the app one shared fast-out-slow-in interpolator. getDefault and standard return the same
 * object, so no caller makes its own.
 */
package app.login;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Interpolator;

/**
 * The interpolator the app's animations share: Material's fast-out-slow-in curve.
 */
public final class Interpolators {
    private static final Interpolator STANDARD = new FastOutSlowInInterpolator();

    /**
     * The private constructor means the class is only used through its static methods.
     */
    private Interpolators() {
    }

    public static Interpolator getDefault() {
        return STANDARD;
    }

    public static Interpolator standard() {
        return STANDARD;
    }
}
