package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.SSLSocketFactoryManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK as the game starts it: one per game activity, reached by its callers through the
 * static fields and getInstance().
 */
public class Launcher {
    private static final String TAG = "Launcher";
    public static Launcher instance;
    public static Activity activity;
    public static int mAppId;
    public static String mChannel;
    public static String mAppName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Launcher(Activity activity, int appId, String channel, int domainType) {
        Launcher.instance = this;
        Launcher.activity = activity;
        mAppId = appId;
        mChannel = channel;
        mAppName = String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        DatConfigManager.getInstance().init(activity, domainType);
    }

    public static Launcher getInstance() {
        return instance;
    }

    public static String getVersion() {
        return PluginConstants.SDK_VERSION_NAME;
    }

    public static int getVersionInt() {
        return PluginConstants.SDK_VERSION_CODE;
    }

    public Activity getContext() {
        return activity;
    }

    /** Sets the launch going: the client certificate check first, then changeRunType(). */
    public void start() {
        LOG.i(TAG, "start appid=" + mAppId + " channel=" + mChannel);
        File files = activity.getFilesDir();
        boolean localFilesExist = new File(files, SSLSocketFactoryManager.CERT_FILE).exists()
                && new File(files, SSLSocketFactoryManager.KEY_FILE).exists();
        PreferenceUitl preference = PreferenceUitl.getInstance(activity);
        Api.getCertInfo(new CertUpdateCallback(this, localFilesExist,
                preference.getInt("cert_version", 0), preference.getInt("key_version", 0)));
    }

    /** Goes on with the launch once the certificate check has ended, whatever its outcome. */
    public void changeRunType() {
        LOG.i(TAG, "changeRunType");
    }

    /**
     * Downloads url into the app's files as fileName, then runs onSuccess, or onFailure when the
     * download fails; both on the main thread.
     */
    public void downloadFile(final String label, String url, final String fileName, final Runnable onSuccess, final Runnable onFailure) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            LOG.e(TAG, label + " download address invalid: " + url);
            mainHandler.post(onFailure);
            return;
        }
        SSLSocketFactoryManager.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LOG.e(TAG, label + " download failed: " + e);
                mainHandler.post(onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File target = new File(activity.getFilesDir(), fileName);
                File partial = new File(activity.getFilesDir(), fileName + ".part");
                try (Response body = response) {
                    if (!body.isSuccessful()) throw new IOException("HTTP " + body.code());
                    try (InputStream in = body.body().byteStream(); OutputStream out = new FileOutputStream(partial)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                    if (!partial.renameTo(target)) throw new IOException("cannot write " + target);
                    LOG.i(TAG, label + " downloaded to " + target);
                    mainHandler.post(onSuccess);
                } catch (IOException e) {
                    partial.delete();
                    LOG.e(TAG, label + " download failed: " + e);
                    mainHandler.post(onFailure);
                }
            }
        });
    }
}
