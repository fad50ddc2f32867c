/*
 * What the REST client reads to address its requests: base URL, API configuration and the current
 * user's access token.
 */
package app.login;

/**
 * Server address, request headers and user token for the app's REST client.
 */
public interface NetworkConfiguration {
    String getBaseUrl();

    ApiConfig getApiConfig();

    /**
     * The logged-in user's bearer token, or null / empty when there is none.
     */
    String getAccessToken();
}
