/*
 * Drawer row that shows a fixed icon and title and creates its fragment by class name when chosen.
 * Its view is inflated once and then refilled on reuse, and the adapter's selectedPosition decides
 * the row background.
 */
package app.login;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A section of the navigation drawer: a row with icon and title that opens a fragment. As
 * MaterialDrawerActivity reads it, the icon resource id is the section's id and the title is the
 * fragment's class name.
 */
public final class DrawerSection implements DrawerItem {
    private final int iconResId;
    private final int titleResId;
    private final Class<? extends Fragment> fragmentClass;

    public DrawerSection(int iconResId, int titleResId, Class<? extends Fragment> fragmentClass) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.fragmentClass = fragmentClass;
    }

    @Override
    public Fragment createFragment(Context ctx) {
        // Fragment.instantiate creates the fragment by reflection from the class name, so the
        // fragment class needs a public no-argument constructor.
        return Fragment.instantiate(ctx, this.fragmentClass.getName());
    }

    @Override
    public int getIconResId() {
        return this.iconResId;
    }

    @Override
    public String getTitle() {
        return this.fragmentClass.getName();
    }

    @Override
    public int getTitleResId() {
        return this.titleResId;
    }

    @Override
    public boolean isEnabledFor(BaseActivity activity) {
        return true;
    }

    /**
     * Sections keep the coloured toolbar.
     */
    @Override
    public boolean isHighlighted() {
        return false;
    }

    /**
     * Section content stays below the status bar.
     */
    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public View getView(Context ctx, int position, View convertView, ViewGroup parent, DrawerItemAdapter adapter) {
        // A recycled convertView is refilled as it is rather than inflated again, so every field
        // set below must be set for each position.
        View view = convertView != null ? convertView : LayoutInflater.from(ctx).inflate(R.layout.list_item_drawer_section, parent, false);
        ((ImageView) view.findViewById(R.id.list_item_drawer_section_icon)).setImageResource(this.iconResId);
        ((TextView) view.findViewById(R.id.list_item_drawer_section_title)).setText(this.titleResId);
        // Colour 0 is transparent; resetting it is needed because a recycled view may still carry
        // the selected colour of another row.
        view.setBackgroundColor(position == adapter.selectedPosition ? ctx.getResources().getColor(R.color.drawer_item_selected) : 0);
        return view;
    }
}
