/*
 * Keeps the view it was built with in a package-visible field, for subclasses and helpers in this
 * package.
 */
package app.login;

import android.view.View;

/**
 * Animates a view; AnimatorInvalidateListener redraws the view when an animation stops.
 */
public class ViewAnimationController {
    final View view;

    public ViewAnimationController(View view) {
        this.view = view;
    }
}
