/*
 * Turns inflated views into binding objects for three layouts, and converts between layout
 * resource ids, view tags and binding variable names. A layout resource id is first mapped to a
 * local id from 1 to 3; the view's tag must then equal the expected string for that layout, or an
 * exception is thrown. getLayoutId runs the other way, from tag to layout id, and
 * convertBrIdToString looks up variable names by the numbers in BindingIds.
 */
package app.login;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

public final class LayoutBinderMapper extends DataBinderMapper {
    /**
     * Keys are layout resource ids and values are the local ids used in the switches below.
     */
    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(3);

    static final class BrIdNames {
        /**
         * Holds one name for each of the 13 BindingIds constants, keyed by their values.
         */
        static final SparseArray<String> BR_NAMES = new SparseArray<>(13);

        static {
            BR_NAMES.put(BindingIds.ALL, "_all");
            BR_NAMES.put(BindingIds.ERROR_TEXT, "errorText");
            BR_NAMES.put(BindingIds.IS_ERROR_SHOWN, "isErrorShown");
            BR_NAMES.put(BindingIds.TOP_TEXT_VISIBLE, "topTextVisible");
            BR_NAMES.put(BindingIds.ROW_TEXT, "rowText");
            BR_NAMES.put(BindingIds.ICON_DRAWABLE, "iconDrawable");
            BR_NAMES.put(BindingIds.DATA, "data");
            BR_NAMES.put(BindingIds.LISTENER, "listener");
            BR_NAMES.put(BindingIds.POSITION, "position");
            BR_NAMES.put(BindingIds.TITLE, "title");
            BR_NAMES.put(BindingIds.CTA_CLICK_LISTENER, "ctaClickListener");
            BR_NAMES.put(BindingIds.VALUE, "value");
            BR_NAMES.put(BindingIds.CLICK_LISTENER, "clickListener");
        }
    }

    static {
        LAYOUT_IDS.put(AppResources2.LayoutRes2.view_gender_picker, 1);
        LAYOUT_IDS.put(AppResources2.LayoutRes2.view_bar_chart_month_item, 2);
        LAYOUT_IDS.put(AppResources2.LayoutRes2.activity_translucent_statusbar, 3);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an unknown key, so any layout outside the three returns
        // null here.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (localizedLayoutId) {
            case 1:
                // The tag is compared with equals on the expected string, so a non-string tag or a
                // different suffix leads to the IllegalArgumentException rather than null.
                if ("layout/view_gender_picker_0".equals(tag)) {
                    return new ViewGenderPickerBinding(component, new View[]{view});
                }
                throw new IllegalArgumentException("The tag for view_gender_picker is invalid. Received: " + tag);
            case 2:
                if ("layout/view_bar_chart_month_item_0".equals(tag)) {
                    return new ViewBarChartMonthItemBinding(component, new View[]{view});
                }
                throw new IllegalArgumentException("The tag for view_bar_chart_month_item is invalid. Received: " + tag);
            case 3:
                if ("layout/activity_translucent_statusbar_0".equals(tag)) {
                    // This layout's binding takes the single root view directly rather than an
                    // array.
                    return new ActivityTranslucentStatusbarBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_translucent_statusbar is invalid. Received: " + tag);
            default:
                return null;
        }
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        // Only the first view's tag is checked.
        Object tag = views[0].getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (localizedLayoutId) {
            case 1:
                if ("layout/view_gender_picker_0".equals(tag)) {
                    return new ViewGenderPickerBinding(component, views);
                }
                throw new IllegalArgumentException("The tag for view_gender_picker is invalid. Received: " + tag);
            case 2:
                if ("layout/view_bar_chart_month_item_0".equals(tag)) {
                    return new ViewBarChartMonthItemBinding(component, views);
                }
                throw new IllegalArgumentException("The tag for view_bar_chart_month_item is invalid. Received: " + tag);
            // Local id 3 has no case here, so a view array for that layout returns null.
            default:
                return null;
        }
    }

    @Override
    public final int getLayoutId(String tag) {
        if (tag == null) {
            // Checked first because switching on a null String throws a NullPointerException.
            return 0;
        }
        switch (tag) {
            case "layout/view_bar_chart_month_item_0":
                return AppResources2.LayoutRes2.view_bar_chart_month_item;
            case "layout/view_gender_picker_0":
                return AppResources2.LayoutRes2.view_gender_picker;
            case "layout/activity_translucent_statusbar_0":
                return AppResources2.LayoutRes2.activity_translucent_statusbar;
            default:
                return 0;
        }
    }

    @Override
    public final String convertBrIdToString(int localId) {
        // Returns null for a number with no entry, such as 5, 9 or 12.
        return BrIdNames.BR_NAMES.get(localId);
    }
}
