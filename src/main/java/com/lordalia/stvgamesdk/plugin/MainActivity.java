package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.debug.ut.UnitTestPay;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.interceptor.TouchEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.manager.DurationOfPlayManager;
import com.lordalia.stvgamesdk.plugin.manager.RemotePayLoginManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.DebugDialog;

/**
 * Stands as the game: starts the SDK with the settings saved on the setup screen and shows what
 * the SDK reports back.
 */
public class MainActivity extends Activity implements SdkInterface {
    protected Launcher launcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PreferenceUitl preference = PreferenceUitl.getInstance(this);
        launcher = new Launcher(this, preference.getInt("initAppid", 0),
                preference.getString("initChannel", ""), preference.getInt("domainType", 0), this);
        launcher.start();
    }

    @Override
    public void loginCompleted(int loginType, String userName, String accessToken, int code, int userType) {
        ((TextView) findViewById(R.id.tv_login)).setText(getString(R.string.game_logged_in, userName, loginType));
    }

    @Override
    public void payCompleted(int type, int code, String message) {
        ((TextView) findViewById(R.id.tv_login)).setText(getString(R.string.game_pay_result, code, message));
    }

    /** The game's pay button: asks the SDK to pay for the pay debug test's order. */
    public void payTest(View view) {
        new UnitTestPay(this, "pay", "payTest").execute();
    }

    /** The game's debug button: opens the SDK's debug menu. */
    public void openDebug(View view) {
        new DebugDialog(this).show();
    }

    private final KeyEventInvocationHandler keyEventInvocationHandler = new KeyEventInvocationHandler();
    private final TouchEventInvocationHandler touchEventInvocationHandler = new TouchEventInvocationHandler();

    /** The SDK's interceptors see each key and touch first; what they consume the game never gets. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return keyEventInvocationHandler.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return touchEventInvocationHandler.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStart() {
        super.onStart();
        RemotePayLoginManager.getInstance(this).onStart();
        registerReceiver(launcher.wxLoginReceiver, new IntentFilter(Launcher.WX_LOGIN_RECEIVED));
        DurationOfPlayManager.getInstance().start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        RemotePayLoginManager.getInstance(this).onStop();
        unregisterReceiver(launcher.wxLoginReceiver);
        DurationOfPlayManager.getInstance().stop();
    }
}
