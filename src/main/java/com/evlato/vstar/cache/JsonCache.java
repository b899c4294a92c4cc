/*
 * Parses a JSON byte payload once and serves values from it by key or dotted path, turning nested
 * objects and arrays into a requested Java type through JsonConverter. parse must run first. It
 * stores the root object. When a CacheKeyConfig is present, it also sets the valid flag from the
 * configured flag field and, if valid, resolves the configured data key ahead of time into a
 * Hashtable. getValue hands out that stored entry once, by removing it, and resolves later
 * requests from the stored JSON while the payload is valid.
 */
package com.evlato.vstar.cache;

import com.evlato.vstar.cache.exception.CacheException;
import com.evlato.vstar.util.JsonConverter;

import java.io.Serializable;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonCache implements Serializable {

    private boolean valid;
    /**
     * Holds the data entry resolved during parse; a fresh table is made on each valid parse.
     */
    private Hashtable cache;
    private CacheKeyConfig keyConfig;
    private JSONObject jsonObject;

    public JsonCache(CacheKeyConfig keyConfig) {
        this.keyConfig = keyConfig;
    }

    @SuppressWarnings("unchecked")
    private Object resolveValue(JSONObject jsonObject, String key, Class<?> type) throws JSONException {
        Object v = null;
        if (jsonObject == null) {

        } else {
            if (key == null) {
                v = jsonObject;
            } else if (key.contains(".")) {
                // A key such as "data.items" splits into "data" then "items", and each step
                // descends one nested object from the root.
                String keys[] = key.split("\\.");
                v = jsonObject;
                for (String k : keys) {
                    v = ((JSONObject) v).get(k);
                }
            } else {
                v = jsonObject.get(key);
            }

            if (v instanceof JSONObject) {
                if (!(JSONObject.class.equals(type))) {
                    v = JsonConverter.parseObject((JSONObject) v, type);
                }
            } else if (v instanceof JSONArray) {
                if (!JSONArray.class.equals(type)) {
                    // For arrays the requested type is expected to be an array class, whose
                    // component type drives element conversion.
                    v = JsonConverter.parseArray((JSONArray) v, type.getComponentType());
                }
            }
        }

        return v;
    }

    private Object resolveFromRoot(String key, Class<?> type) throws JSONException {
        return resolveValue(this.jsonObject, key, type);
    }

    public Object getValue(String key, Class<?> type) throws CacheException {
        Object v = null;
        if (cache != null && cache.containsKey(key)) {
            // Removing makes the stored value one-shot: a second call with the same key falls
            // through to a fresh resolution.
            v = cache.remove(key);
        } else if (getValid() && jsonObject != null && !type.equals(Void.class)) {
            try {
                v = resolveFromRoot(key, type);
            } catch (Exception e) {
                throw CacheException.wrap(e);
            }
        }
        return v;
    }

    public void parse(byte[] array) throws CacheException {
        if (array == null || array.length == 0) {
            return;
        }
        // Decoded with the platform default charset.
        String json = new String(array);

        try {
            this.jsonObject = new JSONObject(json);

            if (this.keyConfig != null) {
                String flag = jsonObject.optString(keyConfig.getFlagKey(), "");
                valid = keyConfig.isValid(flag);
                if (valid) {
                    // The table is empty when getValue runs below, so that call resolves from the
                    // JSON instead of reading the cache.
                    cache = new Hashtable();
                    cache.put(keyConfig.getDataKey(), getValue(keyConfig.getDataKey(), keyConfig.getDataType()));
                }
            }

        } catch (JSONException e) {
            throw CacheException.wrap(e);
        }
    }

    public boolean getValid() {
        return valid;
    }

    public Object getFlag() {
        return jsonObject == null || keyConfig == null ? null : jsonObject.optString(keyConfig.getFlagKey(), "");
    }

    public JSONObject getJson() {
        return jsonObject == null ? new JSONObject() : jsonObject;
    }

}
