/*
 * Data binding mapper that maps no layouts. Its tag table is empty, so both getDataBinder variants
 * return null. getLayoutId returns 0 for any tag, and only ViewIds2.ALL converts to a name.
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

public final class DataBinderMapperImpl3 extends DataBinderMapper {
  private static final SparseIntArray tagRequirements;
  static {
    tagRequirements = new SparseIntArray(0);
  }
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so with the empty table this check never
    // throws.
    int tagRequirement = tagRequirements.get(layoutId);
    if (tagRequirement > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int tagRequirement = tagRequirements.get(layoutId);
    if (tagRequirement > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
  @Override
  public final int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The switch has no cases, so every non-null tag falls through to 0.
    switch(tag.hashCode()) {
    }
    return 0;
  }
  @Override
  public final String convertBrIdToString(int localId) {
    // Ids other than ViewIds2.ALL are absent, so the result is null.
    String tmpVal = IdNames.names.get(localId);
    return tmpVal;
  }
  static final class IdNames {
    static final SparseArray<String> names = new SparseArray<String>(1);
    static {
      names.put(ViewIds2.ALL, "_all");
    }
  }
}
