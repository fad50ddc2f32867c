/*
 * Immutable value holding the fully qualified class name of the login activity, stored exactly as
 * given, null included.
 */
package com.dradatro.android.common;

/**
 * Which screens the login flow uses.
 */
public final class SessionSettings {

    private final String loginActivityClassName;

    public SessionSettings(String loginActivityClassName) {
        this.loginActivityClassName = loginActivityClassName;
    }

    public String getLoginActivityClassName() {
        return this.loginActivityClassName;
    }
}
