// Stand-in for Google Play services (not served): an OAuth scope name.
package com.google.android.gms.common.api;

public final class Scope {
    public final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
