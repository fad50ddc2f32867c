// Stand-in for Google Play services (not served): what kinds of saved credentials are asked for.
package com.google.android.gms.auth.api.credentials;

public final class CredentialRequest {
    public final boolean passwordLoginSupported;
    public final String[] accountTypes;

    CredentialRequest(boolean passwordLoginSupported, String[] accountTypes) {
        this.passwordLoginSupported = passwordLoginSupported;
        this.accountTypes = accountTypes;
    }

    public static final class Builder {
        private boolean passwordLoginSupported;
        private String[] accountTypes = new String[0];

        public Builder setPasswordLoginSupported(boolean supported) {
            this.passwordLoginSupported = supported;
            return this;
        }

        public Builder setAccountTypes(String... accountTypes) {
            this.accountTypes = accountTypes;
            return this;
        }

        /**
         * Builds even when nothing is asked for, where Play services throws IllegalStateException.
         */
        public CredentialRequest build() {
            return new CredentialRequest(passwordLoginSupported, accountTypes);
        }
    }
}
