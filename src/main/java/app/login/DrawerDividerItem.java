/*
 * Drawer entry that only draws a divider. It reuses a recycled view when one is offered and
 * otherwise inflates the divider layout with no parent. It is enabled for every activity, is never
 * selectable or highlighted, and has no title, zero icon and title resource ids, and no fragment
 * to open.
 */
package app.login;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class DrawerDividerItem implements DrawerItem {
    @Override
    public final View getView(Context context, int position, View convertView, ViewGroup parent, DrawerItemAdapter adapter) {
        return convertView == null?LayoutInflater.from(context).inflate(AppResources3.LayoutIds.list_item_drawer_divider, (ViewGroup)null):convertView;
    }

    @Override
    public final boolean isEnabledFor(BaseActivity activity) {
        return true;
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }

    @Override
    public final boolean isHighlighted() {
        return false;
    }

    @Override
    public final String getTitle() {
        return (String)null;
    }

    @Override
    public final int getIconResId() {
        return 0;
    }

    @Override
    public final int getTitleResId() {
        return 0;
    }

    @Override
    public final Fragment createFragment(Context context) {
        return (Fragment)null;
    }
}
