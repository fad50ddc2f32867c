package at.dradatro.server.comm.resources.data.socialmedia;

import java.io.Serializable;

/**
 * Per-network post texts and links for a shared session.
 */
public class CombinedSocialMediaPostResponse implements Serializable {
    private SocialMediaPostResponse gplus;
    private SocialMediaPostResponse facebook;

    public SocialMediaPostResponse getGplus() {
        return gplus;
    }

    public SocialMediaPostResponse getFacebook() {
        return facebook;
    }
}
