// Stand-in for the DashClock extension API (not served): the data an extension publishes (fluent setters, and the getters the host reads).
package com.google.android.apps.dashclock.api;

import android.content.Intent;

public class ExtensionData {
    private boolean visible;
    private int icon;
    private String status;
    private String expandedTitle;
    private String expandedBody;
    private Intent clickIntent;

    public ExtensionData visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public ExtensionData icon(int icon) {
        this.icon = icon;
        return this;
    }

    public ExtensionData status(String status) {
        this.status = status;
        return this;
    }

    public ExtensionData expandedTitle(String expandedTitle) {
        this.expandedTitle = expandedTitle;
        return this;
    }

    public ExtensionData expandedBody(String expandedBody) {
        this.expandedBody = expandedBody;
        return this;
    }

    public ExtensionData clickIntent(Intent clickIntent) {
        this.clickIntent = clickIntent;
        return this;
    }

    public boolean visible() {
        return visible;
    }

    public int icon() {
        return icon;
    }

    public String status() {
        return status;
    }

    public String expandedTitle() {
        return expandedTitle;
    }

    public String expandedBody() {
        return expandedBody;
    }

    public Intent clickIntent() {
        return clickIntent;
    }
}
