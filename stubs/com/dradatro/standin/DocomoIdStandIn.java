// Stand-in for docomo ID (not served): its web login page address and the exchange of the page's login code for the docomo tokens.
package com.dradatro.standin;

/**
 * The docomo ID web login. Its page (not loaded here) ends by opening
 * {@link #REDIRECT_URL}?code=&lt;docomo account id&gt; on success, or ?error=access_denied when the
 * user cancels. {@link #exchange(String)} turns a code into the docomo tokens; the token is a
 * provider token the stand-in server accepts for the "docomo" provider.
 */
public final class DocomoIdStandIn {
    public static final String LOGIN_PAGE_URL = "https://id.docomo.standin.invalid/login";
    public static final String REDIRECT_URL = "https://login.dradatro.standin.invalid/docomo/callback";

    private DocomoIdStandIn() {
    }

    /** The answer of a code exchange. */
    public static final class Tokens {
        public final String accountId;
        public final String token;
        public final String accessToken;
        public final String refreshToken;

        Tokens(String accountId) {
            this.accountId = accountId;
            this.token = StandInServer.providerToken("docomo", accountId);
            this.accessToken = "docomo-access-" + accountId;
            this.refreshToken = "docomo-refresh-" + accountId;
        }
    }

    /** The tokens of the account the code names, or null for an empty code. */
    public static Tokens exchange(String code) {
        if (code == null || code.isEmpty()) {
            return null;
        }
        // Any non-empty code is taken as the account id; a real OAuth code is opaque, single-use
        // and checked by the token endpoint.
        return new Tokens(code);
    }
}
