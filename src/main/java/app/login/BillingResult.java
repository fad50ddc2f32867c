/*
 * Wraps a billing outcome. The response is resolved through fromCode, while the message keeps the
 * raw code, so an unknown code still shows up in the text.
 */
package app.login;

/**
 * Outcome of a billing operation: its response and a message.
 */
public final class BillingResult {
    public final BillingResponse response;
    public final String message;

    public BillingResult(BillingResponse response) {
        this(response.code, null);
    }

    public BillingResult(int code, String message) {
        this.response = BillingResponse.fromCode(code);
        // With a message, code 1 and "buy failed" give "buy failed (response: 1:User canceled)".
        this.message = message == null ? BillingResponse.getDescription(code) : message + " (response: " + BillingResponse.getDescription(code) + ")";
    }
}
