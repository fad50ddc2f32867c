/*
 * Abstract value with a boxed Long timestamp and a readiness flag.
 */
package app.login;

public abstract class TimedValue {

    public abstract Long getTimestamp();

    public abstract boolean isReady();
}
