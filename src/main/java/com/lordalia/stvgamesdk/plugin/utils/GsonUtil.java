/*
 * Converts objects to JSON text and back through one shared Gson instance, which is thread-safe.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String bean2Json(Object bean) {
        return gson.toJson(bean);
    }

    public static <T> T parseJsonToBean(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
