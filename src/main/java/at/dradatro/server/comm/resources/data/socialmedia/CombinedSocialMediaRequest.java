package at.dradatro.server.comm.resources.data.socialmedia;

/**
 * Session post to share on several social networks at once.
 */
public class CombinedSocialMediaRequest {
}
