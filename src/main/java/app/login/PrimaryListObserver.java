/*
 * Redraws the owner's primary view from its primary data each time the observed data set reports a
 * change.
 */
package app.login;

import android.database.DataSetObserver;

final class PrimaryListObserver extends DataSetObserver {
    final ProviderBase owner;

    PrimaryListObserver(ProviderBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        owner.updateView(owner.primaryView, owner.primaryData);
    }
}
