/*
 * Static helper that shortens class names for log messages.
 */
package app.login;

import kotlin.text.StringsKt;

/**
 * Class-name helper for log messages.
 */
final class ClassNames {
    private ClassNames() {
    }

    /**
     * The part after the last '.', e.g. "app.login.UidtSetAction" gives "UidtSetAction"; a name
     * without a dot is returned whole.
     */
    static String shortName(String className) {
        // The third argument is returned when the name has no '.', which is why such a name comes
        // back whole.
        return StringsKt.substringAfterLast(className, '.', className);
    }
}
