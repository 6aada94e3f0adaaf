/*
 * Runs a cloud game stream in a full-screen dialog through the light.play library and reports its
 * progress to MainPresenter as Bundles keyed by "type". playGame shows the cover and loading
 * background and then fetches the config. On a config response, init creates the ILightPlay and
 * initializes it with a ticket. On success, startGame configures the stream, registers its
 * listeners and calls prepare, and the prepared listener starts play inside lightPlayView. Key and
 * motion events pass through the interceptor handlers first, and uncaught key presses are
 * forwarded to the stream. Dismissing the dialog calls stopGame, which releases the stream.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.haima.hmcp.enums.StreamType;
import com.haima.hmcp.listeners.OnSwitchStreamTypeListener;
import com.light.message.sdk.LPMessageSDK;
import com.light.message.sdk.LPSendListener;
import com.light.play.gamepad.GamePadServiceImpl;
import com.light.play.gamepad.IGamePadService;
import com.light.play.sdk.APIFactory;
import com.light.play.sdk.DevType;
import com.light.play.sdk.GamePadInput;
import com.light.play.sdk.ILightPlay;
import com.light.play.sdk.LightPlayView;
import com.light.play.sdk.OnPlayReleasedListener;
import com.light.play.sdk.OnPlayStatusListener;
import com.light.play.sdk.PlayBitRate;
import com.light.play.sdk.PlayOrientation;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.BasePlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.TIPS_TYPE;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.YTYConfig;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.YTYLog;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.framework.arch.ArchTaskExecutor;
import com.lordalia.stvgamesdk.plugin.interceptor.GenericMotionEventHandler;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.interceptor.TouchEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.login.CheckTokenManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.ui.PlayerBackgroundLayout;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class YunTianPlayerWindow extends BasePlayerWindow {
    private static final String TAG = "YunTianPlayerWindow";
    /**
     * Stays null until the first config response reaches init, so onResume, onPause,
     * switchResolution and release check it for null before use.
     */
    ILightPlay iLightPlay;
    LightPlayView lightPlayView;
    TextView textView_stream;
    private FrameLayout fl_cover;
    private PlayerBackgroundLayout playBackgroundLayout;
    /**
     * Assigned only in startGame; until then sendCloudMessage silently drops messages.
     */
    private LPMessageSDK lpMessageSDK;
    /**
     * Set by playGame before getConfig runs, because startGame passes it to
     * LPMessageSDK.getInstance.
     */
    private String mPackageName;
    IGamePadService iGamePadService = new GamePadServiceImpl();
    GamePadInput gamePadInput = APIFactory.createGamePadInput();
    /**
     * These three handlers see each event before the dialog's own dispatch; an event they consume
     * never reaches the dialog's key callbacks.
     */
    private KeyEventInvocationHandler keyEventInvocationHandler = new KeyEventInvocationHandler();
    private TouchEventInvocationHandler touchEventInvocationHandler = new TouchEventInvocationHandler();
    private GenericMotionEventHandler genericMotionEventHandler = new GenericMotionEventHandler();

    public YunTianPlayerWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.yuntian_player_window;
    }

    @Override
    public void initView(View view) {
        // Sizes the window to the full screen dimensions reported by DensityUtil and hides the
        // navigation bar.
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.width = DensityUtil.getScreenWidth(mContext);
        p.height = DensityUtil.getScreenHeight(mContext);
        p.systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; //只有隐藏虚拟键的时候，才需要设置此 flag
        this.getWindow().setAttributes(p);

        lightPlayView =  view.findViewById(R.id.lightPlayView);
        textView_stream = view.findViewById(R.id.streamView);
        fl_cover = view.findViewById(R.id.fl_cover);
        playBackgroundLayout = view.findViewById(R.id.playBackgroundLayout);

        // The stream statistics view is shown only when LogWindow.isCloudFrame reports true for
        // this context.
        if(LogWindow.isCloudFrame(mContext)){
            textView_stream.setVisibility(View.VISIBLE);
        }else{
            textView_stream.setVisibility(View.GONE);
        }
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                LOG.i(TAG," onShow playGame : ");
            }
        });

        // Every dismissal, whatever its cause, goes through stopGame, so the stream is released
        // with the dialog.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopGame();
                LOG.i(TAG, " dissmiss playGame : ");
            }
        });

    }

    /**
     * Called from getConfig's response callback. Any exception thrown synchronously here, such as
     * a bad timestamp, is caught there, but failures reported later through the init callback are
     * handled inside the lambda.
     */
    private void init(YTYConfig config){
        iLightPlay = APIFactory.createILightPlay();
        iLightPlay.setOrientation(PlayOrientation.LANDSCAPE);
        // Long.parseLong throws on a null or non-numeric timestamp. getConfig catches it and
        // reports the config failure.
        iLightPlay.initSDKWithTicket(mContext, config.getUserId(), config.getAccessKey(),
                config.getTicket(), config.getTicketNonce(), Long.parseLong(config.getTimestamp()),
                (code, msg) -> {
                    // Code 0 continues to startGame with the product data. For any other code, 110
                    // gets a storage-space text in the toast, but playerError still receives the
                    // original msg.
                    if (code == 0) {
                        startGame(config.getProData());
                    } else {
                        String toastMsg = code == 110 ? "设备的存储空间不足！" : msg;
                        Toast.makeText(mContext, "code:" + code + ",msg:" + toastMsg, Toast.LENGTH_SHORT).show();
                        playerError(code, msg);
                    }
                });
    }

    private void startGame(String productData) {
        // The third-party app id comes from the presenter's cloud game config, not from the
        // YTYConfig passed to init.
        String thirdAppId = MainPresenter.getInstance().getCloudGameConfig().getThirdAppId();
        // Without a third-party app id this returns after a toast and a config failure.
        if(TextUtils.isEmpty(thirdAppId)){
            ToastUtil.getInstance(getContext()).makeText("thirdAppId is Null");
            playerError(MSG_GET_GAME_CONFIG_ERR,"thirdAppId is Null");
            return;
        }
        lpMessageSDK = LPMessageSDK.getInstance(mContext,mPackageName);

        // Each incoming cloud message has its payload handed to PlayerViewManager.analysisEvent; a
        // null info is ignored.
        lpMessageSDK.lpSetMessageHandler(info -> {
            if(info!=null) {
                LOG.i(TAG,"onReceiveMessage result:" + info.getPayload() + " mid:" + info.getMid());
                PlayerViewManager.getInstance().analysisEvent(info.getPayload());
            }
        });

        // These settings are applied before prepare. Because key handling inside the library is
        // turned off, keys reach the stream through gamePadInput in onKeyDown and onKeyUp.
        iLightPlay.useSDKInputUi(true);
        iLightPlay.enableNativeIME(true);
        iLightPlay.setOrientation(PlayOrientation.LANDSCAPE);
        iLightPlay.setGameType(2);
        iLightPlay.setDevType(DevType.TELEVISION);
        iLightPlay.setBitRateEnum(getResolution());
        iLightPlay.setKeyEventHandleInSDK(false);
        iLightPlay.prepare(thirdAppId, productData);

        // Once preparation finishes, rendering starts into lightPlayView using Launcher.activity.
        iLightPlay.setOnPreparedListener(() -> {
            iLightPlay.startPlay(lightPlayView, Launcher.activity);
        });

        // A JSONException from parsing params is printed and swallowed, so a malformed params
        // string only loses that one status update.
        iLightPlay.setOnStatusExListener((status, reportCode, params) -> {
            try {
                onStatusResultEx(status, reportCode, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        //添加回调监听，接收来自游戏状态回调
        iLightPlay.setOnStatusListener(new OnPlayStatusListener() {
            @Override
            public void onStatus(int status, int value1, int value2, int reportCode, String params) {
                onStatusResult(status,value1,value2,reportCode,params);
            }
        });
        //添加回调监听，接收来自 SDK 错误信息通知
        iLightPlay.setOnErrorListener((code, reportCode, msg) -> {
            LOG.e(TAG,"onError: i:" + code + ",i1:" + reportCode + ",s:" + msg);
            if(reportCode == 3400063 || code ==1030) {
                release();
                MainPresenter.getInstance().getServerNumV3();
            }else{
                Toast.makeText(mContext,"code:"+code+",msg:"+msg,Toast.LENGTH_SHORT).show();
            }

        });
        //添加回调监听，接收释放通知
        iLightPlay.setOnReleasedListener(new OnPlayReleasedListener() {
            @Override
            public void onReleased(int code, int reportCode, boolean byUser, String msg) {
                LOG.e(TAG,"onReleased: i:" + code + ",i1:" + reportCode + ",s:" + msg);
            }
        });
        //添加回调监听，接收码率、帧率和网络质量等数据
        iLightPlay.setOnStreamParamsListener(params -> {
            LOG.d(TAG,"onParamsUpdate: " + params);
            YTYLog log = GsonUtil.parseJsonToBean(params, YTYLog.class);
            ArchTaskExecutor.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    Bundle data = new Bundle();
                    data.putInt("type", 8196);
                    data.putInt("status", 0);
                    data.putString("fps",String.valueOf(log.getVideoDecodeFrameRate()));
                    data.putString("frameRate",String.valueOf(log.getActualClientFrameRate()));
                    data.putString("decodeTime",String.valueOf(log.getAvgAudioDecodeTime()));
                    data.putString("playTime",String.valueOf(log.getAvgVideoDecodeTime()));
                    data.putString("delay",String.valueOf(log.getLocalRttLatency()));
                    data.putString("lossRate",String.valueOf(log.getAudioLossRate()));
                    MainPresenter.getInstance().onMessageReceive(data);
                }
            });

        });
    }

    /**
     * Status 2008 carries queue data as JSON. getInt throws JSONException if rank, total or ewtime
     * is missing, and the status listener catches that. The Bundle sent with type 0x1021 carries
     * rank as the string queueInfo, so rank 3 gives "3". Status 2004 persists flowSessionId before
     * calling repCloudDevices.
     */
    private void onStatusResultEx(int status, int reportCode, String params) throws JSONException {
        LOG.e(TAG,"onStatusResultEx: status:" + status + ",reportCode:" + reportCode + ",params:" + params);
        if(status == 2008){
            JSONObject jsonObject = new JSONObject(params);
            int rank = jsonObject.getInt("rank");
            int total = jsonObject.getInt("total");
            int ewtime = jsonObject.getInt("ewtime");
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0x1021);
            bundle.putInt("status", status);
            bundle.putString("queueInfo",String.valueOf(rank));
            MainPresenter.getInstance().onMessageReceive(bundle);
        }else if(status == 2004){
             JSONObject jsonObject = new JSONObject(params);
             String flowSessionId = jsonObject.getString("flowSessionId");
             saveFlowSessionId(flowSessionId);
            repCloudDevices();
            LOG.i(TAG,"flowSessionId:" + flowSessionId);
        }
    }

    /**
     * Returns "" when no id has been saved. The value is stored under the key "flowId" in
     * preferences opened with Launcher.activity.
     */
    public static String getFlowSessionId(){
        return PreferenceUitl.getInstance(Launcher.activity).getString("flowId","");
    }

    public static void saveFlowSessionId(String flowId){
        PreferenceUitl.getInstance(Launcher.activity).saveString("flowId",flowId);
    }

    /**
     * cloudDeviceId is refreshed from getCloudSessionId on every status callback, before any
     * branch runs.
     */
    private void onStatusResult(int status, int value1, int value2, int reportCode, String params){
        cloudDeviceId = getCloudSessionId();
        LOG.e(TAG,"onStatus: status:" + status + ",reportCode:" + reportCode + ",value1:" + value1 +
                ",value2:" + value2 + ",params:" + params+",cloudDeviceId:"+cloudDeviceId);

        // Play start: the cover is hidden and type 0x3033 with status 102 is sent. Type 0x1023 is
        // sent right away, while hiding the loading background and reporting success wait 2000 ms
        // on the background view's message queue.
        if(status == 2040) {//开始玩
            fl_cover.setVisibility(View.GONE);
            Bundle data = new Bundle();
            data.putInt("type",0x3033);
            data.putInt("status",102);
            MainPresenter.getInstance().onMessageReceive(data);
            playBackgroundLayout.setPlayerBgMessage(1);
            playBackgroundLayout.postDelayed(()->{
                playBackgroundLayout.hideLoadingViewBg();
                report(mContext,true);
            },2000);
            MainPresenter.getInstance().onMessageReceive(0x1023);

        }else if(status == 2002){//开始排队
            Toast.makeText(mContext,"排队中",Toast.LENGTH_SHORT).show();
            Bundle data = new Bundle();
            data.putInt("type", 0x1020);
            data.putInt("status",status);
            MainPresenter.getInstance().onMessageReceive(data);
            Api.thirdQueueReport(new JsonCallback<String>() {
                @Override
                public void onResponse(String s) {

                }

                @Override
                public void onError(Exception e) {
                }
            });
        }else if(status == 2006){
            Toast.makeText(mContext,"闲置超过8分钟,如果2分钟后还没有操作,游戏会退出",Toast.LENGTH_SHORT).show();
        }else if(status == 2017 || status == 2053){
            LOG.d(TAG,"网络连接恢复");
        }else if(status == 2093){//当检测到网络较差时，通过此方法返回当前网络的测速质量
            Toast.makeText(mContext,"当前网络环境较差,请更换网络或者使用低清晰度档位",Toast.LENGTH_SHORT).show();
        }else if(status == 2097){
            Toast.makeText(mContext,"云端复制的文字已填充到本地的剪贴板",Toast.LENGTH_SHORT).show();
        }else if(status == 2009){
            // Status 2009 starts the token check with argument 0.
            CheckTokenManager.getInstance().startCheck(0);
        }else if(status == 2007){
            Toast.makeText(mContext, "游戏正在重连，请稍后！", Toast.LENGTH_SHORT).show();
            release();
            MainPresenter.getInstance().getServerNumV3();
        }else if(status == 2052){
        }else if(status == 2044){
            // The tips dialog appears only when params contains the text "100004"; other 2044
            // payloads are ignored.
            if(params.contains("100004")){
                new TipsDialog(mContext, TIPS_TYPE.USABLE_TIME_NONE).show();
            }
        }else if(status == 2011 || status == 2012 ||status == 2013 || status == 2016 ||
                status == 2020 || status == 2022 || status == 2057 || status == 2061){
            Toast.makeText(mContext,"游戏退出/网络断开/被其他玩家顶掉,请主动退出游戏页面:" + reportCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A key consumed by the interceptor stops here. Otherwise Dialog's dispatch delivers it to
     * onKeyDown or onKeyUp below, which forward it to the stream.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LOG.i(TAG,"dispatchKeyEvent code:"+event.getKeyCode());
        if(keyEventInvocationHandler.dispatchKeyEvent(event)){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(touchEventInvocationHandler.dispatchTouchEvent(ev)){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if(genericMotionEventHandler.dispatchGenericMotionEvent(event)){
            return true;
        }
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        LOG.i(TAG,"onKeyDown:" + keyCode + " action:" + event.getAction());
        // Action byte 3 marks a press and 4 a release. The key code is narrowed to short, and the
        // event still goes on to the base dialog handling.
        gamePadInput.sendKeyboardInput((short) keyCode, (byte) 3, (byte) 0);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        gamePadInput.sendKeyboardInput((short) keyCode, (byte) 4, (byte) 0);
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Left empty on purpose: a restart does not touch the stream.
     */
    @Override
    public void onRestart() {

    }

    /**
     * Calls release before uninit on the play instance and then destroys the gamepad service. It
     * is reached from stopGame, from the error listener and from status 2007. The fields are not
     * cleared, so later null checks still see the old instances.
     */
    private void release(){
        if(iLightPlay!=null) {
            iLightPlay.release();
            iLightPlay.uninit();
        }

        if(iGamePadService!=null){
            iGamePadService.onDestroy();
        }
    }

    @Override
    public void onStarted() {

    }

    @Override
    public boolean isNotOldSdk(){
        return false;
    }

    /**
     * Does nothing before startGame has created lpMessageSDK. Each failed send posts a SendRetry
     * to the main thread after 1000 ms, and that retry calls this method again, so a message keeps
     * being resent once a second until a send succeeds.
     */
    @Override
    public void sendCloudMessage(String message) {
        if(lpMessageSDK!=null) {

            lpMessageSDK.lpSendMessage(message, new LPSendListener() {
                @Override
                public void onResult(boolean result, String mid) {
                    LOG.i(TAG,"sendCloudMessage result:" + result + " mid:" + mid+" message is:"+message);
                    if (!result) {
                        ArchTaskExecutor.getInstance().postToMainThreadDelay(new SendRetry(message), 1000);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onStreamStopBackground(boolean isBackground) {

    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void switchStreamType(StreamType streamType, OnSwitchStreamTypeListener streamTypeListener) {

    }

    /**
     * Carries one message for a delayed resend; run simply calls sendCloudMessage with it.
     */
    private class SendRetry implements Runnable{
        private String message;

        public SendRetry(String message){
            this.message = message;
        }

        public void setMessage(String message){
            this.message = message;
        }

        @Override
        public void run() {
            sendCloudMessage(message);
        }
    }

    /**
     * Hides the cover before releasing; also called by the dismiss listener.
     */
    @Override
    public void stopGame() {
        fl_cover.setVisibility(View.GONE);
        release();
    }

    /**
     * The cover and loading background are shown first, and the package name is stored before
     * getConfig because startGame needs it later.
     */
    @Override
    public void playGame(String packageName) {
        fl_cover.setVisibility(View.VISIBLE);
        playBackgroundLayout.showLoadingViewBg(0);
        mPackageName = packageName;
        getConfig();
    }

    /**
     * Requests the config for the "yty" cloud type. Both an init exception and a request error end
     * in playerError with MSG_GET_GAME_CONFIG_ERR.
     */
    private void getConfig(){
        Api.getYunTianConfig(MainPresenter.getInstance().getCloudSdkType("yty"), new JsonCallback<YTYConfig>() {
            @Override
            public void onResponse(YTYConfig config) {
                LOG.CC(config.toString());
                try {
                    init(config);
                }catch (Exception e){
                    e.printStackTrace();
                    playerError(MSG_GET_GAME_CONFIG_ERR,"获取云天云配置参数");
                }
            }

            @Override
            public void onError(Exception e) {
                // Only a ResultException has its message shown to the user; other failures are
                // reported without a toast.
                if(e instanceof ResultException){
                    ToastUtil.getInstance(mContext).makeText(e.getMessage());
                }
                playerError(MSG_GET_GAME_CONFIG_ERR,"获取云天云配置参数");
            }
        });
    }

    /**
     * Maps Launcher.resolutionIndex to a bitrate: 0 to HIGH, 1 to MIDDLE, 2 to LOW, and any other
     * value, such as 5 or -1, to LOW.
     */
    private PlayBitRate getResolution(){
        LOG.all("getResolution:"+Launcher.resolutionIndex);
        switch (Launcher.resolutionIndex){
            case 0:
                return PlayBitRate.HIGH;
            case 1:
                return PlayBitRate.MIDDLE;
            case 2:
                return PlayBitRate.LOW;
            default:return PlayBitRate.LOW;
        }
    }

    /**
     * Unlike getResolution, a value outside 0 to 2 leaves the current bitrate unchanged. Before
     * init has created the play instance, the call does nothing.
     */
    @Override
    public void switchResolution(int bitrate) {
        LOG.all("switchResolution:"+bitrate);
        if(iLightPlay!=null){
            if(bitrate ==0){
                iLightPlay.setBitRateEnum(PlayBitRate.HIGH);
            }else if(bitrate == 1){
                iLightPlay.setBitRateEnum(PlayBitRate.MIDDLE);
            }else if(bitrate == 2){
                iLightPlay.setBitRateEnum(PlayBitRate.LOW);
            }
        }
    }

    /**
     * Shorthand for the three-argument form with errCode 0.
     */
    public void playerError(int status,String msg){
        playerError(status,msg,0);
    }

    /**
     * Sends a type 0x4000 Bundle to MainPresenter, logs a "play_stream_error" event whose value is
     * status and msg joined with no separator, and reports a failure through report. For example,
     * status 7 and msg "x" give the event value "7x".
     */
    public void playerError(int status,String msg,int errCode){
        Bundle data = new Bundle();
        data.putInt("type",0x4000);
        data.putInt("status",status);
        data.putInt("errcode",errCode);
        data.putString("data",msg);
        MainPresenter.getInstance().onMessageReceive(data);

        UMEvent.onEvent(mContext,"play_stream_error",status+msg);
        report(mContext,false,msg);
        LOG.e(TAG,data.toString());
    }

    /**
     * Resumes the paused stream if one exists; onPause pauses it the same way.
     */
    @Override
    public void onResume() {
        if(iLightPlay!=null){
            iLightPlay.recoverStream();
        }
    }

    @Override
    public void onPause() {
        if(iLightPlay !=null){
            iLightPlay.pauseStream();
        }
    }

    @Override
    public PlayerBackgroundLayout getPlayerBackGround() {
        return playBackgroundLayout;
    }

    @Override
    public void onStop() {

    }

    /**
     * Returns a fixed platform string; it reads no device state.
     */
    public static String getPlatform(){
        return "androidTv";
    }
}
