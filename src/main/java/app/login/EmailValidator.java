package app.login;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks that a typed e-mail address has the form of an address.
 */
public final class EmailValidator {
    private EmailValidator() {
    }

    public static boolean isValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
