package com.lordalia.stvgamesdk.plugin.net;

import com.google.gson.Gson;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.CertInfoBean;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The platform's HTTP calls. Each request goes to the base URL of the saved host type and
 * carries ApiContext's headers; the answer reaches the callback on the main thread.
 */
public class Api {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static String url(String path) {
        return ApiConstant.getBaseUrl(DatConfigManager.getInstance().getDomainType()) + path;
    }

    static void get(String path, Map<String, ?> params, JsonCallback<?> callback) {
        HttpUrl.Builder url = HttpUrl.get(url(path)).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> param : params.entrySet()) {
                url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        send(new Request.Builder().url(url.build()), callback);
    }

    static void post(String path, Object body, JsonCallback<?> callback) {
        send(new Request.Builder().url(url(path)).post(RequestBody.create(JSON, new Gson().toJson(body))), callback);
    }

    private static void send(Request.Builder request, final JsonCallback<?> callback) {
        for (Map.Entry<String, String> header : ApiContext.getInstance(Launcher.activity).getHeaders().entrySet()) {
            request.header(header.getKey(), header.getValue() == null ? "" : header.getValue());
        }
        SSLSocketFactoryManager.getClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        callback.fail(new IOException("HTTP " + response.code()));
                    } else {
                        callback.deliver(response.body().string());
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    /** The versions and addresses of the newest client certificate and key. */
    public static void getCertInfo(JsonCallback<CertInfoBean> callback) {
        get("/sdk/cert/info", null, callback);
    }
}
