// Stand-in for the Facebook SDK (not served): shared content with its link.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent<P extends ShareContent, E extends ShareContent.Builder> {
    public final Uri contentUrl;

    protected ShareContent(Builder<P, E> builder) {
        this.contentUrl = builder.contentUrl;
    }

    public abstract static class Builder<P extends ShareContent, E extends Builder> {
        Uri contentUrl;

        @SuppressWarnings("unchecked")
        public E setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return (E) this;
        }

        public abstract P build();
    }
}
