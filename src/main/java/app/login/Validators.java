/*
 * Holder for input checks. Its nested EmailValidator only re-exports Android's built-in e-mail
 * address pattern and cannot be instantiated.
 */
package app.login;

import java.util.regex.Pattern;

/**
 * Input validators; EmailValidator holds the e-mail address pattern.
 */
public final class Validators {
    private Validators() {
    }

    public static final class EmailValidator {
        public static final Pattern EMAIL_PATTERN = android.util.Patterns.EMAIL_ADDRESS;

        private EmailValidator() {
        }
    }
}
