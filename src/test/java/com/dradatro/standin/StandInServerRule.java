/*
 * A JUnit class rule that starts a StandInServer before a class's tests and sets both base-URL
 * properties to its address, then stops it and clears them afterwards.
 */
package com.dradatro.standin;

import org.junit.rules.ExternalResource;

/**
 * Test support: runs the stand-in server for a test class and points the app at it
 * (`net.base.url`, and Zendesk's `zendesk.base.url`), as the start command does.
 */
public final class StandInServerRule extends ExternalResource {
    private StandInServer server;

    @Override
    protected void before() throws Exception {
        server = StandInServer.start();
        System.setProperty("net.base.url", server.getBaseUrl());
        System.setProperty("zendesk.base.url", server.getBaseUrl());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("net.base.url");
        System.clearProperty("zendesk.base.url");
    }

    /**
     * Non-null only between before and after; tests use it for the base URL.
     */
    public StandInServer get() {
        return server;
    }
}
