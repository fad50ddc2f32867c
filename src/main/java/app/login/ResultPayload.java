package app.login;

/**
 * A loaded payload, handed to LoadCallback.deliver.
 */
public class ResultPayload {
}
