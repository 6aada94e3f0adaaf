package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.io.InputStream;
import java.util.Properties;

/**
 * The game's configuration for this SDK: the host type it talks to, the platform of its package
 * and the game's settings that the server keeps, cached in the settings as "dat_config".
 */
public class DatConfigManager {
    private static final String CACHE = "dat_config";
    private static final DatConfigManager instance = new DatConfigManager();
    private int imType;
    private int domainType;
    private String platform;
    private JsonObject config = new JsonObject();
    private boolean initSuccess;

    public static DatConfigManager getInstance() {
        return instance;
    }

    /** Takes the saved host type and the platform of the app's assets. */
    public void init(Context context, int domainType) {
        this.domainType = domainType;
        this.platform = getPlatformWithAsset(context);
        initSuccess = false;
        String cached = PreferenceUitl.getInstance(context).getString(CACHE, "");
        config = TextUtils.isEmpty(cached) ? new JsonObject() : JsonParser.parseString(cached).getAsJsonObject();
    }

    /**
     * Fetches the game's settings and caches them; a failure keeps the cached ones. Then runs
     * next, either way.
     */
    public void load(final Context context, final Runnable next) {
        Api.getDatConfig(Launcher.mAppId, new JsonCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (response != null) {
                    config = response;
                    initSuccess = true;
                    PreferenceUitl.getInstance(context).saveString(CACHE, response.toString());
                }
                next.run();
            }

            @Override
            public void onError(Exception e) {
                LOG.e("DatConfigManager", "config not loaded: " + e);
                next.run();
            }
        });
    }

    /** An entry of assets/xyconfig.properties, null when it has none. */
    public static String getAssetProperty(Context context, String key) {
        try (InputStream in = context.getAssets().open("xyconfig.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            return properties.getProperty(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPlatformWithAsset(Context context) {
        return getAssetProperty(context, "platform");
    }

    private String string(String name) {
        JsonElement value = config.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private boolean flag(String name) {
        JsonElement value = config.get(name);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    public void setImType(int imType) {
        this.imType = imType;
    }

    public int getDomainType() {
        return domainType;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAppid() {
        return String.valueOf(Launcher.mAppId);
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public boolean isQqLogin() {
        return flag("qqLogin");
    }

    public String getWxAppId() {
        return string("wxAppId");
    }

    /** The QQ of the game's customer service. */
    public String getGameCustomerQQ() {
        return string("gameCustomerQQ");
    }

    /** The game's switch that hides the Y coin pay. */
    public boolean ishidePayWithoutLogin() {
        return flag("hidePayWithoutLogin");
    }

    public String getQqAppId() {
        return string("qqAppId");
    }

    /** The game takes the keys itself: the key interceptor lets them through. */
    public boolean isIgnoreKeyEvent() {
        return flag("ignoreKeyEvent");
    }

    public boolean isUserInstrumentation() {
        return flag("userInstrumentation");
    }

    /** On a phone, the "enter the game" button shows over the game. */
    public boolean isUseXYEnterbtn() {
        return flag("useXYEnterbtn");
    }

    public String getAppName() {
        return string("appName");
    }
}
