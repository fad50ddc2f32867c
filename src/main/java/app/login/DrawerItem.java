/*
 * Contract for one drawer entry: how it draws itself from a possibly recycled view, whether it is
 * enabled for an activity, whether it is selectable or highlighted, its title and icon, and the
 * fragment it opens.
 */
package app.login;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

public interface DrawerItem {
    Fragment createFragment(Context ctx);

    int getIconResId();

    String getTitle();

    int getTitleResId();

    boolean isEnabledFor(BaseActivity activity);

    boolean isHighlighted();

    boolean isSelectable();

    View getView(Context ctx, int position, View convertView, ViewGroup parent, DrawerItemAdapter adapter);
}
