/*
 * Read-only profile answer: an id, a registered flag, a nested UserInfo with data and settings,
 * and a map of named ability flags. Nothing in these classes assigns a field, so each getter
 * returns null until filled.
 */
package at.dradatro.server.comm.resources.data.user;

import java.util.HashMap;

/**
 * The logged-in user's profile, settings and abilities.
 */
public class MeResponse {
    private Integer id;
    private Boolean registered;
    private UserInfo userInfo;
    /**
     * For a HashMap, get returns null both for a missing key and for a stored null, so test an
     * ability with Boolean.TRUE.equals.
     */
    private HashMap<String, Boolean> abilities;

    public Integer getId() {
        return id;
    }

    public Boolean getRegistered() {
        return registered;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public HashMap<String, Boolean> getAbilities() {
        return abilities;
    }

    /**
     * Profile data and settings of the user.
     */
    public static class UserInfo {
        private UserData userData;
        private UserSettings userSettings;

        public UserData getUserData() {
            return userData;
        }

        public UserSettings getUserSettings() {
            return userSettings;
        }
    }
}
