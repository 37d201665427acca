/*
 * Gson adapter that reads a JSON boolean, string or number into an Integer and writes integers
 * back as numbers or null. true becomes 1 and false becomes 0; a string counts as 1 only when it
 * is exactly true, so "1" or "TRUE" read as 0.
 */
package com.calratix.common.utils;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class Boolean2IntTypeAdapter extends TypeAdapter<Integer> {
    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        JsonToken peek = in.peek();
        if (peek == null) {
            return 0;
        } else if (peek == JsonToken.BOOLEAN) {
            return in.nextBoolean() ? 1 : 0;
        } else if (peek == JsonToken.STRING) {
            String str = in.nextString();
            if (str == null || str.isEmpty()) return 0;
            return TextUtils.equals("true", str) ? 1 : 0;
        } else {
            // Any other token is read with nextInt, so a JSON null or a fractional number throws.
            return in.nextInt();
        }
    }
}
