package app.login;

import java.util.Map;

/**
 * A helper to build playback options.
 */
public final class PlayerOptions {

    /**
     * Adds the autoplay and inline options to the supplied map.
     */
    public static void putPlaybackOptions(Map<String, String> options, boolean autoplay, boolean nativeControls) {
        // Booleans are written as "1" or "0", overwriting any existing values under these keys.
        options.put("autoplay", autoplay ? "1" : "0");
        options.put("inline", nativeControls ? "1" : "0");
    }
}
