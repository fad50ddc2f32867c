/*
 * Converter that builds the gamification request from one stored server timestamp and turns the
 * JSON reply into a GamificationResponse.
 */
package app.login;

import at.dradatro.server.comm.resources.data.gamification.GamificationResponse;

import com.dradatro.android.webservice.Webservice;

/**
 * Converter of the gamification call: asks for the state changed since the given server time and
 * parses the records and badges.
 */
public final class GamificationRequest implements RequestResponseConverter<at.dradatro.server.comm.resources.data.gamification.GamificationRequest, GamificationResponse> {
    /**
     * Sent to the server exactly as given; this class does not check or convert it.
     */
    private final long lastUpdatedAt;

    public GamificationRequest(long lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    /**
     * The server class has the same simple name as this class, so it must be written with its full
     * package name here.
     */
    @Override
    public at.dradatro.server.comm.resources.data.gamification.GamificationRequest getRequest() {
        return new at.dradatro.server.comm.resources.data.gamification.GamificationRequest(this.lastUpdatedAt);
    }

    /**
     * Parsing is left entirely to Webservice.parseJson.
     */
    @Override
    public GamificationResponse parseResponse(String response) {
        return Webservice.parseJson(response, GamificationResponse.class);
    }
}
