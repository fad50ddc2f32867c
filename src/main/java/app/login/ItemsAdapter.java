/*
 * Forwards item-change notifications to its view after the base adapter has handled them. The view
 * must be an ItemsView, or the cast throws ClassCastException.
 */
package app.login;

import android.content.Context;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ItemsAdapter extends BaseItemsAdapter {
    public ItemsAdapter(Context context, ItemsProvider itemsProvider, ItemsListener itemsListener) {
        super(context, itemsProvider, itemsListener);
    }

    @Override
    public final void onItemsChanged(boolean structureChanged) {
        super.onItemsChanged(structureChanged);
        ((ItemsView) this.view).onItemsChanged(structureChanged);
    }
}
