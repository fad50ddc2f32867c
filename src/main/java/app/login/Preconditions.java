/*
 * Static null and equality checks for Java code. checkNotNullParameter builds its own message
 * here, while the other methods forward to Kotlin's Intrinsics.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null and equality checks (kotlin.jvm.internal.Intrinsics) under the project's name.
 */
public final class Preconditions {
    private Preconditions() {
    }

    /**
     * Throws NullPointerException naming the parameter when value is null.
     */
    public static void checkNotNullParameter(Object value, String paramName) {
        // A non-null value passes silently. For example, a null value with paramName "user" throws
        // "Parameter specified as non-null is null: parameter user".
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        // Intrinsics throws when value is null, with a message naming the expression.
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNull(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }

    public static boolean areEqual(Object first, Object second) {
        // Compares with equals after a null check, so two nulls are equal and a null never equals
        // a non-null.
        return Intrinsics.areEqual(first, second);
    }
}
