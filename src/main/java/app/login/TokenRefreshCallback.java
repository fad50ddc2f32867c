/*
 * Callback that passes its stored push token to each provider it is invoked with by calling
 * setPushToken, with no logging and no Completable.
 */
package app.login;

import kotlin.jvm.internal.Lambda;

public final class TokenRefreshCallback extends Lambda implements Callback {
    @Override
    public final Object invoke(Object argument) {
        PushProviderResolver provider = (PushProviderResolver) argument;
        Preconditions.checkNotNullParameter(provider, "provider");
        provider.setPushToken(token);
        return UnitResult.INSTANCE;
    }


    public TokenRefreshCallback(String token) {
        super(1);
        this.token = token;
    }

    final String token;
}
