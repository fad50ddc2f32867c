/*
 * Copies the result of a session upload into a sharing request: caching is turned off and the
 * server session id is added as the sportSessionId parameter.
 */
package app.login;

import at.dradatro.server.comm.resources.data.sportsession.RunSessionUploadResponse;

final class SessionUploadPayload implements SharingConfigurable {

    private final RunSessionUploadResponse response;

    @Override
    public void configure(SharingInfo sharingInfo) {
        RunSessionUploadResponse response = this.response;
        sharingInfo.cacheable = false;
        final Long runSessionId = response.getRunSessionId();
        sharingInfo.parameters.put("sportSessionId", runSessionId);

    }

    SessionUploadPayload(RunSessionUploadResponse response) {
        this.response = response;
    }

}
