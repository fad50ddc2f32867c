/*
 * Immutable header list built through Builder, which checks each pair against OkHttp's own rules
 * before storing it. findValue works on any flat list of this shape.
 */
package app.login;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

/**
 * HTTP headers as a flat list of alternating names and values, in the order they were added.
 */
public final class WebHeaders {
    public final List<String> namesAndValues;

    public WebHeaders(Builder builder) {
        // Copied, so later changes to the builder do not reach these headers.
        this.namesAndValues = Collections.unmodifiableList(new ArrayList<>(builder.namesAndValues));
    }

    /**
     * The value of the last header with this name, compared case-insensitively; null when absent.
     */
    public static String findValue(List<String> namesAndValues, String name) {
        // Scans from the last pair backwards, so the latest duplicate wins. Example: for
        // ["Accept","a","accept","b"], a lookup of "ACCEPT" starts at index 2 and returns "b".
        for (int i = namesAndValues.size() - 2; i >= 0; i -= 2) {
            if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                return namesAndValues.get(i + 1);
            }
        }
        return null;
    }

    public static final class Builder {
        public final List<String> namesAndValues = new ArrayList<>(20);

        /**
         * Adds the header after checking it; the value is stored trimmed.
         */
        public Builder add(String name, String value) {
            // The check runs on the untrimmed value, and only the value is trimmed afterwards; the
            // name is stored as given.
            checkNameAndValue(name, value);
            namesAndValues.add(name);
            namesAndValues.add(value.trim());
            return this;
        }

        /**
         * Throws NullPointerException for a null name or value and IllegalArgumentException for an
         * empty name or characters a header may not hold, as OkHttp's Headers.Builder.add does.
         */
        public static void checkNameAndValue(String name, String value) {
            // Builds a throwaway OkHttp builder purely for its checks and discards it.
            new Headers.Builder().add(name, value);
        }
    }
}
