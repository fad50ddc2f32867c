// Stand-in for the Google API client for Android (not served): the HTTP transport handed to an API service; the stand-in services make no HTTP calls.
package com.google.api.client.http;

public class HttpTransport {
}
