/*
 * Maps the include_toolbar_binding layout to its data-binding class. getLayoutId turns a view tag
 * into the layout resource, and getDataBinder checks a root view's tag and creates a
 * ToolbarBindingImpl; a layout that is not in the lookup yields null.
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

public final class DataBinderMapper3 extends DataBinderMapper {
  private static final int LAYOUT_INCLUDETOOLBARBINDING = 1;

  /**
   * Maps resource ids to local constants; SparseIntArray.get returns 0 for an unknown id, and the
   * > 0 checks treat that as not handled.
   */
  private static final SparseIntArray InnerLayoutIdLookup = new SparseIntArray(1);

  static {
    InnerLayoutIdLookup.put(R.layout.include_toolbar_binding, LAYOUT_INCLUDETOOLBARBINDING);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    int localizedLayoutId = InnerLayoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_INCLUDETOOLBARBINDING: {
          // Only the tag written for the layout's root, with suffix _0, is accepted; any other tag
          // is a mismatch and throws.
          if ("layout/include_toolbar_binding_0".equals(tag)) {
            return new ToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_toolbar_binding is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // No multi-root layout is handled here, so after the tag check this always returns null.
    if(InnerLayoutIdLookup.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/include_toolbar_binding_0":
        return R.layout.include_toolbar_binding;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Returns _all for DataBindingIds.NONE and null for any other id.
    return BindingStrings.names.get(id);
  }

  static final class BindingStrings {
    static final SparseArray<String> names = new SparseArray<String>(1);
    static {
      names.put(DataBindingIds.NONE, "_all");
    }    
  }
}
