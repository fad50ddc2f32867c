/*
 * Converts between JSON strings and instances of one class, using a fresh Gson on every call
 * routed through the New Relic instrumentation wrapper.
 */
package app.login;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

public final class GsonDataMapper<T> implements DataMapper<T> {

    private Class<T> dataClass;

    public GsonDataMapper(Class<T> clazz) {
        dataClass = clazz;
    }

    @Override
    public final T deserialize(String json) {
        // Null or empty input, and any parse failure below, yield null instead of an exception. A
        // failure is only logged with the target class.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            Gson gson = new Gson();
            return GsonInstrumentation.fromJson(gson, json, dataClass);
        } catch (Exception ex) {
            Logger.forTag("GsonDataMapper").error("Could not deserialize json of type " + dataClass);
            return null;
        }
    }

    @Override
    public final String serialize(T object) {
        Gson gson = new Gson();
        return GsonInstrumentation.toJson(gson, object);
    }
}
