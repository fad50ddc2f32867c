// Stand-in for the Facebook SDK (not served): the logged-in user's profile, kept in memory; the Graph stand-in
// answers /me from it.
package com.facebook;

public final class Profile {
    private static Profile current;

    public final String id;
    public final String firstName;
    public final String lastName;
    public final String email;

    public Profile(String id, String firstName, String lastName, String email) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    public static synchronized Profile getCurrentProfile() {
        return current;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        // Kept only in memory here, unlike the SDK, which also caches the current profile.
        current = profile;
    }
}
