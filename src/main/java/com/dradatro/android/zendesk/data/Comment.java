/*
 * Holds a ticket comment's text and visibility; isPublic stays null until set, because it is a
 * boxed Boolean.
 */
package com.dradatro.android.zendesk.data;

/**
 * A Zendesk ticket comment: its text, and whether the requester sees it.
 */
public class Comment {
    private String body;
    private Boolean isPublic;

    public void setBody(String body) {
        this.body = body;
    }

    public void setPublic(Boolean isPublic) {
        this.isPublic = isPublic;
    }
}
