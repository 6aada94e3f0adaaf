/*
 * Runs one shared QR code session that hands the signed-in game account over to a phone by
 * scanning. Screens register as listeners, and start or refreshScan sends the current game account
 * with an encrypted user and device summary to the show endpoint. The returned event id is stored
 * and pushed, with the decorated QR url, to every listener. That id is then polled every few
 * seconds until the server returns a final type; a success clears the local account and logs out
 * or stops the stream. Polling continues while needQuery is true, and stop turns it off once no
 * listener remains.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.QrScanResult;
import com.lordalia.stvgamesdk.plugin.bean.QrShowResult;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.NoOperationEndDialog;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DesUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 二维码
 */
public class QrViewManager {
    private final static String TAG = "QrViewManager";

    /**
     * Created eagerly when the class loads, so Launcher.activity must already be non-null the
     * first time anything touches QrViewManager, or the constructor throws.
     */
    private static QrViewManager qrViewManager = new QrViewManager();

    public static QrViewManager getInstance() {
        return qrViewManager;
    }

    private QrViewManager() {
        // Keeps the application context, so the singleton does not hold on to the launching
        // activity itself.
        this.mContext = Launcher.activity.getApplicationContext();
        qrViewManagerListeners = new ArrayList<>();
    }

    /**
     * Starting value of qrTime; stop puts qrTime back to this value.
     */
    private final static int REQUEST_DURATION = 30;


    private Context mContext;

    private ValueAnimator valueAnimator;
    /**
     * Last type passed to start; the refreshScan callbacks reuse it when they call startQr.
     */
    private int type;
    private boolean isStart;

    private final int SUCCESS_GAME_BOX = 3;
    private final int SUCCESS = 2;
    private final int TIMEOUT = 0;
    private final int FAIL = 1;
    /**
     * Holds the pending poll retry. Each retry creates a fresh Timer, and its task cancels that
     * Timer before polling again.
     */
    private Timer timer;
    private CountDownTimer countDownTimer = null;

    private String url;
    //引流二维码地址
    private String originalUrl;
    //响应事件id
    private String mEventId;

    /**
     * Listeners in registration order, which is also broadcast order; register skips entries
     * already present by equals.
     */
    private List<QrViewManagerListener> qrViewManagerListeners;

    /**
     * Stores the url with the from, cn and appId parameters added, not the raw url passed in. A
     * null url throws from getUrl's contains check.
     */
    public void setUrl(String url) {
        this.originalUrl = getShowQr(url);
    }

    public String getDrainageUrl() {
        return originalUrl;
    }

    /**
     * Registers the listener and immediately hands it the stored url and current event id without
     * sending any request. The listener then also receives later broadcasts until stop removes it.
     */
    public void onlyGenerateQrCode(QrViewManagerListener qrViewManagerListener) {
        register(qrViewManagerListener);
        if (qrViewManagerListener != null) {
            qrViewManagerListener.showQrCodePic(this.originalUrl, mEventId);
        }
    }


    /**
     * Checked at the top of every poll. Clearing it lets an in-flight or scheduled poll return
     * without rescheduling.
     */
    private boolean needQuery = true;
    /**
     * Replaced by every startSync, so only the most recent caller's callback receives events.
     */
    private SyncCallback mSyncCallback;
    /**
     * Starts false and becomes true after the server answers type 0. It is passed to onEventId so
     * callbacks can tell a replacement id from the first one. Only stopSync resets it.
     */
    private boolean refresh = false;

    private int qrTime = REQUEST_DURATION;

