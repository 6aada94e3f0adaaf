/*
 * Intercepts touch events through a Java reflection proxy. invoke treats the first call argument
 * as a MotionEvent and hands it to dispatchTouchEvent. That method keeps the stream-app timer
 * alive and reports finger input on non-phone devices. On phones it shows the enter-into-game
 * button after an account sync, and opens the user center when a press lands on the floating
 * button while OnSceneChangeEvent allows it. It then sets that flag true and always returns false.
 */
package com.lordalia.stvgamesdk.plugin.interceptor;

import android.view.MotionEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.business.OnSceneChangeEvent;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.EnterIntoGame;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class TouchEventInvocationHandler implements InvocationHandler {
    private static final String TAG = "TouchEventInvocationHandler";

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // With no arguments the event is null; the finger-up check tolerates that, but the later
        // steps use ev as given.
        MotionEvent ev = null;
        if (args != null && args.length > 0) {
            ev = (MotionEvent) args[0];
        }
        return dispatchTouchEvent(ev);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (CloudUtil.isStreamApp()) {
            if (DatConfigManager.getInstance().isInitSuccess()) {
                MainPresenter.getInstance().resetTimer();
            }
        }

        // 非手机端的手指抬起事件通知为touch输入，deviceId为-999的事件除外
        if (ev != null && ev.getAction() == MotionEvent.ACTION_UP){
            // Reads the tool type of the pointer that triggered the action, so a finger lifted
            // alongside another input kind is judged by that pointer.
            int toolType = ev.getToolType(ev.getActionIndex());
            if (!DensityUtil.isPhone(null) && toolType == MotionEvent.TOOL_TYPE_FINGER && ev.getDeviceId() != -999){
                PluginMessage.onDeviceTypeMessage(false);
                LOG.i(TAG, "通知touch");
            }
        }

        // On phones, once showEnterIntoGameTime holds, each touch shows the enter-into-game
        // button, but only if its static instance and the activity both exist.
        if (showEnterIntoGameTime() && DensityUtil.isPhone(Launcher.getInstance().getContext())) {
            LOG.i(TAG, "USE_XY_ENTERBTN 1" + EnterIntoGame.enterIntoGame + "  " + Launcher.activity);
            if (EnterIntoGame.enterIntoGame != null && Launcher.activity != null) {
                LOG.i(TAG, "USE_XY_ENTERBTN 2");
                EnterIntoGame.enterIntoGame.show(Launcher.activity);
            }
        }

        LOG.i(TAG, "1代理到游戏activity的touch事件-->" + ev);
        if (CloudUtil.isStreamApp()) {
            if (DatConfigManager.getInstance().isInitSuccess()) {
                MainPresenter.getInstance().resetTimer();
            }
        }

        boolean touchInsideSavedView = FloatMenuBtnWindow.isTouchInsideSavedView(ev);
        boolean dynamicTouchEvent = OnSceneChangeEvent.dynamicTouchEvent;
        LOG.i(TAG, "1代理到游戏activity的touch事件-->" + touchInsideSavedView + " " + dynamicTouchEvent);
        // Only a press that starts inside the floating button's saved area opens the user center,
        // and only while dynamicTouchEvent is true.
        if (touchInsideSavedView && dynamicTouchEvent) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // 在悬浮按钮内按下时打开个人中心
                new KeyEventInvocationHandler().showUserCenter();
            }
        }

        // Set back to true after every touch, so a false value set elsewhere suppresses the
        // floating-button opening for the next touch only.
        OnSceneChangeEvent.dynamicTouchEvent = true;
        return false;
    }

    public static boolean showEnterIntoGameTime() {
        // True only with the XY enter-button config on, a Launcher present and its account sync
        // time reached.
        return DatConfigManager.getInstance().isUseXYEnterbtn()
               && Launcher.getInstance() != null && Launcher.getInstance().isSyncAccountTime()
                ;
    }

}
