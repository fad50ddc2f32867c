/*
 * A Map of string parameters backed by a HashMap that can serialise itself as a URL-encoded query
 * string in UTF-8 bytes. Every Map method delegates to params. toBytes builds key=value pairs
 * joined by '&'.
 */
package app.login;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class QueryParams implements Map<String, String> {
    
    /**
     * Public and shared by all the Map methods, so writes made directly here also show up in
     * toBytes.
     */
    public Map<String, String> params;
    
    public QueryParams() {
        this.params = new HashMap<String, String>();
    }
    
    @Override
    public final String remove(Object key) {
        return this.params.remove(key);
    }
    
    @Override
    public final String put(String key, String value) {
        return this.params.put(key, value);
    }
    
    @Override
    public final String get(Object key) {
        return this.params.get(key);
    }
    
    private String buildQueryString() {
        StringBuilder builder = new StringBuilder();
        
        // Pair order follows HashMap iteration, which is not insertion order.
        for (String key : params.keySet()) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            
            // Keys are appended without encoding, and only values pass through URLEncoder.
            builder.append(key);
            String value = params.get(key);
            
            // A null value gives the bare key without '=', so {a=null, b="x y"} can give a&b=x+y.
            if (value != null) {
                builder.append("=");
                
                try {
                    builder.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // Java guarantees UTF-8 support, so this catch is not expected to run. If it
                    // did, the key would be left with a trailing '='.
                    e.printStackTrace();
                }
            }
        }
        
        return builder.toString();
    }

    @Override
    public final void clear() {
        this.params.clear();
    }

    @Override
    public final boolean containsKey(Object key) {
        return this.params.containsKey(key);
    }

    @Override
    public final boolean containsValue(Object value) {
        return this.params.containsValue(value);
    }

    @Override
    public final Set<Entry<String, String>> entrySet() {
        return this.params.entrySet();
    }

    @Override
    public final boolean isEmpty() {
        return this.params.isEmpty();
    }

    @Override
    public final Set<String> keySet() {
        return this.params.keySet();
    }

    @Override
    public final void putAll(Map<? extends String, ? extends String> map) {
        this.params.putAll(map);
    }

    @Override
    public final int size() {
        return this.params.size();
    }

    @Override
    public final Collection<String> values() {
        return this.params.values();
    }

    /**
     * Returns the query string as UTF-8 bytes, and an empty map yields an empty array.
     */
    public final byte[] toBytes() {
        byte[] result = null;
        
        try {
            result = buildQueryString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return result;
    }
}
