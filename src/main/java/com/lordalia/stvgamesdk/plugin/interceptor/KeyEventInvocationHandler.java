/*
 * Intercepts key events through a Java reflection proxy. invoke treats the first call argument as
 * a KeyEvent and returns the boolean from dispatchKeyEvent. That method reports the input type,
 * feeds the pointer, the cloud layer and ad control, then handles Home on one channel, the menu
 * keys and Back. Last it runs two key-sequence detectors and decides whether the event is
 * consumed. Several fields are static and shared across instances, including couponStatus (which
 * user-center tab opens), the single CountSyncWindow and both shortcut buffers. This lets the
 * touch handler's fresh instance and the static menu entry points see the same state.
 */
package com.lordalia.stvgamesdk.plugin.interceptor;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.business.UiName;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.business.UserLogoutBySdkEvent;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.FloatMenuClickReportManager;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.ad.AdControl;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.GameGiftPackageDialog;
import com.lordalia.stvgamesdk.plugin.module.sidemenu.UserCenterViewmodel;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.ClickUtil;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;
import com.lordalia.stvgamesdk.plugin.utils.ReportUtils;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.CountSyncWindow;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.FloatTipsWiew;
import com.lordalia.stvgamesdk.plugin.windows.FloatingPanelManager;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;
import com.lordalia.stvgamesdk.plugin.windows.Pointer;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;

public class KeyEventInvocationHandler implements InvocationHandler {

    private static final String TAG = "KeyEventInvocationHand";
    /**
     * Time of the last Back release on the CountryWarMap UI that was not itself the second half of
     * a double press.
     */
    private long lastClickTime;
    /**
     * 个人中心默认打开的菜单项：1、2 优惠券，3 礼包，4 消息盒子
     */
    public static int couponStatus;

    /**
     * 保存同步数据的弹窗
     */
    private static CountSyncWindow countSyncWindow;

    private static GameGiftPackageDialog giftPackageDialog;

    /**
     * 必要时使用主线程的handler
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());


    /**
     * Static, so every instance and every static entry point reads the same value when choosing
     * which user-center tab to open.
     */
    public static void setCouponStatus(int couponStatus) {
        KeyEventInvocationHandler.couponStatus = couponStatus;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        KeyEvent event = null;
        if (args != null && args.length > 0) {
            event = (KeyEvent) args[0];
        }
        return dispatchKeyEvent(event);
    }
    private long clickTimes;

    /**
     * Steps run in a fixed order: reporting and cloud forwarding happen for every key before any
     * early return. Only Back/B (excluded apps, or app ids other than 1007), the Back
     * interceptions below, DEL and volume keys return before the final rule. The menu, channel-1
     * and Home handling never return, so those keys still reach the shortcut detectors.
     */
    public  boolean dispatchKeyEvent(KeyEvent event) {
        PluginMessage.pushDeviceTypeByKeyEvent(event);

        int keyCode = event.getKeyCode();
        LOG.i(TAG, "keyevent code = " + keyCode+" action"+event.getAction());


        //上报用户输入类型
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Reporting only on ACTION_DOWN counts each physical press once instead of twice.
            ReportUtils.getInstance().inputDeviceTypeReport(keyCode);
        }
        // The pointer sees the event but does not consume it; dispatch continues for all other
        // handlers.
        if (Pointer.getInstance().isShowing()) {
            Pointer.getInstance().keyAction(event);
        }


