/*
 * Binds the button-bar layout. The constructor collects the layout's three views through
 * mapBindings, tags the root with this binding and sets the invalidate-all flag. requestRebind
 * then leads to executeBindings, which attaches the single click listener to the button. Every
 * method that touches mDirtyFlags does so inside synchronized(this).
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class ButtonBarBindingImpl extends ButtonBarBinding implements BindingClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @Nullable
    private final View.OnClickListener clickListener;

    @NonNull
    private final FrameLayout frameLayout;

    /**
     * Bit 2 is the only flag this class sets; the starting -1 marks every bit dirty until the
     * constructor narrows it to 2.
     */
    private long mDirtyFlags = -1L;

    public ButtonBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root_) {
        // Array size 3 covers slot 0 (frame layout), slot 1 (button) and slot 2 (title, placed
        // there by sViewsWithIds).
        this(bindingComponent, root_, mapBindings(bindingComponent, root_, 3, sIncludes, sViewsWithIds));
    }

    private ButtonBarBindingImpl(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
        super(bindingComponent, root_, (StyledButton) bindings[1], (TextView) bindings[2]);
        this.buttonInclude.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        // Lets this binding be looked up again from its root view.
        root_.setTag(com.android.databinding.library.R.id.dataBinding, this);

        this.clickListener = new BindingClickListener(this, 1);
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Example: after invalidateAll the copy is 2, and 2 & 2 != 0, so the same listener object
        // is attached again; a copy of 0 skips this step.
        if ((2L & dirtyFlags) != 0) {
            this.buttonInclude.setOnClickListener(clickListener);
        }
    }


    static {
        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(R2.id.title, 2);
    }


}
