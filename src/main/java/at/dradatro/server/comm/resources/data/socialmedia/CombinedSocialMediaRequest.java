/*
 * Write-only request body: a session id, the message and the list of target network names, each
 * set through its own setter.
 */
package at.dradatro.server.comm.resources.data.socialmedia;

import java.util.List;

/**
 * Session post to share on several social networks at once.
 */
public class CombinedSocialMediaRequest {
    private Long runSessionId;
    private String message;
    private List<String> networks;

    public void setRunSessionId(Long runSessionId) {
        this.runSessionId = runSessionId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show up here.
     */
    public void setNetworks(List<String> networks) {
        this.networks = networks;
    }
}
