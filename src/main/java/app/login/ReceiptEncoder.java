/*
 * Static-only helper; encode reads only the first length bytes, so a partly filled buffer can be
 * passed.
 */
package app.login;

import android.util.Base64;

/**
 * Encodes receipt bytes for sending: Base64 without line breaks.
 */
public final class ReceiptEncoder {
    private ReceiptEncoder() {
    }

    public static String encode(byte[] bytes, int length) {
        return Base64.encodeToString(bytes, 0, length, Base64.NO_WRAP);
    }
}
