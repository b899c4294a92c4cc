/*
 * Both methods turn the org.json value back into text and let a fresh Gson instance bind that
 * text, so no Gson state is shared between calls.
 */
package com.evlato.vstar.util;

import com.google.gson.Gson;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts JSON objects and arrays into Java objects with Gson.
 */
public class JsonConverter {

    public static Object parseObject(JSONObject jsonObject, Class<?> type) {
        return new Gson().fromJson(jsonObject.toString(), type);
    }

    // Returns an array whose component type is componentType, e.g. a String[] for String.class.
    public static Object parseArray(JSONArray jsonArray, Class<?> componentType) {
        // A zero-length array of componentType is built only to get its array class, which Gson
        // then fills to the parsed length.
        return new Gson().fromJson(jsonArray.toString(), Array.newInstance(componentType, 0).getClass());
    }

}
