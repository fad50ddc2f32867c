/*
 * In-memory CookieJar keyed by host name. Saved cookies replace held ones with the same name,
 * domain and path, and each read first drops expired cookies, then returns the host's list through
 * the filterRead hook. Stored lists are unmodifiable and replaced whole under a lock on the map,
 * while filterWrite and filterRead let subclasses shape what is stored and what is returned.
 */
package app.login;

import android.support.annotation.NonNull;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class ItemCache implements CookieJar {
    /**
     * Maps each host name to the cookies held for it; every access in this class is synchronized
     * on this map.
     */
    final Map<String, List<Cookie>> cache = new HashMap<>();

    @NonNull
    private List<Cookie> getOrEmpty(@NonNull String host) {
        List<Cookie> list;
        synchronized (this.cache) {
            list = this.cache.get(host);
        }
        if (list == null) {
            list = Collections.emptyList();
            synchronized (this.cache) {
                this.cache.put(host, list);
            }
        }
        return list;
    }

    @NonNull
    protected List<Cookie> filterRead(@NonNull String host, @NonNull List<Cookie> list) {
        return list;
    }

    @NonNull
    protected List<Cookie> filterWrite(@NonNull String host, @NonNull List<Cookie> list) {
        return list;
    }

    @Override
    public final void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
        String host = httpUrl.host();
        // Subclasses see an unmodifiable list; whatever they return is merged into the cookies held
        // for that host, replacing those with the same name, domain and path.
        List<Cookie> filterWrite = filterWrite(host, Collections.unmodifiableList(list));
        synchronized (this.cache) {
            List<Cookie> merged = new ArrayList<>();
            // Example: with [a=1, b=2] held and [a=3] saved with the same domain and path, the
            // result is [b=2, a=3]. Kept old cookies come first and new ones are appended.
            for (Cookie old : getOrEmpty(host)) {
                boolean replaced = false;
                for (Cookie cookie : filterWrite) {
                    if (cookie.name().equals(old.name()) && cookie.domain().equals(old.domain()) && cookie.path().equals(old.path())) {
                        replaced = true;
                        break;
                    }
                }
                if (!replaced) {
                    merged.add(old);
                }
            }
            merged.addAll(filterWrite);
            this.cache.put(host, Collections.unmodifiableList(merged));
        }
    }

    @Override
    public final List<Cookie> loadForRequest(HttpUrl httpUrl) {
        String host = httpUrl.host();
        // A null or empty host skips the expiry sweep.
        if (host != null && host.length() != 0) {
            final long currentTimeMillis = System.currentTimeMillis();
            // Keeps only cookies whose expiry is at or after the current time, and writes the
            // pruned list back so expired cookies also leave the store.
            List<Cookie> list = Observable.fromIterable(getOrEmpty(host)).filter(cookie -> cookie.expiresAt() >= currentTimeMillis).toList().blockingGet();
            synchronized (this.cache) {
                this.cache.put(host, Collections.unmodifiableList(list));
            }
        }
        // filterRead receives the pruned list, and its result is wrapped as unmodifiable before
        // OkHttp gets it.
        return Collections.unmodifiableList(filterRead(host, getOrEmpty(host)));
    }
}
