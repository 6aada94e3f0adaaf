/*
 * Drives the main login dialog. It sets each login button's icon and title from its numeric login
 * type, and sends each login choice to its flow: WeChat through the SDK or a QR dialog, phone
 * through a fast or SMS dialog, account, QQ, a visitor API call, the channel SDK, or an
 * account-sync scan. Most click handlers record analytics, return early when offline, then open a
 * sub-dialog or call Launcher. Sub-dialogs get this presenter as their listener, so their
 * onComplete dismisses the host dialog. Orientation read at construction picks portrait or
 * landscape dialog classes, and the last login type is kept in preferences.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByAccountDialog;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByPhoneDialog;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.module.login.contract.LoginMainContract;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginByAccountPortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginByPhonePortraitDialog;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonLoginCallBack;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQLogin;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.VisitorStoreUtil;
import com.lordalia.stvgamesdk.plugin.utils.WXClassUtil;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItem;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemNewView;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.LoginByQQDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginOfflineWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginPhoneFastDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.VisitorBindHintDialog;

import java.util.HashMap;
import java.util.Map;

public class LoginMainPresenter extends BasePresenter<LoginMainContract.View>
        implements LoginMainContract.Presenter, LoginTvDialog.LoginCompleteListener {
    private static final String TAG = "LoginMainPresenter";
    private final Context mContext;
    /**
     * Created on first showLoadingView and reused afterwards, so repeated calls never stack a
     * second LoadingView.
     */
    private LoadingView loadingView;
    /**
     * Read once in the constructor and never refreshed, so rotating after construction does not
     * change which phone or account dialog class is chosen; loginByWeChat reads orientation again
     * instead of using this field.
     */
    private boolean isPortrait;

    /**
     * The context comes from the hosting dialog, and every sub-dialog, preference and analytics
     * call below uses it.
     */
    public LoginMainPresenter(BaseMvpDialog mvpDialog) {
        super(mvpDialog);
        mContext = mvpDialog.getContext();
        isPortrait = DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void setLoginBtn(final LoginItemView loginItemView, LoginBtnItem loginBtnItem) {
        int btnResId;
        String title;

        if (loginBtnItem.getLoginType() == 1) {
            title = "微信";
            btnResId = R.drawable.icon_ph_weichat;
        } else if (loginBtnItem.getLoginType() == 2) {
            title = "手机号";
            btnResId = R.drawable.icon_ph_phone;
        } else if (loginBtnItem.getLoginType() == 3) {
            if (ApiConstant.CHANNEL_SHIBOYUN.equals(Launcher.mChannel)){
                btnResId = R.drawable.icon_tv_ch;
                title = "点击三方";
            }else {
                btnResId = R.drawable.icon_tv_ch;
                title = "三方登录";
            }
        } else if (loginBtnItem.getLoginType() == 4) {
            btnResId = R.drawable.visitor;
            title = "游客一键登录";
            loginItemView.showVisitorHint();
        } else if (loginBtnItem.getLoginType() == 5) {
            btnResId = R.drawable.icon_qq;
            title = "QQ";
        } else {
            btnResId = SubjectManager.getInstance().getLoginIcon();
            title = SubjectManager.getInstance().getAccountDesc();
        }
        loginItemView.setIcon(btnResId);
        loginItemView.setTitle(title);
        loginItemView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoginBtn(final LoginItemNewView loginItemView, LoginBtnItem loginBtnItem) {
        int btnResId;
        String title;

        if (loginBtnItem.getLoginType() == 1) {
            title = "微信";
            btnResId = R.drawable.icon_ph_weichat;
        } else if (loginBtnItem.getLoginType() == 2) {
            title = "手机号";
            btnResId = R.drawable.icon_ph_phone;
        } else if (loginBtnItem.getLoginType() == 3) {
            if (ApiConstant.CHANNEL_SHIBOYUN.equals(Launcher.mChannel)){
                btnResId = R.drawable.icon_tv_ch;
                title = "点击三方";
            }else {
                btnResId = R.drawable.icon_tv_ch;
                title = "三方登录";
            }
        } else if (loginBtnItem.getLoginType() == 4) {
            btnResId = R.drawable.visitor;
            title = "游客一键登录";
        } else if (loginBtnItem.getLoginType() == 5) {
            btnResId = R.drawable.icon_qq;
            title = "QQ";
        } else {
            btnResId = SubjectManager.getInstance().getLoginIcon();
            title = SubjectManager.getInstance().getAccountDesc();
        }
        loginItemView.setIcon(btnResId);
        loginItemView.setTitle(title);
        loginItemView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoginBtn(LoginItem loginItem, LoginBtnItem loginBtnItem) {
        int btnResId;
        String title;

        if (loginBtnItem.getLoginType() == 1) {
            title = "微信";
            btnResId = R.drawable.icon_ph_weichat;
        } else if (loginBtnItem.getLoginType() == 2) {
            title = "手机号";
            btnResId = R.drawable.icon_ph_phone;
        } else if (loginBtnItem.getLoginType() == 3) {
            if (ApiConstant.CHANNEL_SHIBOYUN.equals(Launcher.mChannel)){
                btnResId = R.drawable.icon_tv_ch;
                title = "点击三方";
            }else
                if (ChannelUtils.isMiguLogin()) {
                title = "咪咕登录";
                btnResId = R.drawable.icon_tv_ch;
            }else {
                    btnResId = R.drawable.icon_tv_ch;
                    title = "三方登录";
            }
        } else if (loginBtnItem.getLoginType() == 4) {
            btnResId = R.drawable.visitor;
            title = "游客一键登录";
        } else if (loginBtnItem.getLoginType() == 5) {
            btnResId = R.drawable.icon_qq;
            title = "QQ";
        } else if (loginBtnItem.getLoginType() == 7) {
            btnResId = R.drawable.icon_ph_sync;
            title = "同步账号";
        } else {
            btnResId = SubjectManager.getInstance().getLoginIcon();
            title = SubjectManager.getInstance().getAccountDesc();
        }
        loginItem.setIcon(btnResId);
        loginItem.setTitle(title);
        loginItem.setVisibility(View.VISIBLE);
    }

    @Override
    public void loginBySync() {
        if (LoginOfflineWindow.isOffline()) {
            return;
        }
        UMEvent.onEvent(mContext, "ACC_PH_clickSynch");
        reportLoginClick(LoginTvDialog.LoginType.Synch);
        AsyncAccount.removeCache(mContext);
        Launcher.getInstance().startScanner();

    }

    /**
     * The button event is logged even when offline, but the click report and login start only
     * after the offline check. The dialog is dismissed right after XYSDK.login is called, without
     * waiting for a result, and the visitor flag is set to true.
     */
    public void loginByChannel() {
        UMEvent.onEvent(mContext, "LOGIN_OPTION_third_btn_clicked");
        LOG.i("点击了三方登录","------");
        if (LoginOfflineWindow.isOffline()) {
            return;
        }
        Launcher.getInstance().thirdLogin();
        reportLoginClick(LoginTvDialog.LoginType.Other);
        XYSDK.getInstance().login();
        RecordStatusUtil.getInstance().setVisitor(true);
        onComplete();
    }


    @Override
    public void loginByWeChat() {
        UMEvent.onEvent(mContext, "LOGIN_OPTION_weichat_btn_clicked");
        reportLoginClick(LoginTvDialog.LoginType.WeiXin);
        if (LoginOfflineWindow.isOffline()) {
            return;
        }
        String packageName = mContext.getPackageName();
        if (DensityUtil.isPhone(mContext) && !packageName.endsWith(".letv") && !packageName.endsWith(".mitv")
                || DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            // The SDK path needs both the WXPayEntry class and an installed WeChat; if either is
            // missing, the QR dialog is shown instead.
            if (WXClassUtil.isCheckWXPayEntryExist(mContext)) {
                if (WxLoginHelper.getInstance().isWeChatInstalled(mContext)) {
                    WxLoginHelper.getInstance().resetAsyncAccount();
                    boolean hasIntent = WxLoginHelper.getInstance().regToWeChat(mContext, DatConfigManager.getInstance().getWxAppId());
                    // Stores the inverse of regToWeChat's result: "plugin_can_exit" becomes false
                    // when regToWeChat returns true.
                    PreferenceUitl.getInstance(mContext).saveBoolean("plugin_can_exit", !hasIntent);

                } else {
                    new LoginByWeChatDialog(mContext, this).show();
                }
            } else {
                new LoginByWeChatDialog(mContext, this).show();
            }
        } else {
            //二维码登陆
            new LoginByWeChatDialog(mContext, this).show();
        }

    }

    /**
     * Safe to call repeatedly: show runs only when the view is not already showing.
     */
    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    /**
     * Does nothing if the view was never created or is already hidden.
     */
    public void hideLoadingView() {
        if (loadingView != null) {
            if (loadingView.isShowing()) {
                loadingView.dismiss();
            }
        }
    }

    @Override
    public void loginByQQ() {
        if (DensityUtil.isPhone(mContext)) {
            new QQLogin(mContext, this).login();
        } else {
            new LoginByQQDialog(mContext, this).show();
        }
    }

    @Override
    public void loginByVisitor() {
        UMEvent.onEvent(mContext, "LOGIN_OPTION_visitor_btn_clicked");
        //游客一键登录
        String xyAccount = VisitorStoreUtil.getInstance().getXyAccount();
        LOG.i("gxl", "loginByVisitor: " + xyAccount);
        Api.getVisitorLogin(xyAccount, new JsonLoginCallBack<LoginResult>() {

            @Override
            public void onError(Exception e) {
                LOG.i("gxl", "onError: visitor login fail " + e.getMessage());
            }

            @Override
            public void onResponse(LoginResult loginResult) {
                LOG.i("gxl", "onResponse: " + loginResult.toString());
                // Clears both visitor flags, then saves the account the server returns so the next
                // visitor login sends it.
                RecordStatusUtil.getInstance().setVisitor(false);
                RecordStatusUtil.getInstance().setVisitorStatus(false);
                VisitorStoreUtil.getInstance().saveXyAccount(loginResult.getXyAccount());
                Launcher.getInstance().callNativeLogin(loginResult);
                // Dismisses the login dialog before showing the bind hint.
                LoginMainPresenter.this.onComplete();
                new VisitorBindHintDialog(LoginMainPresenter.this.mContext).show();
            }
        });
    }

    @Override
    public void loginByPhone() {
        UMEvent.onEvent(mContext, "LOGIN_OPTION_sms_btn_clicked");
        reportLoginClick(LoginTvDialog.LoginType.SMS);
        if (LoginOfflineWindow.isOffline()) {
            return;
        }
        int loginTypeCache = getLoginTypeCache();
        LOG.i("gxl", "loginByPhone: header = " + InitInfo.getUserTk(mContext));
        String smsWindowNumber = PreferenceUitl.getInstance(mContext)
                .getString("LoginSmsWindowNumber", null);
        if (!ChannelUtils.isKukai() && !TextUtils.isEmpty(smsWindowNumber) && loginTypeCache == UserLoginEvent.PHONE_TYPE && Launcher.getInstance().getUserLogin().autoLogin() && !RecordStatusUtil.getInstance().isDeleteCache() && !Launcher.mChannel.equalsIgnoreCase("xielv")) {
            new LoginPhoneFastDialog(mContext, this).show();
        } else {
            if (isPortrait) {
                new LoginByPhonePortraitDialog(mContext, this).show();
            } else {
                new LoginByPhoneDialog(mContext, this).show();
            }
        }
    }

    @Override
    public void loginByAccount() {
        UMEvent.onEvent(mContext, "LOGIN_OPTION_guest_btn_clicked");
        reportLoginClick(LoginTvDialog.LoginType.Guest);
        if (LoginOfflineWindow.isOffline()) {
            return;
        }
        if (isPortrait) {
            new LoginByAccountPortraitDialog(mContext, this).show();
        } else {
            new LoginByAccountDialog(mContext, this).show();
        }
    }

    @Override
    public void reportLoginClick(LoginTvDialog.LoginType type) {
        Map<String, String> map = new HashMap<>();
        map.put("Device", DensityUtil.isPhone(null) ? "Phone" : "TV");
        map.put("LoginType", type.toString());
        UMEvent.onEvent(mContext, "PROC_clickLogin", map);
        UMEvent.onEvent(mContext, "PROC_clickLogin_" + PluginConstants.SDK_VERSION_NAME, map);
    }

    @Override
    public void onComplete() {
        mvpDialog.dismiss();
    }

    /**
     * Returns -1 when no type has been saved yet. It reads through Launcher.activity, not a
     * presenter context, so it can be called without a presenter instance.
     */
    public static int getLoginTypeCache() {
        return PreferenceUitl.getInstance(Launcher.activity).getInt("loginType", -1);
    }

    /**
     * Writes under the same "loginType" key that getLoginTypeCache reads; loginByPhone compares
     * that value with PHONE_TYPE to decide on the fast dialog.
     */
    public static void saveLoginTypeCache(int type) {
        PreferenceUitl.getInstance(Launcher.activity).saveInt("loginType", type);
    }
}
