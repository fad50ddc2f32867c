/*
 * Resolves names for a request state, possibly returning null.
 */
package app.login;

import android.support.annotation.Nullable;

import java.util.List;

public interface ResultProvider {
    @Nullable List<String> resolveNames(RequestState currentRequest);
}
