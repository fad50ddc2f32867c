/*
 * Holds the requester's email and name; both stay null until their setters are called.
 */
package com.dradatro.android.zendesk.data;

/**
 * The requester of a Zendesk ticket.
 */
public class UserInfo {
    private String email;
    private String name;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }
}
