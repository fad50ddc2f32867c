/*
 * Delegates to Kotlin's split with ignoreCase false and limit 0, meaning no limit; e.g. a,,b split
 * on a comma gives a, an empty string and b.
 */
package app.login;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Splits text at any of the given delimiters, keeping empty parts (Kotlin's split).
 */
public final class StringSplitter {
    private StringSplitter() {
    }

    public static List<String> split(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }
}
