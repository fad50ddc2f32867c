/*
 * Property delegate that inflates the activity's layout through BindingUtil.setContentView on the
 * first getValue call, keeps the binding, and returns that same binding on later calls.
 */
package app.login;

import android.app.Activity;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

/**
 * Lazily inflates and sets the activity's content view on first access.
 */
public final class ActivityBindingDelegate <T extends ViewDataBinding> {
    public ActivityBindingDelegate (@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    private T binding;

    private final  int layoutId;

    public T getValue (Activity thisRef, KProperty<?> property) {
        Intrinsics.checkParameterIsNotNull(thisRef, "thisRef");
        Intrinsics.checkParameterIsNotNull(property, "property");
        // Only the first access sets the content view, so later reads never re-inflate the layout.
        if (this.binding == null) {
            this.binding = BindingUtil.setContentView(thisRef, this.layoutId);
        }

        T binding = this.binding;
        // If setContentView gave null, throwNpe raises a NullPointerException, and the next read
        // tries inflating again.
        if (binding == null) {
            Intrinsics.throwNpe();
        }
        return binding;
    }
}
