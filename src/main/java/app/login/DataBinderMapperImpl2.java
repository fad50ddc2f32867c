/*
 * Answers data-binding lookups for a module with no layouts of its own. Every layout lookup yields
 * 0 and every binder request yields null, while BR ids 0 to 15 resolve to their bindable property
 * names through a static table.
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

public final class DataBinderMapperImpl2 extends DataBinderMapper {
    /**
     * Layout ids whose root view must carry a tag. It is empty, so get returns the default 0 for
     * any id and the tag checks below do not fire.
     */
    private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    /**
     * Holds the id-to-name table in a nested class, so the table is built the first time
     * convertBrIdToString reads it; id 0 is the catch-all "_all" entry.
     */
    static final class BrIdNames {
        static final SparseArray<String> names = new SparseArray<>(16);
        static {
            names.put(0, "_all");
            names.put(12, "showMandatoryLoginDescription");
            names.put(14, "topTextVisible");
            names.put(11, "rowText");
            names.put(3, "data");
            names.put(8, "listener");
            names.put(13, "title");
            names.put(2, "ctaClickListener");
            names.put(4, "errorText");
            names.put(7, "isErrorShown");
            names.put(5, "firstName");
            names.put(6, "iconDrawable");
            names.put(9, "model");
            names.put(10, "position");
            names.put(15, "value");
            names.put(1, "clickListener");
        }
    }
    
    @Override
    public final int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // no layouts are registered, so every tag maps to 0
        tag.hashCode();
        return 0;
    }

    @Override
    public final String convertBrIdToString(int id) {
        // Ids outside 0 to 15 are not in the table, so get returns null for them; for example, 16
        // yields null.
        return BrIdNames.names.get(id);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if(tagRequiredIds.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // A null or empty array returns here, before view[0] is read.
        if(view == null || view.length == 0) {
            return null;
        }
        if(tagRequiredIds.get(layoutId) > 0) {
            if (view[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

}
