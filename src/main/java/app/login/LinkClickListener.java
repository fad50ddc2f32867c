/*
 * Click handler that passes its fixed link string to the owning fragment's handleClick when the
 * view is tapped.
 */
package app.login;

import android.view.View;

final class LinkClickListener implements View.OnClickListener {
    final BaseGamificationFragment owner;
    final String link;

    LinkClickListener(BaseGamificationFragment owner, String link) {
        this.owner = owner;
        this.link = link;
    }

    @Override
    public final void onClick(View view) {
        owner.handleClick(link);
    }
}
