/*
 * Binds a layout that has several top-level root views and no variables. mapBindings walks every
 * root to fill two slots, each root is tagged with this binding, and executeBindings only clears
 * the dirty flag set by the constructor or invalidateAll.
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

public final class ImageItemBindingImpl extends ImageItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;


    private long mDirtyFlags = -1L;


    public ImageItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root_) {
        // With sViewsWithIds null, both slots come only from the views' binding tags.
        this(bindingComponent, root_, mapBindings(bindingComponent, root_, 2, sIncludes, sViewsWithIds));
    }

    private ImageItemBindingImpl(DataBindingComponent bindingComponent, View[] root_, Object[] bindings) {
        // The first root becomes the binding root; slot 1 is the image and slot 0 the content
        // view.
        super(bindingComponent, root_[0], (ImageView) bindings[1], (ItemContentView) bindings[0]);
        this.imageView.setTag(null);
        this.contentInclude.setTag(null);

        // Every root is tagged, not only root_[0], so the binding can be found from any of them.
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
