/*
 * Sets the layout as the activity's content and wraps the inflated root in its binding class. Only
 * activity_login has a binding, so every other layout throws.
 */
package app.login;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sets an activity's content view from a layout and returns the layout's binding (the call of
 * the data-binding library's DataBindingUtil, for the layouts that have a binding class here).
 */
public final class BindingUtil {
    private BindingUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        // The first child of the content frame is the root view that setContentView just inflated,
        // and the binding is built around it.
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (layoutId == R.layout.activity_login) {
            return (T) new ActivityLoginBinding(root);
        }
        // The content view has already been replaced by the time this throws.
        throw new IllegalArgumentException("No binding for layout " + activity.getResources().getResourceEntryName(layoutId));
    }
}
