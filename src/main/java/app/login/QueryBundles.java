/*
 * Converts between URI parameters and Bundles of strings: fromUri merges the decoded query and
 * fragment pairs, and toQueryString joins the string values as URL-encoded key=value pairs.
 */
package app.login;

import android.net.Uri;
import android.os.Bundle;

import java.net.URLDecoder;
import java.net.URLEncoder;

public final class QueryBundles {
    public static final Bundle fromUri(Uri uri) {
        if (uri != null) {
            Bundle query = parseQuery(uri.getEncodedQuery());
            // putAll lets fragment keys override query keys; for "?a=1#a=2", a is "2".
            query.putAll(parseQuery(uri.getEncodedFragment()));
            return query;
        }
        return new Bundle();
    }

    public static String toQueryString(Bundle parameters) {
        if (parameters == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        boolean first = true;
        for (String key : parameters.keySet()) {
            // Values that are not strings, including null, are left out.
            if (parameters.get(key) instanceof String) {
                if (first) {
                    first = false;
                } else {
                    stringBuilder.append("&");
                }
                stringBuilder.append(URLEncoder.encode(key) + "=" + URLEncoder.encode(parameters.getString(key)));
            }
        }
        return stringBuilder.toString();
    }

    private static Bundle parseQuery(String query) {
        Bundle parameters = new Bundle();
        if (query != null) {
            // Splitting the encoded text before decoding keeps an encoded "&" or "=" inside a
            // value.
            for (String parameter : query.split("&")) {
                String[] pair = parameter.split("=");
                // Pairs without exactly one "=" are dropped: "a=b=c" splits into three parts, and
                // "a=" into one, since split drops trailing empty strings.
                if (pair.length == 2) {
                    parameters.putString(URLDecoder.decode(pair[0]), URLDecoder.decode(pair[1]));
                }
            }
        }
        return parameters;
    }
}
