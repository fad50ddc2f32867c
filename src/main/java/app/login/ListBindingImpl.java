/*
 * Binds a multi-root list layout that has no variables. The constructor takes two views from
 * tagged slots, clears their tags, tags every root with this binding, sets bit 1 and requests a
 * rebind; executeBindings then clears the flags.
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public final class ListBindingImpl extends ListBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;


    private long mDirtyFlags = -1L;


    public ListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root_) {
        this(bindingComponent, root_, mapBindings(bindingComponent, root_, 2, sIncludes, sViewsWithIds));
    }

    private ListBindingImpl(DataBindingComponent bindingComponent, View[] root_, Object[] bindings) {
        // root_[0] becomes the binding root; slot 1 holds the RecyclerView and slot 0 the text
        // view.
        super(bindingComponent, root_[0], (RecyclerView) bindings[1], (TextView) bindings[0]);
        this.recyclerView.setTag(null);
        this.emptyText.setTag(null);

        // Each root is tagged, so the binding can be looked up from any top-level view of the
        // layout.
        for (View view : root_) {
            view.setTag(com.android.databinding.library.R.id.dataBinding, this);
        }

        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
