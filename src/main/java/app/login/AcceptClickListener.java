/*
 * Callback for a tapped accept control, receiving the tapped view.
 */
package app.login;

import android.view.View;

public interface  AcceptClickListener
{
    void onAcceptClicked(final View view);
}
