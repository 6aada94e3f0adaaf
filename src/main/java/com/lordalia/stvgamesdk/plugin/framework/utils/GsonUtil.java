/*
 * A singleton that adds two JSON readers to utils.GsonUtil. A single model is read through the
 * inherited parseJsonToBean, and a list of models through Gson with a parameterized List type.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** The framework's JSON helper: utils.GsonUtil, with models and lists of them read back. */
public class GsonUtil extends com.lordalia.stvgamesdk.plugin.utils.GsonUtil {
    private static final GsonUtil instance = new GsonUtil();

    public static GsonUtil getInstance() {
        return instance;
    }

    public <T> T json2Model(String json, Class<T> type) {
        return parseJsonToBean(json, type);
    }

    public <T> List<T> json2ListModel(String json, Class<T> type) {
        // The parameterized type keeps the element class, so items come back as T rather than as
        // maps; a new Gson is made on each call.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }
}
