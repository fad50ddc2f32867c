/*
 * Holds the user id of a docomo account, and does nothing else. It is Serializable so it can be
 * put into an Intent, such as the "docomoProfile" extra.
 */
package com.dradatro.android.common.ui.activities;

import java.io.Serializable;

/**
 * The docomo account a docomo login returned.
 */
public final class DocomoProfile implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String userId;

    public DocomoProfile(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }
}
