/*
 * Implementations add entries to the caller's map in place, so the map passed must be mutable.
 */
package app.login;

import java.util.Map;

/**
 * Adds its parameters to a tracking call's parameters.
 */
public interface ParamsProvider {
    void provideParams(Map<String, String> params);
}
