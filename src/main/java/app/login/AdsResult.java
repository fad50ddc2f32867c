/*
 * Result of type ADS that passes the given response info up to the CrmResult base.
 */
package app.login;

public final class AdsResult extends CrmResult {
    public AdsResult(ResponseInfo info) {
        super(Type.ADS, info);
    }
}
