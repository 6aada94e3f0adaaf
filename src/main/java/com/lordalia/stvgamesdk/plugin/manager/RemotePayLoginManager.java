/*
 * Forwards login and payment requests for this game to a separate installed app, and receives that
 * app's results as broadcasts. loginByWechat and payByGameBox check that the app's package is
 * installed. If it is, they start its activity by action; otherwise they show an install prompt
 * dialog. onStart registers RemotePayLoginReceiver for the two result actions, and onStop
 * unregisters it. The receiver keeps only results tagged with this app's package name. It turns
 * payment codes into Launcher.payCallBack calls, and either hands login results to a registered
 * listener or exchanges them with the server, then rebroadcasts the LoginResult.
 */
package com.lordalia.stvgamesdk.plugin.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.UMIdManager;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCloudVipRecharge;
import com.lordalia.stvgamesdk.plugin.framework.utils.PackageUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonLoginCallBack;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MoneyFormat;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.windows.InstallBoxDialog;

import java.util.HashMap;
import java.util.Map;

public class RemotePayLoginManager {
    /**
     * Created on the first getInstance call. Each call then swaps in the caller's context, which
     * every later method uses.
     */
    private static RemotePayLoginManager payLoginManager;
    private final static String TAG = "PayLogin";
    private Context mContext;
    /**
     * PAY_ACTION and LOGIN_ACTION are the broadcast actions that onStart subscribes to.
     */
    private final static String PAY_ACTION = "com.xy51.xygamebox.PAY_RESULT_RECEIVER";
    private final static String LOGIN_ACTION = "com.xy51.xygamebox.LOGIN_RESULT_RECEIVER";
    /**
     * One receiver per manager instance. onStart registers it and onStop unregisters it.
     */
    private RemotePayLoginReceiver payLoginReceiver = new RemotePayLoginReceiver();

    private RemotePayLoginManager() {
    }

    public static RemotePayLoginManager getInstance(Context context) {
        if (payLoginManager == null) {
            payLoginManager = new RemotePayLoginManager();
        }
        payLoginManager.mContext = context;
        return payLoginManager;
    }