        //接收云数据
        PluginMessage.pushKeyMessage(event);
        // In stream-app mode any key resets the presenter's timer, but only once DatConfigManager
        // reports a successful init.
        if (CloudUtil.isStreamApp()) {
            if (DatConfigManager.getInstance().isInitSuccess()) {
                MainPresenter.getInstance().resetTimer();
            }
        }
        //页面变换监听
        if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A) && event.getAction() == KeyEvent.ACTION_UP) {
            // Navigation and confirm keys count toward ad control's repeated-click tracking on
            // release only.
            if(Launcher.getInstance() != null) {
                AdControl adControl = Launcher.getInstance().getAdControl();
                if (adControl != null) {
                    adControl.clickManyTimes();
                }
            }
        }

        //酷开渠道按home键退出游戏
        if ((keyCode == 813 || keyCode == KeyEvent.KEYCODE_HOME)
            && DatConfigManager.getInstance().isUserInstrumentation()&&Launcher.mChannel.equalsIgnoreCase(ApiConstant.CHANNEL_KUKAI)) {
            // Acts only on ACTION_DOWN so the matching release does not run the exit twice; onExit
            // runs before exitSystem closes the UI.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // 手动触发退出游戏
                if (Launcher.getInstance() != null) {
                    LOG.CC("enter home button");
                    ToastUtil.getInstance(Launcher.activity).makeText("返回桌面... 游戏已退出");
                    Launcher.getInstance().onExit();
                    // 真正退出界面
                    Launcher.getInstance().exitSystem();
                }
            }

        }


        //菜单键打开个人中心
        if (isKeyEventMenu(event)) {
            if (KeyEvent.ACTION_DOWN == event.getAction()) {
                if (ClickUtil.isFastClickDown()) {
                    LOG.i(TAG, "keyevent code = isFastClickDown");
                    return true;
                }
            }
            if (KeyEvent.ACTION_UP == event.getAction()) {
                // On release the user center opens only when the float-box config is on and the
                // press is not a fast repeat. The click is counted even if the dialog is already
                // showing, but the dialog opens only when absent or hidden.
                boolean configOpen = FloatBoxManager.getIns().isFloatBoxOpen();
                if (!ClickUtil.isFastClick()&&configOpen) {
                    FloatMenuClickReportManager.getInstance().addClickNum();
                    if (UserCenterDialog.getUserCenterDialog() == null ||
                            !UserCenterDialog.getUserCenterDialog().isShowing()) {
                        showUserCenter(true);
                    }
                }
            }

            //应用1007在电视端的大地图页面弹出退出弹窗
            showExitForHlsg();
        }

        // On this one channel the number-1 key opens the user center on release, without checking
        // whether the dialog is already showing.
        if (keyCode == KeyEvent.KEYCODE_1 && ApiConstant.CHANNEL_SHIBOYUN_XIAOY.equals(Launcher.mChannel)){
            if (KeyEvent.ACTION_UP == event.getAction() && !ClickUtil.isFastClick()){
                FloatMenuClickReportManager.getInstance().addClickNum();
                showUserCenter(true);
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_B) {
            // Returning false here skips every later step, including both shortcut detectors, for
            // stream apps, the ignore-key config and the listed app ids.
            if (CloudUtil.isStreamApp() || DatConfigManager.getInstance().isIgnoreKeyEvent() || isNJLeyou()) {
                return false;
            }

            if(event.getAction() == KeyEvent.ACTION_UP){
                FloatTipsWiew.executeTouchOnBack();
            }

            if (Launcher.getInstance() != null && Launcher.getInstance().getAdControl() != null) {
                String currentUIName = Launcher.getInstance().getAdControl().getCurrentUIName();
                // For every app id except 1007 Back is consumed on both down and up. On DOWN a
                // third-party login channel exits through XYSDK, and a phone shows the exit
                // dialog. App 1007 falls through to the UI-specific rules below.
                if (Launcher.mAppId != 1007) {
                    if (KeyEvent.ACTION_DOWN == event.getAction()) {
                        //第三方登录
                        if (UserLogoutBySdkEvent.isThirdLoginChannel()) {
                            XYSDK.getInstance().exit();
                        } else if (DensityUtil.isPhone(null)) {
                            Launcher.getInstance().showExit(0);
                            return true;
                        }
                    }
                    return true;
                }

                //游戏页面拦截返回键
                if ("gui/option.uib".equals(currentUIName)) {
                    LOG.i(TAG, "屏蔽返回键");
                    return true;
                }

                //手机端返回键弹出退出弹窗
                if (DensityUtil.isPhone(null)){
                    if (KeyEvent.ACTION_UP == event.getAction()) {
                        //第三方登录
                        if (UserLogoutBySdkEvent.isThirdLoginChannel()) {
                            XYSDK.getInstance().exit();
                        } else{
                            Launcher.getInstance().showExit(0);
                        }
                    }
                    return true;
                }

                if ("CountryWarMap".equals(currentUIName)) {
                    // Double-press detection on release: a release at 1000 ms stores 1000; one at
                    // 1400 gives d = 400 < 500 and shows the exit dialog. lastClickTime is not
                    // updated on a hit, so a third release at 1700 (d = 700) only records the
                    // time.
                    if (KeyEvent.ACTION_UP == event.getAction()) {
                        long nowTime = System.currentTimeMillis();
                        long d = nowTime - lastClickTime;
                        //双击
                        if (d < 500) {
                            LOG.i(TAG, "双击事件:" + d);
                            showExitForHlsg();
                        } else {
                            lastClickTime = System.currentTimeMillis();
                        }
                    }
                }
            }


            //Back and is TV platform
            if (DatConfigManager.getInstance().isUserInstrumentation() && !DensityUtil.isPhone(null)) {
                LOG.i(TAG, "UserLogoutBySdkEvent.userLogout() 1659");
                UserLogoutBySdkEvent.userLogout();
            }
        }
        //监听音量键组合
        shortcutKeyEvent(event);
        //监听打开日志窗口的按键组合
        shortcutLogKeyEvent(event);

        if(keyCode == KeyEvent.KEYCODE_DEL) {
            LOG.i("CC", "放开删除键: " + keyCode);
            // DEL and volume keys always return false.
            return false;
        }else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            LOG.i("CC", "放开音量键: " + keyCode);
            return false;
        }
        LOG.CC("keyevent code 交给游戏端处理");

        // Phones never consume here; on TV the key is consumed unless it is a stream app, the
        // ignore config is set or the app id is in NJleyou.
        if (DensityUtil.isPhone(null)){
            return false;
        }
        return !CloudUtil.isStreamApp() && !DatConfigManager.getInstance().isIgnoreKeyEvent() && !isNJLeyou();
    }

    /**
     * 不拦截返回键的应用ID
     */
    private static String[] NJleyou = {"197779","164607","129186"};

    /**
     * Compares the app id as a decimal string against the list, so the ids must be stored without
     * padding.
     */
    private static boolean isNJLeyou() {
        if (Arrays.asList(NJleyou).contains(String.valueOf(Launcher.mAppId))) return true;
        return false;
    }

    /**
     * The expected order is volume down then volume up; the array is per instance while the
     * matching buffer is static.
     */
    private Integer[] SHORTCUT_KEY = new Integer[]{KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP};
    private static LinkedList<Integer> shortcutKey = new LinkedList<>();

    /**
     * 咪咕登录渠道在电视端依次按音量下、音量上打开个人中心
     * @param event
     */
    private void shortcutKeyEvent(KeyEvent event) {
        // Only Migu-login channels on non-phone devices take part; everything else leaves the
        // buffer untouched.
        if (!ChannelUtils.isMiguLogin() || DensityUtil.isPhone(Launcher.activity)) {
            return;
        }
        if(event.getAction() == KeyEvent.ACTION_UP) {
            // Keeps a sliding window of the last two released key codes and compares list strings.
            // Releases of up, down, up leave [down, up], which matches. The buffer is cleared only
            // when the float box is open, so otherwise the window keeps sliding.
            if(shortcutKey.size() >= SHORTCUT_KEY.length) {
                shortcutKey.removeFirst();
            }
            shortcutKey.addLast(event.getKeyCode());
            if(shortcutKey.size() == SHORTCUT_KEY.length) {
                ArrayList<Integer> tmpKey = new ArrayList<>();
                Collections.addAll(tmpKey, SHORTCUT_KEY);
                if(tmpKey.toString().equalsIgnoreCase(shortcutKey.toString())) {
                    if (FloatBoxManager.getIns().isFloatBoxOpen()) {
                        FloatMenuClickReportManager.getInstance().addClickNum();
                        showUserCenter(true);
                        shortcutKey.clear();
                    }
                }
            }
        }
    }

    /**
     * The log-window sequence is three lefts, three downs, three lefts, all on release.
     */
    private Integer[] SHORTCUT_LOG_KEY = new Integer[]{KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT,
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT,
    };
    private static LinkedList<Integer> shortcutLogKey = new LinkedList<>();
    private boolean isShowExitWindow = false;

    private void shortcutLogKeyEvent(KeyEvent event) {
        // Releasing D-pad up resets the log sequence. Any other release slides into a nine-entry
        // window that shows a new LogWindow and clears the buffer on a match.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                shortcutLogKey.clear();
                return;
            }
            if (shortcutLogKey.size() >= SHORTCUT_LOG_KEY.length) {
                shortcutLogKey.removeFirst();
            }
            shortcutLogKey.addLast(event.getKeyCode());
            if (shortcutLogKey.size() == SHORTCUT_LOG_KEY.length) {
                ArrayList<Integer> tmpKey = new ArrayList<>();
                Collections.addAll(tmpKey, SHORTCUT_LOG_KEY);
                if (tmpKey.toString().equalsIgnoreCase(shortcutLogKey.toString())) {
                    LOG.i(TAG, "显示云端控制台");
                    LogWindow logWindow = new LogWindow(Launcher.activity);
                    logWindow.show();
                    shortcutLogKey.clear();
                }
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_TAB) {
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    LogWindow.isFocusConfigOpen(Launcher.activity)) {
                //显示运营组件
                if (FloatingPanelManager.getInstance().isShowing()) {
                    FloatingPanelManager.getInstance().detach();
                } else {
                    FloatingPanelManager.getInstance().attach(Launcher.activity);
                }
                LOG.i(TAG, "显示运营组件");
            }
        }
    }

    private void showExitForHlsg() {
        // Only app 1007 on TV; showExit then shows the dialog only when the current UI is
        // CountryWarMap.
        if (Launcher.mAppId == 1007) {
            if (!DensityUtil.isPhone(null)){//手机端忽略
                showExit();
            }
        }
    }

    /**
     * Opens the shared CountSyncWindow only after an account sync, and never on phones. The window
     * is created once and reused, and is shown only if hidden; afterwards the menubar guide is
     * hidden and the click reported.
     */
    public static void onMenuClicked() {
        if (Launcher.getInstance() == null){
            return;
        }

        // 只有同步过账号才行
        if (!Launcher.getInstance().isSyncAccountTime()){
            return;
        }

        if (DensityUtil.isPhone(Launcher.getInstance().getContext())){
            return;
        }

        if (countSyncWindow == null) {
            countSyncWindow = new CountSyncWindow(Launcher.getInstance().getContext());
        }
        if (!countSyncWindow.isShowing()) {
            countSyncWindow.show();
        }


        //隐藏菜单栏引导
        MenubarManager.getInstance(Launcher.getInstance().getContext()).hideGuide();
        //友盟收集事件
        eventStatistics(Launcher.getInstance().getUserLogin());
    }

    public static void onMenuClickedUserCenter() {
        if (Launcher.getInstance() == null){
            return;
        }
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        boolean syncOpen = MainConfigManager.getIns().isConfigOpen(Launcher.getInstance()
                .getContext(), "sync");
        // Unlike onMenuClicked, the gate is a completed login or the "sync" config being on, not
        // the sync time.
        if(!userLogin.isLoginComplete() && !syncOpen) {
            return;
        }
        if (DensityUtil.isPhone(Launcher.getInstance().getContext())){
            return;
        }

        if (countSyncWindow == null) {
            countSyncWindow = new CountSyncWindow(Launcher.getInstance().getContext());
        }
        if (!countSyncWindow.isShowing()) {
            countSyncWindow.show();
        }


        //隐藏菜单栏引导
        MenubarManager.getInstance(Launcher.getInstance().getContext()).hideGuide();
        //友盟收集事件
        eventStatistics(userLogin);
    }


    /**
     * 电视打开个人中心按钮
     */
    public void showUserCenter() {
        showUserCenter(false);
    }

    /**
     * couponStatus 1 or 2 opens the user center at once, skipping the Launcher and floating-button
     * checks and the statistics. Other values go through the app-1007 map check, then need a
     * Launcher and a showing floating button before opening and reporting.
     */
    public void showUserCenter(boolean countOpen) {
        if (couponStatus == 1 || couponStatus == 2) {
            showUserCenterByMenu(countOpen);
            return;
        } else if (Launcher.mAppId == 1007) {
            if (!DensityUtil.isPhone(null) && UiName.isThisUi("CountryWarMap")) {
                LOG.i(TAG, "胡莱大地图页面，不做处理");
                return;
            }
        }


        if (Launcher.getInstance() == null){
            return;
        }

        if (!FloatMenuBtnWindow.isFloatShowing()){
            return;
        }

        showUserCenterByMenu(countOpen);

        eventStatistics(Launcher.getInstance().getUserLogin());
    }

    /**
     * Maps user type 0–3 to an account label; any other type sends an empty label. The event is
     * dropped only when the login or its init info is null.
     */
    private static void eventStatistics(UserLogin userLogin) {
        if (userLogin == null) {
            return;
        }
        InitInfo initInfo = userLogin.getInitInfo();
        if (initInfo == null) {
            return;
        }
        int userType = initInfo.getUserType();

        String accountType = "";
        switch (userType) {
            case 0:
                accountType = "Guest";
                break;
            case 1:
                accountType = "WeiXin";
                break;
            case 2:
                accountType = "SMS";
                break;
            case 3:
                accountType = "Other";
                break;
        }
        UMEvent.onEvent(Launcher.getInstance().getContext(), "ACC_TV_clickMenu", accountType);
    }

    /**
     * couponStatus picks the saved menu item: 1 and 2 select the coupon tab, 3 the gift package, 4
     * the message box. Any other value leaves the saved item as it was. The open count is
     * increased only when countOpen is true.
     */
    public static void showUserCenterByMenu(boolean countOpen) {
        LOG.CC("HQH couponStatus : " + couponStatus);
        Launcher.getInstance().getContext();

        if (countOpen) {
            FloatMenuClickReportManager.getInstance().addOpenNum();
        }
        if (couponStatus == 1) {
            UserCenterViewmodel.saveLastMenuItem("coupon");
        } else if (couponStatus == 2) {
            UserCenterViewmodel.saveLastMenuItem("coupon");
        } else if (couponStatus == 3) {
            UserCenterViewmodel.saveLastMenuItem("giftPackage");
        } else if (couponStatus == 4) {
            UserCenterViewmodel.saveLastMenuItem("messageBox");
        }

        UserCenterDialog.showUserCenter(Launcher.getInstance().getContext(), true);

        //隐藏菜单栏引导
        MenubarManager.getInstance(Launcher.getInstance().getContext()).hideGuide();
    }

    /**
     * 大地图页面弹出退出弹窗
     */
    private void showExit() {
        if (Launcher.getInstance() == null){
            return;
        }

        if (Launcher.getInstance().getAdControl() == null){
            return;
        }
        String currentUIName = Launcher.getInstance().getAdControl().getCurrentUIName();
        if (!StringUtils.isEmpty(currentUIName)) {
            if (currentUIName.equals("CountryWarMap")) {
                Launcher.getInstance().showExit(0);
            }
        }
    }

    /**
     * Returns true only for a release of one of the menu, L1/L2, R1/R2 or button 7/8 keys; a press
     * of the same keys gives false.
     */
    public static boolean isKeyEventMenu(KeyEvent event) {
        int code = event.getKeyCode();
        if (code == KeyEvent.KEYCODE_MENU
                || code == KeyEvent.KEYCODE_BUTTON_7
                || code == KeyEvent.KEYCODE_BUTTON_8
                || code == KeyEvent.KEYCODE_BUTTON_R1
                || code == KeyEvent.KEYCODE_BUTTON_R2
                || code == KeyEvent.KEYCODE_BUTTON_L1
                || code == KeyEvent.KEYCODE_BUTTON_L2){
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
        }
        return false;
    }

}
