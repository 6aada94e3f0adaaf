/*
 * Fetches game notices from the server, caches the result per device type and login account, and
 * shows the queued notices in a window on the UI thread. checkGameNoticeResult and getGameNotice
 * both re-check the account first, reuse the cached result while the device type still matches,
 * and otherwise request it again; getGameNotice also notifies every registered callback.
 * checkNotice builds the display queue from that result, leaving out ids the user chose to hide.
 * showNotice then either opens the notice window or, on a TV with nothing queued, shows the user
 * center instead.
 */
package com.lordalia.stvgamesdk.plugin.module.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.GameNotice;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeBox;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.FloatMenuTaskManager;
import com.lordalia.stvgamesdk.plugin.module.login.QrViewManager;
import com.lordalia.stvgamesdk.plugin.module.sidemenu.UserCenterGuideWindow;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.SyncCloudGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NoticeManager {

    private static final String TAG = "NoticeManager";
    /**
     * Created eagerly when the class loads, so every caller shares one cache, queue and callback
     * list.
     */
    private static NoticeManager noticeManager = new NoticeManager();
    private GameNoticeWindow gameNoticeWindow;
    private GameNoticeResult mGameNoticeResult;
    /**
     * Queue read by showNotice and handed out by getGameNotices; checkNotice rebuilds it while
     * holding its monitor.
     */
    private LinkedList<GameNotice> gameNotices = new LinkedList<>();
    /**
     * Device type the cached result was fetched for; a different current type forces a new
     * request.
     */
    private String deviceType = "";
    /**
     * Starts as "-1" so the first account check never clears the cache; afterwards it holds the
     * last account, or an empty string when logged out.
     */
    private String lastXyAccount = "-1";

    public interface NoticeManagerCallback {
        void onFinish(GameNoticeResult gameNoticeResult);
    }

    private NoticeManager() {
    }

    public static NoticeManager getInstance() {
        return noticeManager;
    }

    /**
     * Read once when the singleton is constructed, so it keeps whichever activity Launcher held at
     * that moment.
     */
    private Activity mMainActivity = Launcher.activity;

    /**
     * Callbacks waiting on getGameNotice; each completion notifies all of them, not only the
     * caller that started the request.
     */
    private List<NoticeManagerCallback> noticeManagerCallbacks = new ArrayList<>();

    /**
     * Hands the result straight to the given callback, from the cache or after a request; on a
     * network error it passes the previous cached result, which may be null.
     */
    public void checkGameNoticeResult(final NoticeManagerCallback managerCallback) {
        // Runs first so that an account change clears the cache before the cache test below.
        checkLoginStatus();
        if (mGameNoticeResult != null && deviceType.equals(getType())) {
            managerCallback.onFinish(mGameNoticeResult);
        } else {
            deviceType = getType();
            Map<String, String> params = new HashMap<>();
            params.put("appId", DatConfigManager.getInstance().getAppid());
            params.put("channel", Launcher.mChannel);
            params.put("deviceType", deviceType);
            UserLogin userLogin = Launcher.getInstance().getUserLogin();
            InitInfo initInfo = null;
            if (userLogin != null) {
                initInfo = userLogin.getInitInfo();
            }
            // The account parameter is sent only when init info exists and has a non-empty cloud
            // username.
            if (null != initInfo && !TextUtils.isEmpty(initInfo.getXyCloudUserName()))
                params.put("xyAccount", initInfo.getXyCloudUserName());

            Api.getGameNotice(params, new JsonCallback<GameNoticeResult>() {
                @Override
                public void onError(Exception e) {
                    managerCallback.onFinish(mGameNoticeResult);
                }

                @Override
                public void onResponse(GameNoticeResult response) {
                    mGameNoticeResult = response;
                    if (null != response) {
                        // When the server turns the QR guide on, its drainage notice supplies the
                        // QR URL for QrViewManager.
                        if (response.isShowQr()) {
                            GameNotice gameNotice = response.getDrainage();
                            QrViewManager.getInstance().setUrl(gameNotice.getQrCodeUrl());
                        }
                    }
                    managerCallback.onFinish(mGameNoticeResult);
                }
            });
        }
    }

    /**
     * Clears the cached result when the logged-in account differs, ignoring case, from the one
     * seen on the previous call. For example, last account "abc" and now logged out: the cache is
     * dropped and the stored account becomes empty, so a later logged-out call sees no change.
     */
    private void checkLoginStatus() {
        LoginResult currentLoginAccount = YTSRuntime.getInstance().getCurrentLoginAccount();
        boolean isDiff = false;
        if ("-1".equalsIgnoreCase(lastXyAccount)) {
            LOG.i(TAG, "-1");
        } else if (currentLoginAccount == null && !TextUtils.isEmpty(lastXyAccount)) {
            LOG.i(TAG, "退出登录了");
            isDiff = true;
        } else if (currentLoginAccount != null && !currentLoginAccount.getXyAccount().equalsIgnoreCase(lastXyAccount)) {
            LOG.i(TAG, "两次账号不一致");
            isDiff = true;
        }
        if (currentLoginAccount == null)
            lastXyAccount = "";
        else
            lastXyAccount = currentLoginAccount.getXyAccount();
        if (isDiff)
            mGameNoticeResult = null;
    }

    /**
     * Like checkGameNoticeResult, but the callback is added to the shared list only once however
     * often it is passed, and it receives the result through onFinish. After a completion only
     * this caller's callback is removed, so others still registered are notified again by the next
     * completion.
     */
    public void getGameNotice(final NoticeManagerCallback managerCallback) {
        checkLoginStatus();
        if (!noticeManagerCallbacks.contains(managerCallback)) {
            noticeManagerCallbacks.add(managerCallback);
        }
        if (mGameNoticeResult != null && deviceType.equals(getType())) {
            onFinish();
            noticeManagerCallbacks.remove(managerCallback);
        } else {
            deviceType = getType();
            Map<String, String> params = new HashMap<>();
            params.put("appId", DatConfigManager.getInstance().getAppid());
            params.put("channel", Launcher.mChannel);
            params.put("deviceType", deviceType);
            UserLogin userLogin = Launcher.getInstance().getUserLogin();
            InitInfo initInfo = null;
            if (userLogin != null) {
                initInfo = userLogin.getInitInfo();
            }
            if (null != initInfo && !TextUtils.isEmpty(initInfo.getXyCloudUserName()))
                params.put("xyAccount", initInfo.getXyCloudUserName());
            Api.getGameNotice(params, new JsonCallback<GameNoticeResult>() {
                @Override
                public void onError(Exception e) {
                    onFinish();
                    noticeManagerCallbacks.remove(managerCallback);
                }

                @Override
                public void onResponse(GameNoticeResult response) {
                    mGameNoticeResult = response;
                    if (null != response) {
                        if (response.isShowQr()) {
                            GameNotice gameNotice = response.getDrainage();
                            QrViewManager.getInstance().setUrl(gameNotice.getQrCodeUrl());
                        }
                    }
                    onFinish();
                    noticeManagerCallbacks.remove(managerCallback);
                }
            });
        }
    }

    /**
     * Returns "2" when DensityUtil reports a phone and "1" otherwise; this is both the request's
     * device type and the cache key.
     */
    private String getType() {
        String type = "1";
        boolean isPhone = DensityUtil.isPhone(null);
        if (!isPhone) {
            type = "1";
        } else {
            type = "2";
        }
        return type;
    }

    /**
     * False until a result has been cached.
     */
    public boolean canShowQr() {
        if (mGameNoticeResult != null)
            return mGameNoticeResult.isShowQr();
        return false;
    }


    /**
     * True only when the cached result has a drainage box with a non-empty QR URL.
     */
    public boolean canShowQrBox() {
        if (mGameNoticeResult != null && mGameNoticeResult.getDrainage2() != null &&
                !TextUtils.isEmpty(mGameNoticeResult.getDrainage2().getQrCodeUrl()))
            return true;
        return false;
    }

    public GameNoticeBox getGameNoticeBox() {
        if (mGameNoticeResult != null)
            return mGameNoticeResult.getDrainage2();
        return null;
    }

    /**
     * Fetches the notices, then rebuilds the display queue and schedules showNotice; a null result
     * leaves the queue and the screen as they were.
     */
    public void checkNotice() {
        getGameNotice(new NoticeManagerCallback() {
            @Override
            public void onFinish(GameNoticeResult gameNoticeResult) {
                if (gameNoticeResult != null) {
                    synchronized (gameNotices) {
                        List<GameNotice> notices = gameNoticeResult.getNotices();
                        gameNotices.clear();
                        // The drainage notice goes first, tagged as type 2, and only when its
                        // display flag is 1, both its image and QR URLs are set and its id is not
                        // hidden.
                        if (gameNoticeResult.isShowQr()) {
                            GameNotice gameNotice = gameNoticeResult.getDrainage();
                            gameNotice.setNoticeType(2);
                            if (gameNotice.getNoticeDisplay() == 1) {
                                //先判断是否显示
                                if (!TextUtils.isEmpty(gameNotice.getImageUrl()) && !TextUtils.isEmpty(gameNotice.getQrCodeUrl())) {
                                    boolean notShowToday = notShowToday(gameNotice.getId());
                                    if (!notShowToday) {
                                        gameNotices.add(gameNotice);
                                    }
                                }
                            }
                        }
                        // Regular notices follow in server order, each skipped if its id is in the
                        // hidden list.
                        if (notices != null && notices.size() > 0) {
                            for (GameNotice gameNotice : notices) {
                                boolean notShowToday = notShowToday(gameNotice.getId());
                                if (!notShowToday) {
                                    gameNotices.add(gameNotice);
                                }
                            }
                        }
                        YTSRuntime.getInstance().run(showNoticeTask);
                    }
                }
            }
        });
    }

    /**
     * With the cache dropped, the next fetch goes to the server.
     */
    public void releaseNotice() {
        mGameNoticeResult = null;
    }

    /**
     * Posts showNotice to the activity's UI thread, since the task itself is run by YTSRuntime.
     */
    private Runnable showNoticeTask = new Runnable() {
        @Override
        public void run() {
            mMainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showNotice();
                }
            });
        }
    };

    /**
     * With notices queued, any earlier window is dismissed and a new one is shown. With none, on a
     * TV box it opens the user center and, if the QR guide is on, also the cloud sync view and
     * phone guidance.
     */
    private void showNotice() {
        if (gameNotices.size() > 0) {
            if (gameNoticeWindow != null) {
                gameNoticeWindow.dismiss();
            }
            gameNoticeWindow = new GameNoticeWindow(mMainActivity);
            if (!gameNoticeWindow.isShowing()) {
                gameNoticeWindow.show();
            }
        } else {
            //判断是否是TV机顶盒
            if (DensityUtil.isTvOption(mMainActivity)) {
                FloatMenuTaskManager.getInstance().onUserCenterShow();
                if (NoticeManager.getInstance().canShowQr()) {
                    LOG.i(TAG, "phoneGuidanceSwitch");
                    SyncCloudGame.showSyncView();
                    UserCenterGuideWindow.phoneGuidanceSwitch();
                }
            }
        }
    }

    /**
     * Re-runs showNotice against the queue as it is now; an empty queue takes the TV user center
     * path.
     */
    public void nextNotice() {
        showNotice();
    }

    /**
     * Looks for an exact match in the comma-joined id list kept in preferences: with "12,34"
     * stored, id "34" matches but "3" does not.
     */
    private boolean notShowToday(String noticeId) {
        String noShowTodayIds = PreferenceUitl.getInstance(mMainActivity).getString("no_show_today_ids", "");
        String[] split = noShowTodayIds.split(",");
        for (String id : split) {
            if (id.equals(noticeId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends the id unless it is already listed; saving "34" after "12" stores "12,34", and the
     * first id is stored without a comma.
     */
    public void saveNoticeIds(String noticeId) {
        boolean notShowToday = notShowToday(noticeId);
        if (notShowToday)
            return;
        String noShowTodayIds = PreferenceUitl.getInstance(mMainActivity).getString("no_show_today_ids", "");
        String ids = noticeId;
        if (!TextUtils.isEmpty(noShowTodayIds))
            ids = noShowTodayIds + "," + noticeId;
        PreferenceUitl.getInstance(mMainActivity).saveString("no_show_today_ids", ids);
    }

    /**
     * Returns true while at most 24 whole hours have passed since the stored time; hours are
     * truncated, so 24 h 50 min still counts as 24. Otherwise, including when nothing was stored
     * (default 0), it saves the current time and returns false, so the next call returns true.
     */
    public boolean isToday() {
        long savedTime = PreferenceUitl.getInstance(mMainActivity).getLong("no_show_today_ids_time", 0);
        long elapsed = System.currentTimeMillis() - savedTime;
        long hour = elapsed / (60 * 60 * 1000);
        if (hour <= 24) {
            return true;
        } else {
            PreferenceUitl.getInstance(mMainActivity).saveLong("no_show_today_ids_time", System.currentTimeMillis());
            return false;
        }
    }

    /**
     * Passes the current cached result, which may be null after an error, to each registered
     * callback.
     */
    private void onFinish() {
        synchronized (NoticeManager.class) {
            for (NoticeManagerCallback managerCallback : noticeManagerCallbacks) {
                managerCallback.onFinish(mGameNoticeResult);
            }
        }
    }

    /**
     * Returns the live queue itself to classes in this package.
     */
    LinkedList<GameNotice> getGameNotices() {
        return gameNotices;
    }
}