    /**
     * Requests a new scan event for the current login account. On a non-empty event id it notifies
     * the callback and then begins polling that id. A missing account or an empty id only reports
     * onError and starts no polling.
     */
    private void doSync() {
        LoginResult loginInfo = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (loginInfo != null) {
            final String gameAccount = loginInfo.getGameAccount();
            Map<String, String> params = new HashMap<>();
            params.put("gameAccount", gameAccount);
            // The info field is the DES-encrypted summary; it is an empty string if encryption
            // failed.
            params.put("info", generateEncryptContent());
            Api.appQrCodeShow(params, new JsonCallback<QrShowResult>() {
                @Override
                public void onError(Exception e) {
                    if (mSyncCallback != null)
                        mSyncCallback.onError();
                }

                @Override
                public void onResponse(QrShowResult response) {
                    //获取扫码请求的唯一标识
                    String eventId = response.getEventId();
                    if (!TextUtils.isEmpty(eventId)) {
                        if (mSyncCallback != null)
                            mSyncCallback.onEventId(eventId, refresh);
                        // The callback stores the id and refreshes listeners before the first poll
                        // is sent.
                        queryService(eventId);
                    } else {
                        if (mSyncCallback != null)
                            mSyncCallback.onError();
                    }
                }
            });
        } else {
            if (mSyncCallback != null)
                mSyncCallback.onError();
        }
    }

    /**
     * Polls the scan state of one event id and chooses the next step from the response type. Types
     * 0, 1 and 3 and network errors all lead to further requests. Type 2 performs the account
     * handover and schedules nothing more. Any other type ends polling silently.
     */
    private void queryService(final String eventId) {
        //不需要循环查询时直接返回
        if (!needQuery) {
            return;
        }
        LOG.CC("queryService_eventId:" + eventId);
        Api.appQrCodeQuery(eventId, new JsonCallback<QrScanResult>() {
            @Override
            public void onError(Exception e) {
                LOG.CC("requestfailed   error:" + e.toString());
                // On a network error the same id is retried after 5000 ms on a Timer thread.
                try {
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Cancels the Timer that owns this task before the next poll creates a
                            // new one, so finished Timer threads do not build up.
                            stopTimer();
                            queryService(eventId);
                        }
                    }, 5000);
                } catch (Exception ex) {

                }

            }

