package app.login;

/**
 * Information about the response a CrmResult came from.
 */
public class ResponseInfo {
}
