/*
 * Pairs the server's post response with the image url. Both references are final and set only in
 * the constructor, so every receiver of the sticky event gets the same pair.
 */
package app.login;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;

/**
 * Answer of the sharing service (sticky EventBus event): the server's posts per network and the
 * shared image's url.
 */
public final class SharingResponseEvent {
    public final CombinedSocialMediaPostResponse response;
    public final String imageUrl;

    public SharingResponseEvent(CombinedSocialMediaPostResponse response, String imageUrl) {
        this.response = response;
        this.imageUrl = imageUrl;
    }
}
