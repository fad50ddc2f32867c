/*
 * Clears both of the owner's container views and puts a centered TextView showing the same string
 * resource into each one.
 */
package app.login;

import android.view.Gravity;
import android.widget.TextView;

final class PopulateHeaderRunnable implements Runnable {
    final ProviderBase owner;
    final int headerRes;

    PopulateHeaderRunnable(ProviderBase owner, int headerRes) {
        this.owner = owner;
        this.headerRes = headerRes;
    }

    @Override
    public final void run() {
        owner.secondaryView.removeAllViews();
        owner.primaryView.removeAllViews();
        // Each container gets its own TextView, since an Android view can have only one parent.
        TextView header = new TextView(owner.getActivity());
        header.setText(headerRes);
        header.setGravity(Gravity.CENTER);
        owner.secondaryView.addView(header);
        TextView primaryHeader = new TextView(owner.getActivity());
        primaryHeader.setText(headerRes);
        primaryHeader.setGravity(Gravity.CENTER);
        owner.primaryView.addView(primaryHeader);
    }
}
