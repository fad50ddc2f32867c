package app.login;

/**
 * Receives a loaded payload through deliver; errors go to handleError.
 */
public abstract class LoadCallback {
    public abstract void deliver(ResultPayload payload);

    /**
     * Handles an error. By default the stack trace is printed; subclasses may override this.
     */
    public void handleError(Exception exception) {
        exception.printStackTrace();
    }

}
