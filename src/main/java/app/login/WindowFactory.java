/*
 * Static factories that check their arguments before building Triggers values, plus a shared
 * default Triggers.Defaults instance.
 */
package app.login;

import android.support.annotation.NonNull;

import java.util.List;

public final class WindowFactory {
	
	public static final Triggers.Defaults DEFAULT = new Triggers.Defaults();
	
	/**
	 * Accepts an empty range: window(0, 0) passes both checks, window(-1, 2) fails the start check
	 * and window(5, 3) fails the order check.
	 */
	public static Triggers.Window window(int windowStart, int windowEnd) {
		if (windowStart < 0) {
			throw new IllegalArgumentException("Window start can't be less than 0");
		}
		if (windowEnd < windowStart) {
			throw new IllegalArgumentException("Window end can't be less than window start");
		}
		return new Triggers.Window(windowStart, windowEnd);
	}
	
	public static Triggers.UriSource uris(@NonNull List<UriKey> keys) {
		// The explicit null check is needed because @NonNull is not enforced at run time; an empty
		// list is rejected as well.
		if (keys == null || keys.isEmpty()) {
			throw new IllegalArgumentException("Uris must not be null or empty.");
		}
		return new Triggers.UriSource(keys);
	}
}
