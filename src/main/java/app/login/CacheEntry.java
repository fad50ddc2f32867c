/*
 * Parses a JSON array string into cache entries, each holding a URL, key, value and expiration
 * date. A null or unparseable input gives null rather than an empty list. Elements that are not
 * objects are skipped.
 */
package app.login;

import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CacheEntry {

    public String url;
    public String key;
    public String value;
    public Date expiration;
    public boolean valid;

    private CacheEntry(String url, String key, String value, Date expiration) {
        this.url = url;
        this.key = key;
        this.value = value;
        this.expiration = expiration;
        // An entry is valid only when both key and value are non-null.
        this.valid = (key != null) && (value != null);
    }

    private CacheEntry(JSONObject obj) {
        // Expiration is stored in seconds and multiplied by 1000 for Date's milliseconds, so 90
        // becomes 90000. A missing field reads as 0, the epoch.
        this(obj.optString("url"), obj.optString("key"), obj.optString("value"), new Date(obj.optLong("expiration") * 1000));
    }

    public static List<CacheEntry> parseList(String jsonArr) {
        if (jsonArr == null) {
            return null;
        }

        JSONArray arr = null;

        try {
            // A malformed string leaves arr null, so the check below returns null.
            arr = JSONArrayInstrumentation.init(jsonArr);
        } catch (JSONException e) {
            // no-op
        }

        if (arr == null) {
            return null;
        }

        List<CacheEntry> result = new ArrayList<>();

        for (int i = 0; i < arr.length(); ++i) {
            JSONObject obj = null;
            try {
                obj = arr.getJSONObject(i);
            } catch (JSONException e) {
                // no-op
            }

            // Elements that are not JSON objects are dropped without error, so the list can be
            // shorter than the array.
            if (obj != null) {
                result.add(new CacheEntry(obj));
            }
        }

        return result;
    }
}
