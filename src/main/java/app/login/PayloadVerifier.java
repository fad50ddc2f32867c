/*
 * Implementations report whether signature is valid for exactly this signedData.
 */
package app.login;

/**
 * Checks the store's signature over a purchase's data.
 */
public interface PayloadVerifier {
    boolean verify(String signedData, String signature);
}
