/*
 * Four boxed Long values, one for each state name that
 * GamificationResponseResourceStateAssetBaseUrls also uses. A null means no time is stored for
 * that state.
 */
package at.dradatro.server.comm.resources.data.gamification;

/**
 * Times at which a gamification resource reached each state.
 */
public class GamificationResponseResourceStateReached {

    /**
     * Long rather than long, so an unset time stays null instead of reading as zero.
     */
    private Long awarded;
    private Long hidden;
    private Long secret;
    private Long visible;

    public Long getAwarded() {
        return awarded;
    }

    public void setAwarded(Long awarded) {
        this.awarded = awarded;
    }

    public Long getHidden() {
        return hidden;
    }

    public void setHidden(Long hidden) {
        this.hidden = hidden;
    }

    public Long getSecret() {
        return secret;
    }

    public void setSecret(Long secret) {
        this.secret = secret;
    }

    public Long getVisible() {
        return visible;
    }

    public void setVisible(Long visible) {
        this.visible = visible;
    }
}