    public void onStart() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(PAY_ACTION);
        filter.addAction(LOGIN_ACTION);
        // Registration uses whatever context was last given to getInstance.
        mContext.registerReceiver(payLoginReceiver, filter);
    }

    public void onStop() {
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered
        // with this context. Call onStop only after onStart, while mContext is the context used
        // there.
        mContext.unregisterReceiver(payLoginReceiver);
    }

    /**
     * Chooses between starting the remote login and showing an install prompt, based on whether
     * the package is installed.
     */
    public void loginByWechat() {
        boolean isInstalled = PackageUtil.isAppInstalled(mContext, "com.xy51.xygamebox");
        if (isInstalled) {
            toLogin();
        } else {
            InstallBoxDialog dialog = new InstallBoxDialog(mContext);
            dialog.setMessage("微信登录由小y游戏盒提供支持。\n小y游戏盒是该游戏的发行平台，请放心下载。");
            dialog.show();
        }
    }

    private void toLogin() {
        Intent intent = new Intent();
        intent.setAction("com.xy51.xygamebox.remote.WXLogin");
        // The receiver later accepts only login results whose packageName extra equals this value.
        intent.putExtra("packageName", mContext.getPackageName());
        // resolveActivity checks that some activity handles the action. startActivity would throw
        // ActivityNotFoundException if none did.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        } else {
            Log.d("AppA", "应用未安装或无法访问");
        }
    }

    /**
     * Requires a current login account: its account, game account and login type are read three
     * times without a null check. The PayInfo is built even when only the install dialog ends up
     * being shown.
     */
    public void payByGameBox(StvPayInfo payInfo) {
        PayInfo payInfo2Box = new PayInfo.Builder()
                .appId(Launcher.mAppId + "")
                .poxyAccount(YTSRuntime.getInstance().getCurrentLoginAccount().getXyAccount())
                .poGameAccount(YTSRuntime.getInstance().getCurrentLoginAccount().getGameAccount())
                .channelName(Launcher.mChannel)
                .userTk(InitInfo.getUserTk(Launcher.activity))
                .attach(payInfo.getAttach())
                .body(payInfo.getBody())
                .goodsId(payInfo.getGoodsId())
                .goodsType(payInfo.getGoodsType())
                .notifyUrl(payInfo.getNotifyUrl())
                .orderId(payInfo.getOrderId())
                .totalFee(MoneyFormat.formatDouble(payInfo.getTotalFee()))
                .gameAccount(GameAccount.getAccountInfo())
                .paySource(1)
                .loginType(YTSRuntime.getInstance().getCurrentLoginAccount().getLoginType())
                .udr(UMIdManager.umId)
                .build();
        // The same installed-package check as loginByWechat decides between the payment activity
        // and the install prompt.
        boolean isInstalled = PackageUtil.isAppInstalled(mContext, "com.xy51.xygamebox");
        if (isInstalled) {
            toPay(payInfo2Box);
        } else {
            InstallBoxDialog dialog = new InstallBoxDialog(mContext);
            dialog.setMessage("支付功能由小y游戏盒提供支持。\n小y游戏盒是该游戏的发行平台，请放心下载。");
            dialog.show();
        }
    }

    /**
     * The whole PayInfo goes as one JSON string in the payInfo extra, next to the package name
     * that the receiver later matches.
     */
    private void toPay(PayInfo payInfo) {
        Intent intent = new Intent();
        intent.setAction("com.xy51.xygamebox.remote.Pay");
        intent.putExtra("payInfo", GsonUtil.bean2Json(payInfo));
        intent.putExtra("packageName", mContext.getPackageName());
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        } else {
            Log.d("AppA", "应用未安装或无法访问");
        }
    }

    /**
     * An immutable payment request built only through Builder. Any field left unset on the builder
     * stays null here.
     */
    public static class PayInfo {
        private final String appId;
        private final String poxyAccount;
        private final String poGameAccount;
        private final String channelName;
        private final String userTk;
        private final String attach;
        private final String body;
        private final String goodsId;
        private final Integer goodsType;
        private final Integer paySource;
        private final String notifyUrl;
        private final String orderId;
        private final Integer totalFee;
        private final GameAccount gameAccount;
        private final Integer loginType;
        private final String udr;

        /**
         * Copies every builder field as it is, with no checks or defaults.
         */
        private PayInfo(Builder builder) {
            this.appId = builder.appId;
            this.poxyAccount = builder.poxyAccount;
            this.poGameAccount = builder.poGameAccount;
            this.channelName = builder.channelName;
            this.userTk = builder.userTk;
            this.attach = builder.attach;
            this.body = builder.body;
            this.goodsId = builder.goodsId;
            this.goodsType = builder.goodsType;
            this.paySource = builder.paySource;
            this.notifyUrl = builder.notifyUrl;
            this.orderId = builder.orderId;
            this.totalFee = builder.totalFee;
            this.gameAccount = builder.gameAccount;
            this.loginType = builder.loginType;
            this.udr = builder.udr;
        }

        public String getAppId() {
            return appId;
        }

        public String getPoxyAccount() {
            return poxyAccount;
        }

        public String getPoGameAccount() {
            return poGameAccount;
        }

        public String getChannelName() {
            return channelName;
        }


        public String getAttach() {
            return attach;
        }

        public String getBody() {
            return body;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public Integer getGoodsType() {
            return goodsType;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public String getOrderId() {
            return orderId;
        }

        public Integer getTotalFee() {
            return totalFee;
        }

        public GameAccount getGameAccount() {
            return gameAccount;
        }

        public Integer getLoginType() {
            return loginType;
        }

        public Integer getPaySource() {
            return paySource;
        }

        public String getUdr() {
            return udr;
        }

        /**
         * Each setter stores its value and returns this so calls can be chained. Calling the same
         * setter twice keeps the last value.
         */
        public static class Builder {
            private String appId;
            private String poxyAccount;
            private String poGameAccount;
            private String channelName;
            private String userTk;
            private String attach;
            private String body;
            private String goodsId;
            private Integer goodsType;
            private Integer paySource;
            private String notifyUrl;
            private String orderId;
            private Integer totalFee;
            private GameAccount gameAccount;
            private Integer loginType;
            private String udr;

            public Builder loginType(Integer loginType) {
                this.loginType = loginType;
                return this;
            }

            public Builder appId(String appId) {
                this.appId = appId;
                return this;
            }

            public Builder udr(String udr) {
                this.udr = udr;
                return this;
            }

            public Builder poxyAccount(String poxyAccount) {
                this.poxyAccount = poxyAccount;
                return this;
            }

            public Builder poGameAccount(String poGameAccount) {
                this.poGameAccount = poGameAccount;
                return this;
            }

            public Builder channelName(String channelName) {
                this.channelName = channelName;
                return this;
            }

            public Builder userTk(String userTk) {
                this.userTk = userTk;
                return this;
            }

            public Builder attach(String attach) {
                this.attach = attach;
                return this;
            }

            public Builder body(String body) {
                this.body = body;
                return this;
            }

            public Builder goodsId(String goodsId) {
                this.goodsId = goodsId;
                return this;
            }

            public Builder goodsType(Integer goodsType) {
                this.goodsType = goodsType;
                return this;
            }

            public Builder paySource(Integer paySource) {
                this.paySource = paySource;
                return this;
            }

            public Builder notifyUrl(String notifyUrl) {
                this.notifyUrl = notifyUrl;
                return this;
            }

            public Builder orderId(String orderId) {
                this.orderId = orderId;
                return this;
            }

            public Builder totalFee(Integer totalFee) {
                this.totalFee = totalFee;
                return this;
            }

            public Builder gameAccount(GameAccount gameAccount) {
                this.gameAccount = gameAccount;
                return this;
            }

            /**
             * Every call creates a new PayInfo from the builder's current values, so one builder
             * can produce several requests.
             */
            public PayInfo build() {
                return new PayInfo(this);
            }
        }
    }

    /**
     * A static nested class, so it reaches only the outer class's static constants. It keeps its
     * own context, taken from each broadcast.
     */
    public static class RemotePayLoginReceiver extends BroadcastReceiver {
        private Context mContext;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Saved because MyJsonLoginCallBack reads mContext later, when the network callback
            // arrives.
            this.mContext = context;
            String action = intent.getAction();
            // equalsIgnoreCase returns false for a null action, so a broadcast without an action
            // falls through both branches.
            if (LOGIN_ACTION.equalsIgnoreCase(action)) {
                String packageName = intent.getStringExtra("packageName");
                // Both actions can carry results meant for other apps, so a broadcast whose
                // packageName differs from this app's is ignored.
                if (!mContext.getPackageName().equals(packageName)) {
                    return;
                }
                String loginResult = intent.getStringExtra("loginResult");
                LOG.i(TAG, "package:" + packageName + " loginResult:" + loginResult);
                // A registered listener takes precedence. Without one, the raw string goes to
                // wxAppLogin to be exchanged with the server.
                WxLoginListener wxLoginListener = WxLoginHelper.getInstance().getWxLoginListener();
                if (wxLoginListener != null) {
                    wxLoginListener.onSuccess(loginResult);
                } else {
                    wxAppLogin(loginResult);
                }
            } else if (PAY_ACTION.equalsIgnoreCase(action)) {
                String packageName = intent.getStringExtra("packageName");
                if (!mContext.getPackageName().equals(packageName)) {
                    return;
                }
                // A missing code becomes -1, which reaches the default branch of onPayProcessor
                // and produces no callback.
                int code = intent.getIntExtra("code", -1);
                String message = intent.getStringExtra("message");
                LOG.i(TAG, "package:" + packageName + " code:" + code + " message:" + message);
                onPayProcessor(code, message);
            }
        }

        /**
         * Maps the remote code onto payCallBack arguments. Code 0 also posts a recharge event
         * first; codes 1 and 2 pass -2 and -1, and any other code does nothing.
         */
        public void onPayProcessor(int code, String message) {
            switch (code) {
                case 0:
                    // payment succeeded
                    RxBus.getDefault().post(new EventCloudVipRecharge("stv_payment_success"));
                    Launcher.getInstance().payCallBack(0, 0, message);
                    break;
                case 1:
                    Launcher.getInstance().payCallBack(0, -2, message);
                    break;
                case 2:
                    Launcher.getInstance().payCallBack(0, -1, message);
                    break;
                default:
                    break;
            }
        }

        /**
         * The loginResult string from the broadcast is sent as the code parameter, along with a
         * fixed platform value and the app id and name from DatConfigManager.
         */
        private void wxAppLogin(String code) {
            Map<String, String> param = new HashMap<>();
            param.put("code", code);
            param.put("platform", "xygamebox");
            param.put("appId", DatConfigManager.getInstance().getAppid());
            param.put("appName", DatConfigManager.getInstance().getAppName());
            Api.wxPhoneLoginNew(param, new MyJsonLoginCallBack());
        }

        /**
         * An inner class, so it uses the enclosing receiver's mContext, which is set by the last
         * onReceive.
         */
        class MyJsonLoginCallBack extends JsonLoginCallBack<LoginResult> {
            @Override
            public void onError(Exception e) {
                ToastUtil.show(mContext, "微信登录失败");
                LOG.e("wxPhoneLogin", "error:" + e);
            }

            @Override
            public void onResponse(LoginResult loginResult) {
                if (LOG.DEBUG) {
                    LOG.e("requsetWxLoginInfo", "" + loginResult);
                }
                // A null result is only logged. Unlike onError, it shows no toast.
                if (loginResult == null) {
                    LOG.e("wxPhoneLogin", "wxPhoneLogin faild json is ");
                    return;
                }
                sendLoginResult(mContext, loginResult);
            }
        }

        /**
         * Rebroadcasts the server's LoginResult under a new action, as the wx_login_info extra.
         */
        private void sendLoginResult(Context context, LoginResult loginResult) {
            Intent intent = new Intent();
            intent.putExtra("wx_login_info", loginResult);
            intent.setAction("com.lordalia.remote.wx.login.received");
            context.sendBroadcast(intent);
        }
    }
}
