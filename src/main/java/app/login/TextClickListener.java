/*
 * Click handler that passes its fixed text to the owning fragment's handleClick, the same way the
 * link listener does.
 */
package app.login;

import android.view.View;

final class TextClickListener implements View.OnClickListener {
    final BaseGamificationFragment owner;
    final String text;

    TextClickListener(BaseGamificationFragment owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        owner.handleClick(text);
    }
}
