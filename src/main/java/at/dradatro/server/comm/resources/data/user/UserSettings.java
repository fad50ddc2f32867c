/*
 * Read-only pair of boxed partner connection flags, each null until filled, so test them with
 * Boolean.TRUE.equals.
 */
package at.dradatro.server.comm.resources.data.user;

/**
 * Partner connections of the user.
 */
public class UserSettings {
    private Boolean myFitnessPalConnected;
    private Boolean garminConnected;

    public Boolean getMyFitnessPalConnected() {
        return myFitnessPalConnected;
    }

    public Boolean getGarminConnected() {
        return garminConnected;
    }
}
