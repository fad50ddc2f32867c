/*
 * Offers subclasses and callers a static JSON parse that passes the body and the target class to
 * Webservice.parseJson unchanged.
 */
package app.login;

import com.dradatro.android.webservice.Webservice;

/**
 * JSON helper base of the request factories: parses server bodies with Gson.
 */
public class BadgesRequestFactory {

    /**
     * Parses json into cls; null for an empty body or a parse failure (see Webservice.parseJson).
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return Webservice.parseJson(json, cls);
    }
}
