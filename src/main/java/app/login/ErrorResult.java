/*
 * Result of type ERROR that keeps a numeric code and a message alongside the response info.
 */
package app.login;

public final class ErrorResult extends CrmResult {
    final int code;
    final String message;

    public ErrorResult(String message, int code, ResponseInfo info) {
        super(Type.ERROR, info);
        this.code = code;
        this.message = message;
    }
}
