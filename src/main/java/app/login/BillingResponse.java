/*
 * Maps the integer codes returned by billing calls to named constants, each with readable text.
 * fromCode searches values() in declaration order and falls back to IABHELPER_UNKNOWN_ERROR.
 * getDescription builds "code:text" on top of fromCode. Code 2 and code -1007 have no constant, so
 * they take the fallback.
 */
package app.login;

/**
 * Response codes of the store's billing service (0 and up) and of the billing client itself
 * (negative).
 */
public enum BillingResponse {
    OK(0, "OK"),
    USER_CANCELED(1, "User canceled"),
    BILLING_UNAVAILABLE(3, "Billing unavailable"),
    ITEM_UNAVAILABLE(4, "Item unavailable"),
    DEVELOPER_ERROR(5, "Developer error"),
    ERROR(6, "Error"),
    ITEM_ALREADY_OWNED(7, "Item already owned"),
    IABHELPER_REMOTE_EXCEPTION(-1001, "Remote exception during initialization"),
    IABHELPER_BAD_RESPONSE(-1002, "Bad response received"),
    IABHELPER_VERIFICATION_FAILED(-1003, "Purchase signature verification failed"),
    IABHELPER_SEND_INTENT_FAILED(-1004, "Send intent failed"),
    IABHELPER_USER_CANCELLED(-1005, "User cancelled"),
    IABHELPER_UNKNOWN_PURCHASE_RESPONSE(-1006, "Unknown purchase response"),
    IABHELPER_UNKNOWN_ERROR(-1008, "Unknown error"),
    IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE(-1009, "Subscriptions not available"),
    IABHELPER_DISPOSED(-1010, "Billing client disposed");

    public final int code;
    private final String description;

    BillingResponse(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * The response with this code; unknown codes give IABHELPER_UNKNOWN_ERROR.
     */
    public static BillingResponse fromCode(int code) {
        // This is a linear scan over every constant. The first constant with a matching code wins,
        // and no two constants share a code.
        for (BillingResponse response : values()) {
            if (response.code == code) {
                return response;
            }
        }
        return IABHELPER_UNKNOWN_ERROR;
    }

    /**
     * E.g. "1:User canceled"; an unknown code gives "<code>:Unknown".
     */
    public static String getDescription(int code) {
        BillingResponse response = fromCode(code);
        // The equality check tells a real match from the fallback. For code 2, fromCode gives
        // IABHELPER_UNKNOWN_ERROR, whose code -1008 is not 2, so the text is "2:Unknown". Code
        // -1008 itself gives "-1008:Unknown error".
        return code + ":" + (response.code == code ? response.description : "Unknown");
    }
}
