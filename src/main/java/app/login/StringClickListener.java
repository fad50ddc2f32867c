/*
 * Forwards a click on any view to the fragment's handleClick, passing a fixed string chosen at
 * construction. One handler can then serve many views told apart by that argument.
 */
package app.login;

import android.view.View;

final class StringClickListener implements View.OnClickListener {

    private final BaseGamificationFragment handler;
    private final String argument;

    @Override
    public void onClick(View view) {
        handler.handleClick(argument);
    }

    StringClickListener(BaseGamificationFragment handler, String argument) {
        this.handler = handler;
        this.argument = argument;
    }
}
