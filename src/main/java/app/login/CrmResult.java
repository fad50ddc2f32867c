/*
 * Base class for CRM call results. Each result carries a type tag and the ResponseInfo it came
 * from.
 */
package app.login;

/**
 * Result of a CRM call: its type and the response it came from.
 */
public abstract class CrmResult {
    /**
     * ADS is a successful result with ads, and ERROR is a failure.
     */
    public enum Type {
        ADS,
        ERROR
    }

    final Type type;
    final ResponseInfo info;

    protected CrmResult(Type type, ResponseInfo info) {
        this.type = type;
        this.info = info;
    }
}
