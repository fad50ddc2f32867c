// Stand-in for the Google API client for Android (not served): the JSON factory handed to an API service.
package com.google.api.client.json;

public class JsonFactory {
}
