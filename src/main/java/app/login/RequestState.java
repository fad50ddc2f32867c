/*
 * Read-only state of a request: the request itself, status, cache parameters, optional extras,
 * name, title, sizes, and visible and enabled flags.
 */
package app.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface RequestState {
    @NonNull Request getRequest();

    int getStatus();

    @NonNull CachePolicy getParams();

    @Nullable Bundle getExtras();

    @NonNull String getName();

    @NonNull String getTitle();

    int[] getSizes();

    boolean isVisible();

    boolean isEnabled();
}
