/*
 * Static forwards to Kotlin's Intrinsics. checkNotNull throws when the value is null, and areEqual
 * compares two possibly-null objects with equals, counting two nulls as equal.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null and equality checks (kotlin.jvm.internal.Intrinsics) under the name the Adjust tracker parameters use.
 */
public final class NullSafety {
    private NullSafety() {
    }

    public static void checkNotNull(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
