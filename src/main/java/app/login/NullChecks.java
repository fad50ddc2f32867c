/*
 * Static helpers that forward to RxJava's ObjectHelper.requireNonNull. Both methods behave the
 * same and return the value unchanged when it is non-null, so they can be used inside assignments.
 */
package app.login;

import io.reactivex.internal.functions.ObjectHelper;

/**
 * RxJava's argument null checks (ObjectHelper) under the project's name: a null value throws
 * NullPointerException with the given message.
 */
public final class NullChecks {
    private NullChecks() {
    }

    public static <T> T requireNonNull(T value, String message) {
        return ObjectHelper.requireNonNull(value, message);
    }

    public static <T> T checkNotNull(T value, String message) {
        return ObjectHelper.requireNonNull(value, message);
    }
}
