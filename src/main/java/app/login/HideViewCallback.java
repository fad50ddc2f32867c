/*
 * Two-argument callback that ignores both arguments and hides the holder's view with View.GONE,
 * which also removes it from layout.
 */
package app.login;

import android.view.View;

final class HideViewCallback implements ThrowingBiConsumer<Object, Object> {

    private final IntentUtils holder;

    HideViewCallback(IntentUtils holder) {
        this.holder = holder;
    }

    @Override
    public final void accept(Object first, Object second) {
        holder.view.setVisibility(View.GONE);
    }
}
