package app.login;

/**
 * Implemented by objects whose size can be scaled.
 */
public interface Scalable {
    /**
     * Implementations receive the scale factor as a float; no range is enforced here.
     */
    void setScale(final float scale);
}
