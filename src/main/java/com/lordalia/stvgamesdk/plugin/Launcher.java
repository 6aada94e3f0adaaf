package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventLoginComplete;
import com.lordalia.stvgamesdk.plugin.manager.DurationOfPlayManager;
import com.lordalia.stvgamesdk.plugin.manager.ShareLoginManager;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.ad.AdControl;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.module.addication.H5AddictionDialog;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.RealInfo;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.SSLSocketFactoryManager;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.FpsCheckManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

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
    /** 0 shows the login options; 1 opens the WeChat login and 2 the remote-control login. */
    public static int boundType;
    /** What the box handed over when it started the game, or null. */
    public static Bundle launchBundle;
    /** The cloud play of a stream app, or null. */
    public static MainPresenter presenter;
    /** The cloud stream's resolution: 0 720p (high), 1 480p (standard), 2 320p (fluent). */
    public static int resolutionIndex = 1;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SdkInterface sdkInterface;
    private final UserLogin userLogin = new UserLogin();

    public Launcher(Activity activity, int appId, String channel, int domainType, SdkInterface sdkInterface) {
        Launcher.instance = this;
        this.sdkInterface = sdkInterface;
        Launcher.activity = activity;
        mAppId = appId;
        mChannel = channel;
        mAppName = Utils.getAPPName(activity);
        DatConfigManager.getInstance().init(activity, domainType);
    }

    public static Launcher getInstance() {
        return instance;
    }

    public static int getResolutionIndex() {
        return resolutionIndex;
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

    public SdkInterface getSdkInterface() {
        return sdkInterface;
    }

    public UserLogin getUserLogin() {
        return userLogin;
    }

    public InitInfo getInitInfo() {
        return userLogin.getInitInfo();
    }

    public boolean isLogin() {
        return userLogin.isLoginComplete();
    }

    /**
     * Sets the launch going: the game's config and the online parameters, the client certificate
     * check, then changeRunType().
     */
    public void start() {
        LOG.i(TAG, "start appid=" + mAppId + " channel=" + mChannel);
        DatConfigManager.getInstance().load(activity,
                () -> MainConfigManager.getIns().load(activity, this::checkCertUpdate));
    }

    private void checkCertUpdate() {
        File files = activity.getFilesDir();
        boolean localFilesExist = new File(files, SSLSocketFactoryManager.CERT_FILE).exists()
                && new File(files, SSLSocketFactoryManager.KEY_FILE).exists();
        PreferenceUitl preference = PreferenceUitl.getInstance(activity);
        Api.getCertInfo(new CertUpdateCallback(this, localFilesExist,
                preference.getInt("cert_version", 0), preference.getInt("key_version", 0)));
    }

    /**
     * Goes on with the launch once the certificate check has ended, whatever its outcome. A stream
     * app plays in the cloud, unless the user chose to start natively and the start type is not forced.
     */
    public void changeRunType() {
        LOG.i(TAG, "changeRunType");
        if (CloudUtil.isStreamApp() && !FpsCheckManager.getInstance().isNativeChosen()) {
            presenter = MainPresenter.getInstance();
            presenter.getServerNumV3();
        }
        new UserLoginEvent().run();
    }

    /** Opens the login dialog with the buttons UserLoginEvent saved. */
    public static void userLogin() {
        loginDialog = new LoginMainDialog(activity);
        loginDialog.show();
    }

    /** The login dialog userLogin() opened last. */
    private static LoginMainDialog loginDialog;

    /**
     * Signs in the account that the game box's WeChat login handed over (RemotePayLoginManager's
     * broadcast); the game's activity registers it with its other receivers.
     */
    public final BroadcastReceiver wxLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            callNativeLogin((LoginResult) intent.getSerializableExtra(WX_LOGIN_INFO));
            if (loginDialog != null) loginDialog.dismiss();
        }
    };
    public static final String WX_LOGIN_RECEIVED = "com.lordalia.remote.wx.login.received";
    private static final String WX_LOGIN_INFO = "wx_login_info";

    public void showLoginWeChat(LoginMainPresenter presenter) {
        new LoginByWeChatDialog(activity, presenter).show();
    }

    /** The channel's own sign-in, which the game shell's SDK runs. */
    public void thirdLogin() {
        LOG.i(TAG, "thirdLogin channel=" + mChannel);
    }

    /** The phone scans the TV's QR code to take over its account; the camera is not part of this build. */
    public void startScanner() {
        LOG.i(TAG, "startScanner");
    }

    /**
     * A login has completed: the account becomes the current one and is kept, the requests carry
     * its token, the game hears of it and the float button shows.
     */
    public void callNativeLogin(LoginResult loginResult) {
        LOG.i(TAG, "callNativeLogin " + loginResult);
        YTSRuntime.getInstance().setCurrentLoginAccount(loginResult);
        InitInfo.saveXyCloudUsername(activity, loginResult.getXyAccount());
        InitInfo.saveUserTk(activity, loginResult.getToken());
        userLogin.setInitInfo(new InitInfo(loginResult));
        LoginMainPresenter.saveLoginTypeCache(loginResult.getLoginType());
        ShareLoginManager.getInstance().saveLoginInfo(activity, loginResult);
        ApiContext.getInstance(activity).reset();
        RxBus.getDefault().post(new EventLoginComplete("login_complete"));
        sdkInterface.loginCompleted(loginResult.getLoginType(), loginResult.getGameAccount(), loginResult.getToken(), 0,
                loginResult.getUserType());
        FloatMenuBtnWindow.showFloatMenuBtn(activity);
        DurationOfPlayManager.getInstance().uploadLog();
        DurationOfPlayManager.getInstance().start();
        NoticeManager.getInstance().checkNotice();
        if (!ChannelUtils.isCloseAuthentication()) checkRealName();
    }

    /** Asks for the account's real-name record; without an id card or a name the real-name check opens. */
    private void checkRealName() {
        Api.getUsernameInfo(new JsonCallback<RealInfo>() {
            @Override
            public void onResponse(RealInfo info) {
                if (info == null || TextUtils.isEmpty(info.getIdcard()) || TextUtils.isEmpty(info.getName())) {
                    new H5AddictionDialog(activity).show();
                }
            }

            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "real-name record: " + e);
            }
        });
    }

    /**
     * The account has left this device: the SDK forgets it, its play time goes up and the login
     * opens again.
     */
    public void logoutSuccess() {
        LOG.i(TAG, "logoutSuccess");
        userLogin.setInitInfo(null);
        ApiContext.getInstance(activity).reset();
        FloatMenuBtnWindow.dismissFloatMenuBtn();
        DurationOfPlayManager.getInstance().logout();
        userLogin();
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
                try (response) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(partial)) {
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

    /** Asks before exiting: type 0 leaves the game, 2 withdraws the privacy consent. */
    public void showExit(int type) {
        showExit(type, true);
    }

    public void showExit(int type, boolean cancelable) {
        new ExitDialog(activity, type, cancelable).show();
    }

    /** The game is about to exit: the SDK's windows close. */
    public void onExit() {
        LOG.i(TAG, "onExit");
        UserCenterDialog.dismissUserCenter();
        FloatMenuBtnWindow.dismissFloatMenuBtn();
    }

    /** Ends the game's activity and its process. */
    public void exitSystem() {
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** Pays as the pay selection chose: the order is made at the server and checked until paid. */
    public void stvPay(StvPayInfo payInfo) {
        StvPay.pay(payInfo);
    }

    /** A pay has ended: type 0 is the SDK's own pay; code 0 paid, -1 failed, -2 cancelled. */
    public void payCallBack(int type, int code, String message) {
        LOG.i(TAG, "payCallBack type=" + type + " code=" + code + " " + message);
        sdkInterface.payCompleted(type, code, message);
    }

    private final AdControl adControl = new AdControl();

    /** The ad side, which knows the game's current screen. */
    public AdControl getAdControl() {
        return adControl;
    }

    /** The account may move between the TV and the phone now: signed in, with the online "sync" switch on. */
    public boolean isSyncAccountTime() {
        return isLogin() && MainConfigManager.getIns().isConfigOpen(activity, "sync");
    }
}
