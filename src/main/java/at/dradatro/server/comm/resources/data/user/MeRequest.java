/*
 * Carries one optional timestamp, set through its setter and null otherwise.
 */
package at.dradatro.server.comm.resources.data.user;

/**
 * Request of the logged-in user's profile (users/me).
 */
public class MeRequest {
    private Long routesUpdatedAt;

    public void setRoutesUpdatedAt(Long routesUpdatedAt) {
        this.routesUpdatedAt = routesUpdatedAt;
    }
}
