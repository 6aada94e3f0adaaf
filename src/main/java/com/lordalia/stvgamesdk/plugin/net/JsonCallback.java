/*
 * Parses an HTTP body as a JSON envelope. A non-zero code or any parse failure goes to onError.
 * Otherwise the data member is converted to the subclass's type argument. Both outcomes are posted
 * to the main thread, and deliver and fail are package-private entry points for the network layer.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Turns the envelope {"code":0,"msg":"","data":...} into T, the subclass's type argument, and
 * calls back on the main thread; a non-zero code reaches onError as a ResultException.
 */
public abstract class JsonCallback<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract void onResponse(T response);

    public abstract void onError(Exception e);

    void deliver(String body) {
        Object result;
        try {
            JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
            // A missing code counts as success, so {"data":5} is parsed as data 5.
            int code = envelope.has("code") ? envelope.get("code").getAsInt() : 0;
            if (code != 0) {
                String msg = envelope.has("msg") && !envelope.get("msg").isJsonNull() ? envelope.get("msg").getAsString() : "";
                fail(new ResultException(code, msg));
                return;
            }
            result = parse(envelope.get("data"));
        } catch (Exception e) {
            fail(e);
            return;
        }
        // Reached only on success; the unchecked cast relies on parse having built an instance of
        // T, or null.
        MAIN.post(() -> onResponse((T) result));
    }

    void fail(final Exception e) {
        MAIN.post(() -> onError(e));
    }

    private Object parse(JsonElement data) {
        // T is read from the direct superclass, so subclasses must name a concrete type such as
        // JsonCallback<VipInfo>. A raw subclass makes this cast throw, which deliver routes to
        // onError.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // For String targets, object or array data is returned as its JSON text instead of failing
        // in Gson. For example, {"a":1} becomes the string {"a":1}.
        if (type == String.class && !data.isJsonPrimitive()) {
            return data.toString();
        }
        return new Gson().fromJson(data, type);
    }
}
