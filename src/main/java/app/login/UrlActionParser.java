/*
 * A stateless function over the URL string; the caller acts on the returned action number and
 * token.
 */
package app.login;

import android.net.Uri;

import com.dradatro.standin.DocomoIdStandIn;

/**
 * Reads the pages the docomo web login navigates to: the redirect with a login code (action 1,
 * the code as token), the redirect with an error such as a cancel (action 2), or any other page
 * (action 0, loaded normally).
 */
public final class UrlActionParser {

    private UrlActionParser() {
    }

    /** Action and token of one URL. */
    public static final class ParsedUrl {
        public final int action;
        public final String token;

        ParsedUrl(int action, String token) {
            this.action = action;
            this.token = token;
        }
    }

    public static ParsedUrl parse(String url) {
        // A null URL is action 0; the prefix test is a plain string match done before any parsing.
        if (url == null || !url.startsWith(DocomoIdStandIn.REDIRECT_URL)) {
            return new ParsedUrl(0, null);
        }
        Uri uri = Uri.parse(url);
        String code = uri.getQueryParameter("code");
        // Example: REDIRECT_URL followed by ?code=abc gives (1, "abc"); adding &error=x or leaving
        // out code gives (2, null).
        if (code != null && uri.getQueryParameter("error") == null) {
            return new ParsedUrl(1, code);
        }
        return new ParsedUrl(2, null);
    }
}
