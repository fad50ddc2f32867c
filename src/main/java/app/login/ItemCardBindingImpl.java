/*
 * Binds a card layout that has no variables. The constructor fills four slots, clears the card's
 * tag, tags the root with this binding and sets bit 1; requestRebind then lets executeBindings
 * reset the flags to zero. Only the card view's tag is cleared, while the other three views come
 * from the ids in sViewsWithIds.
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public final class ItemCardBindingImpl extends ItemCardBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 is left for the card view; these ids fill slots 1 to 3.
        sViewsWithIds.put(R2.id.image, 1);
        sViewsWithIds.put(R2.id.text_title, 2);
        sViewsWithIds.put(R2.id.text_description, 3);
    }

    private long mDirtyFlags = -1L;


    public ItemCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root_) {
        this(bindingComponent, root_, mapBindings(bindingComponent, root_, 4, sIncludes, sViewsWithIds));
    }

    private ItemCardBindingImpl(DataBindingComponent bindingComponent, View root_, Object[] bindings) {
        // Slot order 1, 0, 3, 2 follows the base constructor: image, card, description, title.
        super(bindingComponent, root_, (CardImageView) bindings[1], (CardView) bindings[0], (TextView) bindings[3], (TextView) bindings[2]);
        this.cardView.setTag(null);
        root_.setTag(com.android.databinding.library.R.id.dataBinding, this);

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
