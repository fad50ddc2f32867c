/*
 * Applies one color to every item of a menu: each icon gets a SRC_ATOP color filter, and an action
 * view that holds the expand-activities button has its inner image tinted.
 */
package app.login;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

public final class MenuTinter {

    public static void tintMenu(final Menu menu, @ColorInt final int color) {
        for (int i = 0; i < menu.size(); i++) {

            final MenuItem menuItem = menu.getItem(i);
            // An item whose numeric shortcut is '-' keeps its icon color, but its action view is
            // still tinted.
            if (menuItem.getNumericShortcut() != '-') {
                tintMenuItemIcon(color, menuItem);
            }
            tintActionView(color, menuItem);
        }
    }

    private static void tintMenuItemIcon(int color, MenuItem item) {
        final Drawable drawable = item.getIcon();

        if (drawable != null) {
            // mutate gives this drawable its own state, so the filter does not change other
            // drawables loaded from the same resource.
            drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            item.setIcon(drawable);
        }
    }

    private static void tintActionView(final int color, MenuItem item) {
        if (item.getActionView() != null) {
            // Only action views that contain R.id.expand_activities_button with a child R.id.image
            // are tinted; all others are left unchanged.
            final View actionView = item.getActionView().findViewById(R.id.expand_activities_button);
            if (actionView != null) {
                final ImageView imageView = (ImageView) actionView.findViewById(R.id.image);
                if (imageView != null) {
                    final Drawable drawable = imageView.getDrawable();
                    Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
                    drawable.mutate();
                    DrawableCompat.setTint(wrappedDrawable, color);
                    imageView.setImageDrawable(drawable);
                }
            }
        }
    }
}
