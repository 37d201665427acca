/*
 * Parses JSON text into objects through one shared Gson instance, which Gson allows because it is
 * thread-safe.
 */
package com.galdara.cosmetology.util;

import com.galdara.cosmetology.http.ParameterizedTypeImpl;
import com.galdara.cosmetology.http.Result;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson parsing of response bodies.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T toBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * Parses {code,msg,total,data} with data as clazz.
     */
    public static <T> Result<T> fromJsonObject(String json, Class<T> clazz) {
        // Builds the type Result<clazz> at run time. With Result.class alone, T would be erased
        // and Gson would read data as maps.
        Type type = new ParameterizedTypeImpl(Result.class, new Type[]{clazz});
        return GSON.fromJson(json, type);
    }
}
