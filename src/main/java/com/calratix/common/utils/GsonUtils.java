/*
 * Converts between JSON and objects through one shared Gson; each parse method catches its own
 * failure, logs it through Logging and returns null, or for lists whatever was parsed so far,
 * instead of throwing.
 */
package com.calratix.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers on one shared Gson. Parse failures are logged and give null.
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static String objectToJson(Object ts) {
        return gson.toJson(ts);
    }

    /**
     * Only a syntax error is caught here; a null json makes Gson return null without an error.
     */
    public static <T> T jsonToBean(String json, Class<T> beanClass) {
        try {
            return gson.fromJson(json, beanClass);
        } catch (JsonSyntaxException e) {
            Logging.e(e.toString());
            return null;
        }
    }

    /**
     * Parses a JSON array element by element into beanClass. Null or empty input gives an empty
     * list.
     */
    public static <T> List<T> jsonToBeanList(String json, Class<T> beanClass) {
        List<T> list = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return list;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            // Valid JSON that is not an array, such as an object, leaves the list empty; if one
            // element fails midway, the elements parsed before it stay in the returned list.
            if (element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                for (JsonElement item : array) {
                    list.add(gson.fromJson(item, beanClass));
                }
            }
        } catch (Exception e) {
            Logging.e(e.toString());
        }
        return list;
    }

    /**
     * Numbers come back as Double under Gson's default rules, so {"n":1} maps "n" to 1.0.
     */
    public static Map<String, Object> json2map(String json) {
        try {
            return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            Logging.e(e.toString());
            return null;
        }
    }
}
