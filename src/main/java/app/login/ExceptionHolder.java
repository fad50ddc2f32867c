/*
 * Wraps an exception and replaces null with an "Unknown reason" exception, so the field is never
 * null.
 */
package app.login;

public class ExceptionHolder {
    public final Exception exception;

    public ExceptionHolder(Exception exception) {
        if(exception == null)
            this.exception = new Exception("Unknown reason");
        else
            this.exception = exception;
    }
}
