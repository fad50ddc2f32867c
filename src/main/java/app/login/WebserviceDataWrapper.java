/*
 * Shared JSON-to-object helper for the converters: null or empty text gives null, and any parse
 * exception is logged and also returns null, so callers must handle a null result.
 */
package app.login;

import android.util.Log;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

public final class WebserviceDataWrapper {
    protected static <T> T unmarshall(final String s, final Class<T> clazz) {
        if (s == null || s.equals("")) {
            return null;
        }
        try {
            return GsonInstrumentation.fromJson(new Gson(), s, clazz);
        }
        catch (Exception ex) {
            Log.e("LoginWebserviceDataWrap", "unmarshall::Ex", (Throwable)ex);
            return null;
        }
    }
}
