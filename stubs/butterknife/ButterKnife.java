// Stand-in for ButterKnife 5/6 (not served): inject(activity) runs the activity's generated-style $$ViewInjector.
package butterknife;

import android.app.Activity;
import android.view.View;

/**
 * Finds the "$$ViewInjector" class written for an activity and lets it bind the views.
 */
public final class ButterKnife {

    private ButterKnife() {
    }

    /** Binds the views and click handlers of a target, looked up in a source. */
    public interface Injector<T> {
        void inject(Finder finder, T target, Object source);

        void reset(T target);
    }

    /** Looks up views in an activity. */
    public enum Finder {
        ACTIVITY;

        public View findRequiredView(Object source, int id, String who) {
            View view = ((Activity) source).findViewById(id);
            if (view == null) {
                throw new IllegalStateException("Required view with id " + id + " for " + who + " was not found.");
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            return (T) view;
        }
    }

    @SuppressWarnings("unchecked")
    public static void inject(Activity target) {
        try {
            // Only the activity's own class is tried here. ButterKnife instead walks up to the
            // superclasses and falls back to a no-op injector when none has one, rather than
            // throwing.
            Class<?> injectorClass = Class.forName(target.getClass().getName() + "$$ViewInjector");
            ((Injector<Object>) injectorClass.getDeclaredConstructor().newInstance()).inject(Finder.ACTIVITY, target, target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to inject views for " + target, e);
        }
    }
}
