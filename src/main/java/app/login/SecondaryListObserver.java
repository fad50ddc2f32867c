/*
 * Redraws the owner's secondary view from its secondary data each time the observed data set
 * reports a change. It mirrors the primary observer.
 */
package app.login;

import android.database.DataSetObserver;

final class SecondaryListObserver extends DataSetObserver {
    final ProviderBase owner;

    SecondaryListObserver(ProviderBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        owner.updateView(owner.secondaryView, owner.secondaryData);
    }
}
