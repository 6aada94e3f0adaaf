/*
 * Decides how a login starts and records which login buttons apply. run() has three paths. In
 * cloud mode it sends a "login" event over IPC and returns. In stream-app mode it passes pending
 * cloud login info straight to the game and returns. Otherwise it acts on Launcher.boundType: for
 * 0 it builds an ordered list of button codes from the channel, device, orientation, visitor state
 * and remote config, saves it as JSON in preferences and calls Launcher.userLogin(); for 1 or 2 it
 * opens a WeChat or remote-control login instead. The static and instance arrays hold the channel
 * names and app ids that steer the choice.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.CloudManager;
import com.lordalia.stvgamesdk.plugin.cloud.IPCServer;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.manager.XiaoMiLoginHelper;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserLoginEvent extends ObservableEvent {
    public static final String NAME                 = "userLogin";
    public static final int    WEI_CHAT_TYPE        = 1;//微信登录
    public static final int    PHONE_TYPE           = 2;//手机登录
    public static final String LOGIN_TYPE           = "loginType";
    /**
     * Preference key for the JSON of the LoginInfo built in run(); each boundType 0 run overwrites
     * the previous value.
     */
    public static final String USER_LOGIN_BTN_DATA  = "UserLoginEventLoginBtn";
    /**
     * Lazily created cache of app ids, filled on the first call to getXiaomiLoginGame and reused
     * after that.
     */
    private static      List<Integer> xiaomiLoginGameList;
    private PreferenceUitl preference;

    /**
     * App ids copied into xiaomiLoginGameList when that cache is first built.
     */
    private static Integer[] xiaomiLoginGame = new Integer[]{
            1006, 1007, 1009, 1022, 1024, 1032, 1036, 1029,
            1031, 1033, 1037,
            173525, 178266, 181452, 146870, 167329, 113631, 105650, 130798, 184894, 159816, 197501, 173054, 128072,
            148920
    };//接入小米登录游戏

    private static Integer[] xiaomiNoLoginGame = new Integer[]{112446, 131293};

    public static Integer[] xiaomiWithXiaoYLoginGame = new Integer[]{};//接入小米登录且带有小悠的游戏

    /**
     * Returns true unconditionally, so in the Xiaomi TV branch the first three buttons depend only
     * on XiaoMiLoginHelper.hasLoginByXiaoMi().
     */
    public static boolean getXiaoMiAppIdIsEx() {
        return true;
    }

    /**
     * Copies into an ArrayList because Arrays.asList returns a fixed-size view; the copy can be
     * changed later without touching the backing array.
     */
    private static List<Integer> getXiaomiLoginGame() {
        if (xiaomiLoginGameList == null) {
            List<Integer> integers = Arrays.asList(xiaomiLoginGame);
            xiaomiLoginGameList = new ArrayList<>();
            xiaomiLoginGameList.addAll(integers);
        }
        return xiaomiLoginGameList;
    }

    private static List<Integer> getXiaoMiNoLoginGame() {
        if (xiaomiLoginGameList == null) {
            List<Integer> integers = Arrays.asList(xiaomiNoLoginGame);
            xiaomiLoginGameList = new ArrayList<>();
            xiaomiLoginGameList.addAll(integers);
        }
        return xiaomiLoginGameList;
    }

    /*
    * 这些渠道不显示同步登录按钮
    * */
    private final String[] noSyncBtnChannels = {
            "lehihi",
            "leyoupay",
            "xiaoqi",
            "xiongmaowan",
            "TT",
            "tt",
            "youxifan",
            "ttpay",
            "tianqi",
            "youhao",
            "jiuyao",
            "niudao",
            "haixin_ph",
            "kuaiyouph",
            "miguo",
            "tianyuyou",
            "landie",
            "yeshen",
            "heziyouxi",
            "guopan"
    };

    /**
     * Matched against Launcher.mChannel with List.contains, which is case-sensitive, unlike the
     * equalsIgnoreCase checks elsewhere; a match yields only button 3 and skips every later
     * branch.
     */
    private final String[] channelsLogin = {
            "iqiyi",
            "cantvpay",
            "leyou",
            "tianqi",
            "youhao",
            "jiuyao",
            "niudao",
            "miguo",
            "tianyuyou",
            "heziyouxi",
            "hibei",
            "landie",
            "yeshen",
            "guopan",
            "dongmanyouxixiehui",
            "haixinph",
            "kuaiyouph",
            "xiaoqi",
            "youxifan",
            "huaweitv_pay",
            "xiongmaowan",
            "tt",
            "shiboyun",
            "tianyiyun",
            "tianyiyun_phone",
    };

    /**
     * Returns false in you-hao mode, or on a phone whose channel is "guanghuan" in any case;
     * otherwise true. Only the branches that add button 1 conditionally call it, and a null
     * channelStr would throw NullPointerException here.
     */
    private boolean showLoginByWX(String channelStr) {
        //如果是有号模式需要隐藏微信登录
        if (SubjectManager.getInstance().isYouHao()) {
            return false;
        }
        if (DensityUtil.isPhone(Launcher.activity)) {
            //手机上的guanghuan渠道不显示微信登录
            if (channelStr.equalsIgnoreCase("guanghuan")) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void run() {
        LOG.i(NAME, "userLogin start");
        preference = PreferenceUitl.getInstance(Launcher.activity);
        LoginInfo info;
        // The cloud path calls CloudManager.init() before sending and returns early, so no button
        // data is saved and boundType is not reset.
        if (CloudUtil.isCloud()) {
            CloudManager.init();
            LOG.i(NAME, "userLogin is cloud");
            //阿里云走这里
            if (CloudUtil.getChannelName(Launcher.activity).equalsIgnoreCase("aliyun_cloud")) {
                IPCServer.getInstance().sendLoginMessageByAli(GsonUtil.bean2Json(new ApiEventMsg("login")));
                LOG.i(NAME, "userLogin is aliyun_cloud");
            } else {
                IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(new ApiEventMsg("login")));
                LOG.i(NAME, "userLogin send message end");

            }
            return;
        }

        if (CloudUtil.isStreamApp()) {
            LOG.i(NAME,"播流登录");
            LoginInfo4Cloud loginInfo4Cloud = MainPresenter.getInstance().getLoginInfo();
            LOG.i(NAME, "loginInfo4Cloud : " + loginInfo4Cloud);
            // Cloud login info is replayed only while its status is 0: the game gets
            // loginCompleted with the type, user name and token plus two zeros, the result goes to
            // the player view, and the status is set to 1 so a later run does not report it again.
            // If the info is null or already marked, control falls through to the normal path.
            if (loginInfo4Cloud != null && loginInfo4Cloud.getLoginStatus() == 0) {
                LOG.i(NAME, "云游戏登录信息:"+ loginInfo4Cloud);
                //开始回调游戏登录
                Launcher.getInstance().getSdkInterface().loginCompleted(loginInfo4Cloud.getLoginType(),
                        loginInfo4Cloud.getUserName(),
                        loginInfo4Cloud.getAccessToken(),
                        0,
                        0
                );

                //上传登录信息
                PlayerViewManager.getInstance().sendLoginResult(loginInfo4Cloud);

                //用户登录信息传给游戏以后，标记为已通知
                loginInfo4Cloud.setLoginStatus(1);
                return;
            }
        }

        //判断是否绑定过码
        if (Launcher.boundType == 0) {
            //未绑定，正常显示
            info = new LoginInfo();
            // Codes are appended in branch order, and that order is kept in the list stored in
            // LoginInfo.
            List<LoginBtnItem> list = new ArrayList<>();

            // Read once and reused by every QQ check; button 5 is added only when DatConfigManager
            // enables QQ login and this SDK check also passes.
            boolean qqSdkExists = RecordStatusUtil.getInstance().isExistQQSdk();
            // Must be non-null, because the equalsIgnoreCase calls below are made on this value.
            String channelStr = Launcher.mChannel;
            LOG.i("TAG", "UserLoginEvent run channelStr= " + channelStr);
            // For example, channel "LeShi" matches because case is ignored, as does the lerong
            // channel with app id 1008; both give [0, 1, 2].
            if (channelStr.equalsIgnoreCase("leshi")
                    || ((channelStr.equalsIgnoreCase(ApiConstant.CHANNEL_LERONG)
                    && (Launcher.mAppId == 1006 || Launcher.mAppId == 1007 || Launcher.mAppId == 1008 || Launcher.mAppId == 1009)))) {//乐视渠道及部分乐融游戏
                list.add(new LoginBtnItem(0));
                list.add(new LoginBtnItem(1));
                list.add(new LoginBtnItem(2));
            } else if (Arrays.asList(channelsLogin).contains(Launcher.mChannel)) {
                // Channels in channelsLogin get a single button and no setNormal call.
                list.add(new LoginBtnItem(3));
            } else if (channelStr.equalsIgnoreCase("xielv")) {
                // Only here is button 1 built with the two-argument constructor; the order is 1,
                // 2, 0, then 4, 5 and 7 as their conditions allow.
                list.add(new LoginBtnItem(1, true));
                list.add(new LoginBtnItem(2));
                list.add(new LoginBtnItem(0));
                // Button 4 needs both a false visitor status and a cached login type of -1; if
                // either fails, only a log line is written.
                if (!RecordStatusUtil.getInstance().getVisitorStatus() && LoginMainPresenter.getLoginTypeCache() == -1) {//不是游客模式(针对该模式下的隐藏游客按钮功能)
                    list.add(new LoginBtnItem(4));
                } else {
                    LOG.i(NAME, "非游客");
                }
                if (DatConfigManager.getInstance().isQqLogin()
                        && qqSdkExists) {//增加qq登录按钮
                    list.add(new LoginBtnItem(5));
                }
                if (isSyncBtnShow()) {
                    list.add(new LoginBtnItem(7));
                }
                // setNormal(true) runs in the xielv, Migu-phone and generic branches, but not in
                // the leshi, channelsLogin, Migu game, WeChat-QR, Changcheng or MoGuYun branches.
                RecordStatusUtil.getInstance().setNormal(true);
            } else if (channelStr.equalsIgnoreCase("xiaomi")
                    || channelStr.equalsIgnoreCase("xiaomi_tv")
                    || channelStr.equalsIgnoreCase("xiaomitv")
                    || channelStr.equalsIgnoreCase("xiaomitv2")
                    || channelStr.equalsIgnoreCase("xiaomiyun")
                    || channelStr.equalsIgnoreCase("xiaomiyun_phone")) {
                //xiaoMiLogin
                if (!DensityUtil.isPhone(Launcher.activity)) {
                    // On a non-phone device every Xiaomi channel variant ends with button 3.
                    LOG.i("TAG", "UserLoginEvent into xiaomi");
                    // The xiaomiyun variants skip straight to button 3. The others add 0, then 1
                    // unless in you-hao mode, then 2, but only when not already logged in through
                    // Xiaomi. For example, "xiaomitv" not yet logged in and not in you-hao mode
                    // gives [0, 1, 2, 3]; once logged in it gives [3].
                    if (!(channelStr.equalsIgnoreCase("xiaomiyun") || channelStr.equalsIgnoreCase("xiaomiyun_phone"))) {
                        if (getXiaoMiAppIdIsEx() && !XiaoMiLoginHelper.getInstance().hasLoginByXiaoMi()) {
                            list.add(new LoginBtnItem(0));
                            if (!SubjectManager.getInstance().isYouHao()) {//有号模式下不添加
                                list.add(new LoginBtnItem(1));
                            }
                            list.add(new LoginBtnItem(2));
                        }
                    }

                    list.add(new LoginBtnItem(3));

                } else {
                    // The phone side repeats, line for line, the decision chain of the final else
                    // branch below, so a change to one chain has to be copied to the other.
                    if (ChannelUtils.isMiguLogin()) {
                        // Migu shouyou channels get only 3; other Migu channels get 3, 0, 2, then
                        // 1 and 5 when allowed, with no visitor or sync button.
                        if (ChannelUtils.isMiguShouYou(channelStr)) {
                            list.add(new LoginBtnItem(3));
                        } else {
                            list.add(new LoginBtnItem(3));
                            list.add(new LoginBtnItem(0));
                            list.add(new LoginBtnItem(2));
                            if (showLoginByWX(channelStr)) {
                                list.add(new LoginBtnItem(1));
                            }
                            if (DatConfigManager.getInstance().isQqLogin()
                                    && qqSdkExists) {//增加qq登录按钮
                                list.add(new LoginBtnItem(5));
                            }
                        }
                    } else if (ChannelUtils.isMiguLoginPhone()) {
                        // In the Migu-phone case the sync button 7 comes first, and button 4 is
                        // added without the orientation check the generic branch uses.
                        if (isSyncBtnShow()) {
                            list.add(new LoginBtnItem(7));
                        }
                        if (!RecordStatusUtil.getInstance().getVisitorStatus() && LoginMainPresenter.getLoginTypeCache() == -1) {//不是游客模式(针对该模式下的隐藏游客按钮功能)
                            list.add(new LoginBtnItem(4));
                        } else {
                            LOG.i(NAME, "非游客");
                        }
                        list.add(new LoginBtnItem(0));
                        list.add(new LoginBtnItem(2));
                        if (showLoginByWX(channelStr)) {
                            list.add(new LoginBtnItem(1));
                        }
                        if (DatConfigManager.getInstance().isQqLogin()
                                && qqSdkExists) {//增加qq登录按钮
                            list.add(new LoginBtnItem(5));
                        }
                        RecordStatusUtil.getInstance().setNormal(true);
                    } else if (LoginByWeChatDialog.isWxAppQr()) {
                        // Button 1 is added here without showLoginByWX, so you-hao mode does not
                        // hide it on this path.
                        list.add(new LoginBtnItem(1));
                    } else if (ChannelUtils.isChangchengK()) {
                        list.add(new LoginBtnItem(1));
                    } else if (ChannelUtils.isMoGuYun()) {//莫古云
                        list.add(new LoginBtnItem(0));
                        list.add(new LoginBtnItem(2));
                    } else {
                        // Generic order: 3 for Lehaihai, 4 when not a visitor and not portrait,
                        // then 0, 2, 1, 5 and 7 as allowed.
                        if (ChannelUtils.isLehaihai()) {
                            list.add(new LoginBtnItem(3));
                        }
                        if (!RecordStatusUtil.getInstance().getVisitorStatus() && LoginMainPresenter.getLoginTypeCache() == -1) {//不是游客模式(针对该模式下的隐藏游客按钮功能)
                            // Portrait orientation hides button 4 only in this generic branch.
                            if (!DeviceState.isPortrait(Launcher.activity)) {
                                list.add(new LoginBtnItem(4));
                            }
                        } else {
                            LOG.i(NAME, "非游客");
                        }
                        list.add(new LoginBtnItem(0));
                        list.add(new LoginBtnItem(2));
                        if (showLoginByWX(channelStr)) {
                            list.add(new LoginBtnItem(1));
                        }
                        if (DatConfigManager.getInstance().isQqLogin()
                                && qqSdkExists) {//增加qq登录按钮
                            list.add(new LoginBtnItem(5));
                        }
                        if (isSyncBtnShow()) {
                            list.add(new LoginBtnItem(7));
                        }
                        RecordStatusUtil.getInstance().setNormal(true);
                    }
                }
            } else {//正常模式
                // Non-Xiaomi channels run the same chain as the Xiaomi phone side above.
                if (ChannelUtils.isMiguLogin()) {
                    if (ChannelUtils.isMiguShouYou(channelStr)) {
                        list.add(new LoginBtnItem(3));
                    } else {
                        list.add(new LoginBtnItem(3));
                        list.add(new LoginBtnItem(0));
                        list.add(new LoginBtnItem(2));
                        if (showLoginByWX(channelStr)) {
                            list.add(new LoginBtnItem(1));
                        }
                        if (DatConfigManager.getInstance().isQqLogin()
                                && qqSdkExists) {//增加qq登录按钮
                            list.add(new LoginBtnItem(5));
                        }
                    }
                } else if (ChannelUtils.isMiguLoginPhone()) {
                    if (isSyncBtnShow()) {
                        list.add(new LoginBtnItem(7));
                    }
                    if (!RecordStatusUtil.getInstance().getVisitorStatus() && LoginMainPresenter.getLoginTypeCache() == -1) {//不是游客模式(针对该模式下的隐藏游客按钮功能)
                        list.add(new LoginBtnItem(4));
                    } else {
                        LOG.i(NAME, "非游客");
                    }
                    list.add(new LoginBtnItem(0));
                    list.add(new LoginBtnItem(2));
                    if (showLoginByWX(channelStr)) {
                        list.add(new LoginBtnItem(1));
                    }
                    if (DatConfigManager.getInstance().isQqLogin()
                            && qqSdkExists) {//增加qq登录按钮
                        list.add(new LoginBtnItem(5));
                    }
                    RecordStatusUtil.getInstance().setNormal(true);
                } else if (LoginByWeChatDialog.isWxAppQr()) {
                    list.add(new LoginBtnItem(1));
                } else if (ChannelUtils.isChangchengK()) {
                    list.add(new LoginBtnItem(1));
                } else if (ChannelUtils.isMoGuYun()) {//莫古云
                    list.add(new LoginBtnItem(0));
                    list.add(new LoginBtnItem(2));
                } else {
                    // For example, on a landscape phone with no visitor status and a login type
                    // cache of -1, WeChat allowed, no QQ SDK and "sync" open, the list is [4, 0,
                    // 2, 1, 7].
                    if (ChannelUtils.isLehaihai()) {
                        list.add(new LoginBtnItem(3));
                    }
                    if (!RecordStatusUtil.getInstance().getVisitorStatus() && LoginMainPresenter.getLoginTypeCache() == -1) {//不是游客模式(针对该模式下的隐藏游客按钮功能)
                        if (!DeviceState.isPortrait(Launcher.activity)) {
                            list.add(new LoginBtnItem(4));
                        }
                    } else {
                        LOG.i(NAME, "非游客");
                    }
                    list.add(new LoginBtnItem(0));
                    list.add(new LoginBtnItem(2));
                    if (showLoginByWX(channelStr)) {
                        list.add(new LoginBtnItem(1));
                    }

                    if (DatConfigManager.getInstance().isQqLogin()
                            && qqSdkExists) {//增加qq登录按钮
                        list.add(new LoginBtnItem(5));
                    }

                    if (isSyncBtnShow()) {
                        list.add(new LoginBtnItem(7));
                    }
                    RecordStatusUtil.getInstance().setNormal(true);
                }
            }

            // Every branch adds at least one code, so the list stored here is never empty.
            info.setLoginBtnItems(list);

            // The whole LoginInfo is serialized, not just the list, and the same JSON is both
            // logged and saved.
            String loginBtnData = GsonUtil.bean2Json(info);

            LOG.i(NAME, "userLogin:" + loginBtnData);

            //保存用户登录按钮数据
            PreferenceUitl.getInstance(Launcher.activity).saveString(USER_LOGIN_BTN_DATA, loginBtnData);
            // The save comes before this call, so the preference already holds this run's buttons
            // when Launcher.userLogin() starts.
            Launcher.userLogin();
        } else if (Launcher.boundType == 1) {//微信登录
            // Bound type 1 skips the button list entirely and passes null to showLoginWeChat.
            Launcher.getInstance().showLoginWeChat(null);
        } else if (Launcher.boundType == 2) {//摇控器登录
            // The callback sends each key event from the dialog back to the launcher context's
            // dispatchKeyEvent; the last constructor argument is 0.
            LoginTvDialog dialog = new LoginTvDialog(Launcher.getInstance().getContext(),
                    new LoginTvDialog.TvDialogCallback() {
                        @Override
                        public void onDispatchKeyEvent(int keyCode, KeyEvent event) {
                            Launcher.getInstance().getContext().dispatchKeyEvent(event);
                        }
                    }, 0);
            dialog.show();
        }
        // Reached after any boundType, including values other than 0, 1 and 2, so the next run
        // takes the button path; the early cloud and stream returns skip this reset.
        Launcher.boundType = 0;
    }

    /**
     * True only when all four hold: the device is a phone, the channel is not in noSyncBtnChannels
     * (case-sensitive), the remote "sync" config is open, and WeChat-QR mode is off. For example,
     * any non-phone device gives false, so Xiaomi TV never shows button 7.
     */
    private boolean isSyncBtnShow() {
        boolean contains = Arrays.asList(noSyncBtnChannels).contains(Launcher.mChannel);

        boolean show = MainConfigManager.getIns().isConfigOpen(Launcher.activity, "sync");
        // The four booleans are joined without separators, e.g. "truetruefalsetrue", in the same
        // order as the return expression.
        LOG.d(NAME, "isSyncBtnShow: " + DensityUtil.isPhone(Launcher.activity) + (!contains) + show + (!LoginByWeChatDialog.isWxAppQr()));

        return DensityUtil.isPhone(Launcher.activity)
                && (!contains) && show && (!LoginByWeChatDialog.isWxAppQr());
    }

    /**
     * 针对不能自动登录的渠道
     */
    public static String[] notAutoLogin = new String[]{
            "xielv",
            "xiaomiyun",
            "xiaomiyun_phone",
            "tianyiyun",
            "tianyiyun_phone"
    };

    public static String[] notAutoLoginAppuId = new String[]{""};
}
