/*
 * Implements RequestResponseConverter for session sync. getRequest builds a new server request
 * object from the stored user id on each call, and parseResponse turns the JSON text into a
 * SyncSessionResponse through Webservice.parseJson. This class shares its simple name with the
 * server request type, so that type is written fully qualified.
 */
package app.login;

import at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionResponse;

import com.dradatro.android.webservice.Webservice;

/**
 * Converter of the session sync call: asks for the sessions of one user and parses the answer.
 */
public final class SyncSessionRequest implements RequestResponseConverter<at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionRequest, SyncSessionResponse> {
    private final long userId;

    public SyncSessionRequest(long userId) {
        this.userId = userId;
    }

    @Override
    public at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionRequest getRequest() {
        return new at.dradatro.server.comm.resources.data.sportsession.v2.SyncSessionRequest(this.userId);
    }

    @Override
    public SyncSessionResponse parseResponse(String response) {
        return Webservice.parseJson(response, SyncSessionResponse.class);
    }
}
