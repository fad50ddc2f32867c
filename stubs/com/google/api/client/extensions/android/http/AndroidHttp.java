// Stand-in for the Google API client for Android (not served): the transport factory.
package com.google.api.client.extensions.android.http;

import com.google.api.client.http.HttpTransport;

public final class AndroidHttp {
    private AndroidHttp() {
    }

    public static HttpTransport newCompatibleTransport() {
        return new HttpTransport();
    }
}
