/*
 * Static checks on what the user typed, done before a login or profile step.
 */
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

    /** A birthday is given (Google login's profile checks). */
    public static boolean isValid(Long birthday) {
        // Delegates unchanged; the rules live in UserDataValidator.
        return UserDataValidator.isBirthdayValid(birthday);
    }

    /** A gender is given (Google login's profile checks). */
    public static boolean isValidString(String gender) {
        return UserDataValidator.isGenderValid(gender);
    }
}
