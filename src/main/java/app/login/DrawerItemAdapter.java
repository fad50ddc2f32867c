/*
 * Adapter of drawer rows that hands each row's drawing to its own DrawerItem, passing itself so
 * the item can read selectedPosition.
 */
package app.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * List adapter of the navigation drawer; each row's view comes from its DrawerItem, and
 * selectedPosition marks the selected row.
 */
public final class DrawerItemAdapter extends ArrayAdapter<DrawerItem> {
    /**
     * Rows read this only while they are drawn, so a change shows once the list draws its rows
     * again.
     */
    public int selectedPosition = 0;

    public DrawerItemAdapter(Context context) {
        // Layout resource 0 is never inflated, because getView below never calls the
        // ArrayAdapter's own view creation.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(getContext(), position, convertView, parent, this);
    }
}
