/*
 * Binds the icon-message layout, which has no variables. The constructor maps five views, tags the
 * root, marks itself dirty and requests a rebind; executeBindings only clears the flags.
 * hasPendingBindings stays true until that first pass runs.
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class IconMessageBindingImpl extends IconMessageBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each view id is mapped to its slot in the bindings array; slot 0 is left for the root
        // LinearLayout.
        sViewsWithIds.put(R2.id.icon, 1);
        sViewsWithIds.put(R2.id.title, 2);
        sViewsWithIds.put(R2.id.mainMessage, 3);
        sViewsWithIds.put(R2.id.cta_button, 4);
    }

    @NonNull
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;


    public IconMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root_) {
        // 5 covers slots 0 to 4: the root plus the four ids mapped above.
        this(bindingComponent, root_, mapBindings(bindingComponent, root_, 5, sIncludes, sViewsWithIds));
    }

    private IconMessageBindingImpl(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
        // Slots 4, 1, 3, 2 are passed in the base constructor's order: action button, icon, main
        // message, title.
        super(bindingComponent, root_, (StyledButton) bindings[4], (ImageView) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        root_.setTag(com.android.databinding.library.R.id.dataBinding, this);

        synchronized (this) {
            // Bit 1 is the invalidate-all flag here, and no other bit is ever set.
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
