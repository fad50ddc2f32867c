/*
 * Four independent String fields, one for each state name that
 * GamificationResponseResourceStateReached also uses. Each may be null, and none is checked to be
 * a valid URL.
 */
package at.dradatro.server.comm.resources.data.gamification;

/**
 * Base URLs of a badge image for each state.
 */
public class GamificationResponseResourceStateAssetBaseUrls {

    private String awarded;
    private String hidden;
    private String secret;
    private String visible;

    public String getAwarded() {
        return awarded;
    }

    public void setAwarded(String awarded) {
        this.awarded = awarded;
    }

    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public String getSecret() {
        return secret;
    }

    /**
     * Stores the value as given, like the other setters; no URL is derived from another.
     */
    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }
}