            @Override
            public void onResponse(QrScanResult response) {
                switch (response.getType()) {
                    // Type 0 sets refresh and requests a brand-new event id. Listeners are then
                    // re-sent the QR data with that id, and polling moves to the new id.
                    case 0:
                        refresh = true;
                        doSync();
                        break;
                    case 1:
                        //继续轮询
                        try {
                            // Type 1 polls the same id again after 4000 ms.
                            timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    LOG.CC("continue2query...");
                                    stopTimer();
                                    queryService(eventId);
                                }
                            }, 4000);
                        } catch (Exception e) {
                        }
                        break;
                    // Type 2 wipes every locally cached identity: cloud username, user token,
                    // current login account, UC user info and the async account cache. It also
                    // notifies logout observers before the toast and analytics event. umevent
                    // reads InitInfo from UserLogin rather than the cleared login account, so it
                    // still finds the user type after the wipe.
                    case 2:
                        LOG.CC("syncSuccess");
                        InitInfo.deleteXyCloudUsername(mContext);
                        //清除浮标
                        FloatMenuBtnWindow.dismissFloatMenuBtn();
                        InitInfo.saveUserTk(mContext, "");
                        //清除用户登录信息
                        YTSRuntime.getInstance().setCurrentLoginAccount(null);
                        InitInfo.saveXyCloudUsername(mContext, "");
                        //清除用户登录信息
                        UCUserInfo.saveCache(mContext, null);
                        AsyncAccount.removeCache(mContext);
                        //用户退出时回调
                        UserLogoutObservable.getInstance().notifyChanged();

                        ToastUtil.show(mContext, "账号已同步到手机");
                        umevent();
                        //  停止串流
                        if (CloudUtil.isStreamApp()) {
                            if (Launcher.presenter != null) {
                                Launcher.presenter.stopStream();
                                ThreadUtils.getInstance().stopTimer();
                            }
                            NoOperationEndDialog dialog
                                    = new NoOperationEndDialog(Launcher.activity, R.drawable.mqtt_logout_bg);
                            dialog.show();
                        } else {
                            PostStateThread.getInstance().stopLoginLimit();
                            Launcher.getInstance().logoutSuccess();
                        }

                        // Reports result 1 to the current callback. No timer is scheduled in this
                        // branch, so polling ends here.
                        if (mSyncCallback != null) {
                            mSyncCallback.onSyncResult(1, "同步账号成功");
                        }
                        break;
                    case 3:
                        // Type 3 starts a fresh sync with new callbacks, which also needs a
                        // current login account, and closes the user center dialog.
                        refreshScan();
                        UserCenterDialog.dismissUserCenter();
                        break;
                }
            }
        });

    }

    /**
     * Cancels and forgets the poll Timer. It does nothing when no retry is pending.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Sends the scan-logout analytics event labeled by login type. It returns early without
     * sending anything if UserLogin or its InitInfo is missing.
     */
    private void umevent() {
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin == null) {
            return;
        }
        InitInfo initInfo = userLogin.getInitInfo();
        if (initInfo == null) {
            return;
        }
        int userType = initInfo.getUserType();
        String eventName = "";
        // Types 0 to 3 map to a label; any other value sends an empty label.
        switch (userType) {
            case 0:
                eventName = "Guest";
                break;
            case 1:
                eventName = "WeiXin";
                break;
            case 2:
                eventName = "SMS";
                break;
            case 3:
                eventName = "Other";
                break;
        }
        UMEvent.onEvent(Launcher.getInstance().getContext(), "ACC_TV_scanLoginSuccessLogout", eventName);
    }

    /**
     * Builds the plain-text payload, encrypts it with DesUtil and returns the ciphertext. With no
     * InitInfo the builder stays empty, so an empty string is encrypted.
     */
    private String generateEncryptContent() {
        StringBuilder builder = new StringBuilder();

        InitInfo initInfo = Launcher.getInstance().getInitInfo();
        if (initInfo != null) {
            String userNickName = initInfo.getUserNickName();
            String userName = initInfo.getUserName();
            initInfo.getAccessToken();
            int userType = initInfo.getUserType();
            // Fields are "key:value" pairs joined by '#', e.g.
            // "uname:<name>#loginType:1#bindFlag:...". The last field, autoLoginName, is a fixed
            // literal with no trailing '#'.
            builder.append("uname:").append(userName).append("#");
            builder.append("loginType:").append(userType).append("#");
            builder.append("bindFlag:").append(initInfo.getBindFlag()).append("#");
            builder.append("mac:").append(Api.getDeviceID(Launcher.activity)).append("#");
            builder.append("uuid:").append(Utils.getDeviceUUID(Launcher.activity)).append("#");
            builder.append("appName:").append(Launcher.mAppName).append("#");
            builder.append("nk:").append(userNickName).append("#");
            builder.append("autoLoginName:").append("test111");
        }
        String encryptedContent = "";
        try {
            // The ciphertext is decrypted again only to log both forms. If either step throws, the
            // method returns "" or the ciphertext if encryption had already succeeded.
            encryptedContent = new DesUtil().encrypt(builder.toString());
            String decryptContent = new DesUtil().decrypt(encryptedContent);
            LOG.CC("加密后的内容:" + encryptedContent);
            LOG.CC("解密后的字符:" + decryptContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedContent;
    }

    public static String makeQrUrl(String showQr, String eventId) {
        String finalUrl = "";
        try {
            // An empty or null id returns showQr unchanged.
            if (TextUtils.isEmpty(eventId)) {
                return showQr;
            }
            // A null showQr with a non-empty id throws here; the catch then makes the method
            // return "".
            StringBuilder urlBuilder = new StringBuilder(showQr);
            urlBuilder.append("&eventId=").append(eventId);
            finalUrl = urlBuilder.toString();
            LOG.CC("finalUrl：" + finalUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalUrl;
    }

    /**
     * Installs the callback and re-enables polling before requesting, so a previous stopSync does
     * not block the new polls.
     */
    private void startSync(SyncCallback syncCallback) {
        this.mSyncCallback = syncCallback;
        needQuery = true;
        doSync();
    }

    /**
     * Stops polling at its next check and clears refresh; it does not cancel an already scheduled
     * Timer.
     */
    public void stopSync() {
        needQuery = false;
        refresh = false;
    }

    /**
     * Starts a new sync that re-sends the QR data to all listeners, whether the id is first or
     * refreshed, or even on error.
     */
    public void refreshScan() {
        startSync(new SyncCallback() {
            @Override
            public void onEventId(String eventId, boolean refresh) {
                mEventId = eventId;
                if (refresh) {
                    showQrCodePic();
                } else {
                    startQr(type);
                }
                LOG.i(TAG, "eventId:" + eventId + " refresh:" + refresh);
            }

            @Override
            public void onError() {
                startQr(type);
            }

            @Override
            public void onSyncResult(int type, String message) {

            }
        });
    }

    /**
     * Registers the listener and records type. Only the first listener, or any listener when no
     * event id is stored yet, starts a network sync. Later listeners join the running session.
     */
    public void start(final int type, QrViewManagerListener qrViewManagerListener) {
        register(qrViewManagerListener);
        this.type = type;
        // size()==1 also holds when the sole listener calls start again, so that call begins
        // another sync.
        if (qrViewManagerListeners.size() == 1 || TextUtils.isEmpty(mEventId)) {
            startSync(new SyncCallback() {
                @Override
                public void onEventId(String eventId, boolean refresh) {
                    mEventId = eventId;
                    if (refresh) {
                        showQrCodePic();
                    } else {
                        startQr(type);
                    }
                    LOG.i(TAG, "eventId:" + eventId + " refresh:" + refresh);
                }

                @Override
                public void onError() {
                    startQr(type);
                }

                @Override
                public void onSyncResult(int type, String message) {

                }
            });
        } else {
            // A session already exists, so only this listener gets the stored url and id, with no
            // new request.
            if (qrViewManagerListener != null) {
                qrViewManagerListener.showQrCodePic(this.originalUrl, mEventId);
            }
        }
    }

    /**
     * The type argument is not used; it broadcasts like showQrCodePic.
     */
    private void startQr(int type) {
        showQrCodePic();
    }

    /**
     * Adds the app name, channel and app id as query parameters in that order, skipping any the
     * url already contains.
     */
    public String getShowQr(String url) {
        //添加统计参数值
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("from", Launcher.mAppName);
        params.put("cn", Launcher.mChannel);
        params.put("appId", String.valueOf(Launcher.mAppId));

        //生成二维码指向的url
        return getUrl(url, params);
    }

    /**
     * Caller params are added after the base three. A caller key equal to from, cn or appId
     * replaces its value but keeps its position in the LinkedHashMap. A null params map throws
     * from putAll.
     */
    public String getShowQr(String url, Map<String, String> params) {
        LinkedHashMap<String, String> allParams = new LinkedHashMap<>();
        allParams.put("from", Launcher.mAppName);
        allParams.put("cn", Launcher.mChannel);
        allParams.put("appId", String.valueOf(Launcher.mAppId));
        allParams.putAll(params);
        //生成二维码指向的url
        return getUrl(url, allParams);
    }

    /**
     * Removes the listener, and once none remain cancels the poll timer, countdown and animator,
     * resets qrTime and isStart, and stops polling. mEventId is kept, but the next start sees
     * size()==1 and syncs anew.
     */
    public void stop(QrViewManagerListener qrViewManagerListener) {
        unregister(qrViewManagerListener);
        if (qrViewManagerListeners.size() == 0) {
            if (timer != null) {
                timer.cancel();
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (valueAnimator != null && valueAnimator.isRunning()) {
                valueAnimator.cancel();
            }

            qrTime = REQUEST_DURATION;
            isStart = false;

            stopSync();
        }
    }

    private String getUrl(String url, Map<String, String> params) {
        if (params == null) return url;
        try {
            for (String key : params.keySet()) {

                if (LOG.DEBUG)
                    LOG.i(TAG, "Guide2PhoneDialog.getUrl -> " + key + ":" + params.get(key));
                // Skips a key when "key=" already occurs anywhere in the url, as a plain substring
                // match.
                if (url.contains(key + "=")) continue;
                // The first added parameter uses '?' only when the url has none yet; every later
                // one uses '&'.
                if (!url.contains("?")) {
                    url += ("?" + key + "=" + URLEncoder.encode((params.get(key) == null) ? "" : params.get(key), "UTF-8"));
                } else {
                    url += ("&" + key + "=" + URLEncoder.encode((params.get(key) == null) ? "" : params.get(key), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Sends the same stored url and current event id to every registered listener.
     */
    private void showQrCodePic() {
        for (QrViewManagerListener qrViewManagerListener : qrViewManagerListeners) {
            qrViewManagerListener.showQrCodePic(this.originalUrl, mEventId);
        }
    }


    /**
     * True once every listener has been unregistered.
     */
    private boolean isStop() {
        return qrViewManagerListeners.size() == 0;
    }

    private void register(QrViewManagerListener qrViewManagerListener) {
        if (!qrViewManagerListeners.contains(qrViewManagerListener)) {
            qrViewManagerListeners.add(qrViewManagerListener);
        }
    }

    private void unregister(QrViewManagerListener qrViewManagerListener) {
        qrViewManagerListeners.remove(qrViewManagerListener);
    }

    /**
     * These helpers fan one UI call out to every listener in registration order.
     */
    private void setProgressDrawable(int drawable) {
        for (QrViewManagerListener qrViewManagerListener : qrViewManagerListeners) {
            qrViewManagerListener.setProgressDrawable(drawable);
        }
    }

    private void setProgressByManager(int progress) {
        for (QrViewManagerListener qrViewManagerListener : qrViewManagerListeners) {
            qrViewManagerListener.setProgressByManager(progress);
        }
    }

    private void showProgress() {
        for (QrViewManagerListener qrViewManagerListener : qrViewManagerListeners) {
            qrViewManagerListener.showProgress();
        }
    }

    private void hideProgress() {
        for (QrViewManagerListener qrViewManagerListener : qrViewManagerListeners) {
            qrViewManagerListener.hideProgress();
        }
    }

    private void showLoading() {
        for (QrViewManagerListener qrViewManagerListener : qrViewManagerListeners) {
            qrViewManagerListener.showLoading();
        }
    }

    private void hideLoading() {
        for (QrViewManagerListener qrViewManagerListener : qrViewManagerListeners) {
            qrViewManagerListener.hideLoading();
        }
    }

    /**
     * False when no UserLogin exists; otherwise it defers to that login's own state.
     */
    private boolean isLoginComplete() {
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        return userLogin != null ? userLogin.isLoginComplete() : false;
    }


    /**
     * Implemented by each screen showing the QR code. The manager pushes the QR url and event id,
     * plus progress and loading state, to it.
     */
    public interface QrViewManagerListener {
        void showQrCodePic(String originalUrl, String eventId);

        void setProgressDrawable(int resId);

        void setProgressByManager(int progress);

        void showProgress();

        void hideProgress();

        void showLoading();

        void hideLoading();
    }

    /**
     * Receives the outcome of one sync. onEventId carries the refresh flag, onError covers a
     * missing account, an empty id or a failed show request, and onSyncResult reports the
     * completed handover.
     */
    public interface SyncCallback {
        void onEventId(String eventId, boolean refresh);

        void onError();

        void onSyncResult(int type, String message);
    }

}
