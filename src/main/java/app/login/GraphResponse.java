/*
 * Immutable result of one Graph request, with parsed JSON in whichever form the body had and an
 * optional Error. Any field may be null; this class does not check that body and error exclude
 * each other.
 */
package app.login;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of a Facebook Graph request: the raw body and its JSON, or an error.
 */
public final class GraphResponse {
    public final String rawResponse;
    public final JSONObject jsonObject;
    public final JSONArray jsonArray;
    public final Error error;

    public GraphResponse(String rawResponse, JSONObject jsonObject, JSONArray jsonArray, Error error) {
        this.rawResponse = rawResponse;
        this.jsonObject = jsonObject;
        this.jsonArray = jsonArray;
        this.error = error;
    }

    /** A Graph error: its code (ˊ), message (errorMessage, also ᐝ) and exception. */
    public static final class Error {
        public final int ˊ;
        public final String errorMessage;
        public final String ᐝ;
        public final Exception exception;

        public Error(int code, String errorMessage, Exception exception) {
            this.ˊ = code;
            this.errorMessage = errorMessage;
            // The same message is stored in both fields, so they always agree.
            this.ᐝ = errorMessage;
            this.exception = exception;
        }
    }
}
