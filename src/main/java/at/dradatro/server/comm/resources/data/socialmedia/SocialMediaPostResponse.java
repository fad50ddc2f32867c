/*
 * One network's post: a message, a url and a nested Post holding course and link urls. Both
 * classes are Serializable, so a whole response can be written with Java serialization.
 */
package at.dradatro.server.comm.resources.data.socialmedia;

import java.io.Serializable;

/**
 * Text and link to post on one social network.
 */
public class SocialMediaPostResponse implements Serializable {
    private String url;
    private String message;
    private Post post;

    public SocialMediaPostResponse() {
    }

    /** A text without a link. */
    public SocialMediaPostResponse(String message) {
        // Leaves url and post null, so callers must check them before use.
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }

    public Post getPost() {
        return post;
    }

    /**
     * Urls of the posted objects.
     */
    public static class Post implements Serializable {
        /**
         * Serializable along with its parent; without it, serializing a response with a non-null
         * post would throw NotSerializableException.
         */
        private String course;
        private String link;

        public String getCourse() {
            return course;
        }

        public String getLink() {
            return link;
        }
    }
}
