/*
 * Checks a purchase signature against the RSA public key in BillingHelper.key. The key is
 * Base64-decoded as an X.509 encoded key, and the Base64 signature is verified with SHA1withRSA
 * over the UTF-8 bytes of signedData.
 */
package app.login;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public final class BillingHelperPayloadVerifier implements PayloadVerifier {
    final BillingHelper billingHelper;

    public BillingHelperPayloadVerifier(BillingHelper helper) {
        this.billingHelper = helper;
    }

    @Override
    public final boolean verify(String signedData, String signature) {
        String base64Key = this.billingHelper != null ? this.billingHelper.key : null;
        // A null helper or any empty input fails before the crypto APIs are touched.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(base64Key)) {
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(base64Key, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(signatureBytes);
        } catch (Exception e) {
            return false;
        }
    }
}
