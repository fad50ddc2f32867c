package app.login;

import java.util.Map;

/**
 * Contract for reporting screens, events, errors and timings with string-to-string parameter maps;
 * setScreen takes only a name.
 */
public interface EventLogger {
    void trackScreen(String name, Map<String, String> parameters);
    void setScreen(String name);
    void trackEvent(String category, Map<String, String> parameters);
    void trackError(String error, Map<String, String> fatal);
    void trackTiming(String name, Map<String, String> parameters);
}
