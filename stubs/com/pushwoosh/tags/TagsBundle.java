// Stand-in for the Pushwoosh SDK (not served): a set of tag names and values.
package com.pushwoosh.tags;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class TagsBundle {
    private final JSONObject tags;

    private TagsBundle(JSONObject tags) {
        this.tags = tags;
    }

    @Override
    public String toString() {
        return tags.toString();
    }

    public static class Builder {
        private final JSONObject tags = new JSONObject();

        public Builder putAll(JSONObject json) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    tags.put(key, json.get(key));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            return this;
        }

        public TagsBundle build() {
            return new TagsBundle(tags);
        }
    }
}
