/*
 * Every field is assigned only in the constructor, and none has a getter or a setter.
 */
package at.dradatro.server.comm.resources.data.gold;

/**
 * Gold purchase sent for server verification.
 */
public class PurchaseGoldRequest {
    private String userId;
    private long durationSec;
    private String sku;
    /** The store's purchase token. */
    private String signature;
    private float price;
    /** The Base64 receipt. */
    private String receipt;
    private long timestamp;
    private int timezoneOffset;
    private String packageName;
    private String appVersion;

    /**
     * Six of the ten parameters are Strings, so swapped string arguments such as sku and signature
     * still compile. durationSec and timestamp are both long, so they can be swapped without error
     * too.
     */
    public PurchaseGoldRequest(String userId, long durationSec, String sku, String signature, float price, String receipt,
                               long timestamp, int timezoneOffset, String packageName, String appVersion) {
        this.userId = userId;
        this.durationSec = durationSec;
        this.sku = sku;
        this.signature = signature;
        this.price = price;
        this.receipt = receipt;
        this.timestamp = timestamp;
        this.timezoneOffset = timezoneOffset;
        this.packageName = packageName;
        this.appVersion = appVersion;
    }
}
