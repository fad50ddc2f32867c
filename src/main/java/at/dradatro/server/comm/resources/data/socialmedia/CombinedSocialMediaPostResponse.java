/*
 * Groups one post response per network. The one-argument constructor puts the same instance into
 * two of the three slots and leaves facebook null, while the no-argument constructor leaves all
 * three null.
 */
package at.dradatro.server.comm.resources.data.socialmedia;

import java.io.Serializable;

/**
 * Per-network post texts and links for a shared session.
 */
public class CombinedSocialMediaPostResponse implements Serializable {
    private SocialMediaPostResponse gplus;
    private SocialMediaPostResponse facebook;
    private SocialMediaPostResponse twitter;

    public CombinedSocialMediaPostResponse() {
    }

    /** A post made on the device: the same text for the apps (the G+ part) and Twitter. */
    public CombinedSocialMediaPostResponse(SocialMediaPostResponse post) {
        this.gplus = post;
        // Same instance as gplus, not a copy, so both getters return the identical object; Java
        // serialization keeps that sharing within one stream.
        this.twitter = post;
    }

    public SocialMediaPostResponse getGplus() {
        return gplus;
    }

    public SocialMediaPostResponse getFacebook() {
        return facebook;
    }

    public SocialMediaPostResponse getTwitter() {
        return twitter;
    }
}
