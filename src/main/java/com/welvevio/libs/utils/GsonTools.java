/*
 * Wraps one shared Gson instance to turn JSON text into objects and objects into JSON text.
 */
package com.welvevio.libs.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON与对象转换
 */
public class GsonTools {

    private static final Gson gson = new Gson();

    /**
     * null when the text is not JSON of that shape.
     */
    public static <T> T getObject(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getJsonString(Object object) {
        return gson.toJson(object);
    }

    /**
     * Gives the same output as getJsonString.
     */
    public static String class2String(Object object) {
        return gson.toJson(object);
    }
}
