/*
 * Deprecated lifecycle-owner contract that only exposes its login presenter.
 */
package app.login;

import android.support.annotation.NonNull;

@Deprecated
public interface LegacyContract extends LifecycleOwner {
    @NonNull
    LoginPresenter getPresenter();
}
