/*
 * Concrete toolbar binding. The public constructor maps the root's single bound view, the Toolbar,
 * and the private constructor stores it, clears its tag, attaches this binding to the root and
 * schedules a first rebind.
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;

public final class ToolbarBindingImpl extends ToolbarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * Bit set of pending changes: -1 at field initialisation, 1 after invalidateAll and 0 once
   * executeBindings has run.
   */
  private long mDirtyFlags = -1L;
  public ToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, (Toolbar) bindings[0]
      );
    this.toolbar.setTag(null);
    root.setTag(com.android.databinding.library.R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  protected final void executeBindings() {
    synchronized(this) {
      // There is nothing to bind, so executing only clears the dirty flags.
      mDirtyFlags = 0;
    }
  }
  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

}
