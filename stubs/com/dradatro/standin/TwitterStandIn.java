// Stand-in for Twitter (not served): its OAuth authorize page address, the exchange of the page's verifier for the user's access token, and status updates kept in memory.
package com.dradatro.standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Twitter's OAuth login and status update. The authorize page ({@link #authorizeUrl(String)}, not
 * loaded here) ends by opening {@link #CALLBACK_URL}?oauth_token=&lt;request token&gt;&amp;oauth_verifier=&lt;screen
 * name of the user who allowed the app&gt; when the user allows it, or ?denied=&lt;request token&gt; when not.
 * {@link #accessToken(String, String)} turns a request token and its verifier into that user's token;
 * {@link #updateStatus(String, String, String)} posts with it (error 89 for a token it did not give).
 */
public final class TwitterStandIn {
    public static final String AUTHORIZE_URL = "https://api.twitter.standin.invalid/oauth/authorize";
    public static final String CALLBACK_URL = "https://login.dradatro.standin.invalid/twitter/callback";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<String> REQUEST_TOKENS = new ArrayList<>();
    /** Access token to {secret, screen name}. */
    private static final Map<String, String[]> ACCESS_TOKENS = new HashMap<>();
    /** Screen name to the user's statuses, oldest first. */
    private static final Map<String, List<String>> TIMELINES = new HashMap<>();

    private TwitterStandIn() {
    }

    /** An access token with its secret and the screen name of its user. */
    public static final class AccessToken {
        public final String token;
        public final String tokenSecret;
        public final String screenName;

        AccessToken(String token, String tokenSecret, String screenName) {
            this.token = token;
            this.tokenSecret = tokenSecret;
            this.screenName = screenName;
        }
    }

    /** A failed call: Twitter's error code and message. */
    public static final class TwitterException extends Exception {
        public final int errorCode;

        TwitterException(int errorCode, String message) {
            super(message);
            this.errorCode = errorCode;
        }
    }

    /** A new request token (the first step of the OAuth login). */
    public static synchronized String requestToken() {
        String token = "request-" + randomHex();
        REQUEST_TOKENS.add(token);
        return token;
    }

    public static String authorizeUrl(String requestToken) {
        return AUTHORIZE_URL + "?oauth_token=" + requestToken;
    }

    /** The access token for an allowed request token (used once), or null for an unknown token or empty verifier. */
    public static synchronized AccessToken accessToken(String requestToken, String verifier) {
        if (verifier == null || verifier.isEmpty() || !REQUEST_TOKENS.remove(requestToken)) {
            return null;
        }
        // The verifier is taken as the allowing user's screen name, unlike Twitter, whose
        // oauth_verifier is an opaque code.
        AccessToken token = new AccessToken("access-" + randomHex(), randomHex(), verifier);
        ACCESS_TOKENS.put(token.token, new String[]{token.tokenSecret, token.screenName});
        return token;
    }

    /** Posts a status for the token's user and returns its number among the user's statuses. */
    public static synchronized long updateStatus(String token, String tokenSecret, String text) throws TwitterException {
        String[] user = token == null ? null : ACCESS_TOKENS.get(token);
        if (user == null || !user[0].equals(tokenSecret)) {
            throw new TwitterException(89, "Invalid or expired token.");
        }
        List<String> timeline = TIMELINES.computeIfAbsent(user[1], k -> new ArrayList<>());
        timeline.add(text);
        // The number returned is the status's position in that user's timeline (1 for the first),
        // unlike Twitter, whose status ids are unique across all users.
        return timeline.size();
    }

    /** The statuses the user has posted, oldest first. */
    public static synchronized List<String> statuses(String screenName) {
        List<String> timeline = TIMELINES.get(screenName);
        return timeline == null ? new ArrayList<String>() : new ArrayList<>(timeline);
    }

    private static String randomHex() {
        byte[] b = new byte[12];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
