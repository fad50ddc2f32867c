/*
 * Holds the fields of a new support ticket, each filled by its own setter. The first comment and
 * the requester are separate Comment and UserInfo objects, and every field stays null until its
 * setter is called.
 */
package com.dradatro.android.zendesk.data;

import java.util.List;

/**
 * A Zendesk support ticket: subject, tags, first comment and requester.
 */
public class Ticket {
    private String subject;
    private List<String> tags;
    private Comment comment;
    private UserInfo requester;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setRequester(UserInfo requester) {
        this.requester = requester;
    }
}
