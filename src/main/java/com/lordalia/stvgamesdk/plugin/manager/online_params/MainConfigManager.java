package com.lordalia.stvgamesdk.plugin.manager.online_params;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.util.HashMap;
import java.util.Map;

/** The online parameters: switches the server turns on or off, cached in the settings. */
public class MainConfigManager {
    private static final String CACHE = "online_params";
    private static final MainConfigManager ins = new MainConfigManager();

    public static MainConfigManager getIns() {
        return ins;
    }

    /** Fetches the parameters and caches them, then runs next, whether or not it succeeded. */
    public void load(final Context context, final Runnable next) {
        Api.getOnlineParams(new JsonCallback<Map<String, String>>() {
            @Override
            public void onResponse(Map<String, String> response) {
                PreferenceUitl.getInstance(context).saveString(CACHE, new Gson().toJson(response));
                next.run();
            }

            @Override
            public void onError(Exception e) {
                LOG.e("MainConfigManager", "online params not loaded: " + e);
                next.run();
            }
        });
    }

    public String getValue(Context context, String key) {
        Map<String, String> params = new Gson().fromJson(PreferenceUitl.getInstance(context).getString(CACHE, "{}"),
                new TypeToken<HashMap<String, String>>() {}.getType());
        return params == null ? null : params.get(key);
    }

    /** A switch is open when its value is "1". */
    public boolean isConfigOpen(Context context, String key) {
        return "1".equals(getValue(context, key));
    }
}
