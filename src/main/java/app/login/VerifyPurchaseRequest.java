/*
 * Pairs a PurchaseGoldRequest built from the purchase details with a parser for the server's
 * reply, as a RequestResponseConverter. The request is built once in the constructor, and
 * getRequest returns that same instance on every call.
 */
package app.login;

import at.dradatro.server.comm.resources.data.gold.PurchaseGoldRequest;
import at.dradatro.server.comm.resources.data.gold.v2.PurchaseGoldResponseV2;

import com.dradatro.android.webservice.Webservice;

/**
 * A gold purchase sent to the server for verification, and the parser of its answer.
 */
public final class VerifyPurchaseRequest implements RequestResponseConverter<PurchaseGoldRequest, PurchaseGoldResponseV2> {
    private final PurchaseGoldRequest request;

    public VerifyPurchaseRequest(String userId, long durationSec, String sku, String signature, float price, String receipt,
                                 long timestamp, int timezoneOffset, String packageName, String appVersion) {
        // Arguments pass through in the order PurchaseGoldRequest's constructor takes them.
        // Several share a type, so reordering either side would swap fields without a compile
        // error.
        this.request = new PurchaseGoldRequest(userId, durationSec, sku, signature, price, receipt, timestamp, timezoneOffset, packageName, appVersion);
    }

    @Override
    public PurchaseGoldRequest getRequest() {
        return this.request;
    }

    @Override
    public PurchaseGoldResponseV2 parseResponse(String str) {
        // Delegates JSON decoding to Webservice.parseJson with the V2 response type.
        return Webservice.parseJson(str, PurchaseGoldResponseV2.class);
    }
}
