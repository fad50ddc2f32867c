package app.login;

/**
 * Lets the owner of a provider move on, for example to another provider, when an ad cannot be
 * shown.
 */
public interface AdLoadListener {
    /**
     * Tells the client that the specified ad provider could not be activated
     */
    public void onFailed();
}
