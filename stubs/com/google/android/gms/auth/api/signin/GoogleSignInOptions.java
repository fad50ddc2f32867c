// Stand-in for Google Play services (not served): what Google sign-in is asked for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        /**
         * Ignored here, so the account gets an id token whether or not this was called.
         */
        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
