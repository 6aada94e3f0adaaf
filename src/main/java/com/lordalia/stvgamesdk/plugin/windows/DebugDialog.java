/*
 * Shows a cancelable grid of debug entries and opens a detail window for the one the user taps.
 * show() builds the entry list on the IO thread pool behind a loading view. It then posts
 * LOAD_COMPLETE to the static main-looper handler, whose onHandleMessage hands the list to the
 * adapter and hides the loading view. onItemClick maps grid positions to the user, runtime-info,
 * device, WebSocket, app-box and logcat windows, and refreshDeviceInfo refills the device window
 * each time it opens. initView sets up the handler receiver, the windows and the adapter that the
 * other methods rely on, and creates the app-box window only when isBox() is true.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AppRuntimeInfo;
import com.lordalia.stvgamesdk.plugin.bean.DebugModel;
import com.lordalia.stvgamesdk.plugin.manager.threadManager.ThreadManager;
import com.lordalia.stvgamesdk.plugin.ui.adapter.DebugAbsAdapter;
import com.lordalia.stvgamesdk.plugin.ui.window.pop_window.DebugAppboxPopWindow;
import com.lordalia.stvgamesdk.plugin.ui.window.pop_window.DebugDatPopWindow;
import com.lordalia.stvgamesdk.plugin.ui.window.pop_window.DebugDevicePopWindow;
import com.lordalia.stvgamesdk.plugin.ui.window.pop_window.DebugUserInfoWindow;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.SoftHandler;
import com.lordalia.stvgamesdk.plugin.utils.SoftHandlerReceiver;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.VMRuntimeCompat;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DebugDialog extends BaseDialog implements SoftHandlerReceiver, AdapterView.OnItemClickListener {

    /**
     * Message code that the background loader in show() posts and onHandleMessage handles.
     */
    private static final int LOAD_COMPLETE = 0;
    /**
     * Static, so every DebugDialog shares it. It is built on the main Looper, so once initView
     * registers a dialog as receiver, onHandleMessage touches the adapter and loading view on the
     * UI thread.
     */
    private static SoftHandler<DebugDialog> mMainHandler = new SoftHandler<DebugDialog>(Looper.getMainLooper());
    private FocusGridView mGridView;
    private ScoreTopBarLayout topBarLayout;
    /**
     * Entries built by show(). A null or empty list means nothing is loaded yet, and that is the
     * condition that makes show() run the loader.
     */
    private List<DebugModel> mDebugModels;
    private DebugAbsAdapter mDebugAdapter;
    private LoadingView mLoadingView;
    private DebugDevicePopWindow mDeviceDebugWindow;
    private DebugDatPopWindow mDebugDatPopWindow;
    /**
     * Stays null unless isBox() was true in initView, which is why onItemClick checks isBox()
     * before using it.
     */
    private DebugAppboxPopWindow mDebugAppboxPopWindow;
    private DebugUserInfoWindow debugUserInfoWindow;
    private LogcatWindow logcatWindow;
    public DebugDialog(@NonNull Context context) {
        super(context);
        // Both the back key and a tap outside the dialog close it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_debug;
    }

    @Override
    public void initView(View view) {
        mMainHandler.setReceiver(this);
        mLoadingView = new LoadingView(getContext());
        mDeviceDebugWindow = new DebugDevicePopWindow(getContext());
        mDebugDatPopWindow = new DebugDatPopWindow(getContext());
        debugUserInfoWindow = new DebugUserInfoWindow(getContext());
        // The app-box window is created only under the plugin context, and case 4 of onItemClick
        // repeats the same check so this field is never used while null.
        if (isBox()){
            mDebugAppboxPopWindow = new DebugAppboxPopWindow(getContext());
        }
        logcatWindow = new LogcatWindow(getContext());
        topBarLayout = (ScoreTopBarLayout) findViewById(R.id.rl_title);
        topBarLayout.setTitleAndAction("", true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mGridView = (FocusGridView) findViewById(R.id.debugDialog_gridView);
        // The column count follows orientation. Six entries, for example, give two full rows of
        // three in portrait, and one row of five plus one in landscape.
        if (DeviceState.isPortrait(mContext)) {
            mGridView.setNumColumns(3);
        } else {
            mGridView.setNumColumns(5);
        }
        // The adapter starts empty and is filled by onHandleMessage after the background load.
        mDebugAdapter = new DebugAbsAdapter(getContext());
        mGridView.setAdapter(mDebugAdapter);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public int getBackGroundColor() {
        return getContext().getResources().getColor(R.color.color_dark_gray);
    }

    @Override
    public void show() {
        super.show();
        // Loading happens only while the list is null or empty. Later show() calls find it filled
        // and reuse what the adapter already holds.
        if (mDebugModels == null || mDebugModels.size() == 0) {
            if (mLoadingView != null && !mLoadingView.isShowing()) {
                mLoadingView.show();
            }
            // The entries are built off the UI thread. This runnable never touches the adapter;
            // the result reaches it only through LOAD_COMPLETE.
            ThreadManager.getInstance().getIOThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    DebugModel.DebugType[] values = DebugModel.DebugType.values();
                    if (mDebugModels == null){
                        mDebugModels = new ArrayList<>(values.length);
                    }else {
                        mDebugModels.clear();
                    }
                    // Builds one model per DebugType in values() order, and that order is the grid
                    // order onItemClick's positions depend on. An enum value with no case still
                    // adds a model that holds only default fields.
                    for (int i = 0, length = values.length; i < length; i++) {
                        DebugModel debugModel = new DebugModel();
                        switch (values[i]) {

                            case USER_INFORMATION:
                                debugModel.setDrawable(R.drawable.uc_default_icon);
                                debugModel.setTitle("用户相关信息");
                                debugModel.setDebugType(DebugModel.DebugType.USER_INFORMATION);
                                break;
                            case PLUGIN_INFORMATION:
                                debugModel.setDrawable(R.drawable.uc_default_icon);
                                debugModel.setTitle("插件相关信息");
                                debugModel.setDebugType(DebugModel.DebugType.PLUGIN_INFORMATION);
                                break;
                            case DEVICE_INFORMATION:
                                debugModel.setDrawable(R.drawable.uc_default_icon);
                                debugModel.setTitle("设备相关信息");
                                debugModel.setDebugType(DebugModel.DebugType.DEVICE_INFORMATION);
                                break;
                            case WEBSOCKET_INFORMATION:
                                debugModel.setDrawable(R.drawable.uc_default_icon);
                                debugModel.setTitle("WebSocket调试");
                                debugModel.setDebugType(DebugModel.DebugType.WEBSOCKET_INFORMATION);
                                break;
                            case APP_BOX:
                                debugModel.setDrawable(R.drawable.uc_default_icon);
                                debugModel.setTitle("appBox相关信息");
                                debugModel.setDebugType(DebugModel.DebugType.APP_BOX);
                                break;
                            case LOGCAT:
                                debugModel.setDrawable(R.drawable.uc_default_icon);
                                debugModel.setTitle("LogCat日志");
                                debugModel.setDebugType(DebugModel.DebugType.LOGCAT);
                                break;
                            default:
                                break;
                        }
                        mDebugModels.add(debugModel);
                    }
                    // After this message the list is read on the main thread by onHandleMessage.
                    mMainHandler.sendEmptyMessage(LOAD_COMPLETE);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onHandleMessage(Message msg) {
        switch (msg.what) {
            case LOAD_COMPLETE:
                // Rebinds the adapter to the freshly built list, refreshes the grid, then hides
                // the loading view that show() opened.
                mDebugAdapter.clear();
                mDebugAdapter.replace(mDebugModels);
                mDebugAdapter.notifyDataSetChanged();
                mLoadingView.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Reads device, storage, memory and screen metrics and writes each into its text view in
     * mDeviceDebugWindow through a formatted string resource. Screen metrics come from the
     * Launcher activity; storage and memory come from this dialog's context.
     */
    private void refreshDeviceInfo() {
        Activity activity = Launcher.getInstance().getContext();
        // 设备品牌商
        String brand = DeviceState.getDeviceBrand();
        // 设备制造商
        String manufacturer = DeviceState.getDeviceManufacturer();
        // 设备型号
        String model = DeviceState.getDeviceModel();
        // 系统版本
        String osVersion = DeviceState.getOsVersion();
        String osCodeBuildVersion = DeviceState.getOsCodeBuildVersionName();
        // 系统API level
        int apiLevel = DeviceState.getApiLevel();
        // modem版本
        String radioVersion = DeviceState.getRadioVersion();
        // 存储空间
        String totalSpace = DeviceState.getInternalSpace(mContext, "totalSpace");
        String freeSpace = DeviceState.getInternalSpace(mContext, "availableSpace");
        String totalRam = DeviceState.getTotalMemory(mContext);
        String freeRam = DeviceState.getFreeMemory(mContext);
        //屏幕相关信息
        int screenWidth = DensityUtil.getRealScreenWidthOfPx(activity);
        int screenHeight = DensityUtil.getRealScreenHeightOfPx(activity);
        // For example, a width of 1920 and a height of 1080 give "1920 * 1080".
        String resolution = screenWidth + " * " + screenHeight;
        float screenSize = DensityUtil.getScreenSize(activity);
        float systemStatusBarHeight = DensityUtil.getStatusBarHeight();
        float xdpi = DensityUtil.getXDpi(activity);
        float ydpi = DensityUtil.getYDpi(activity);
        int dpi = DensityUtil.getScreenDpi(activity);
        float density = DensityUtil.getDensity(activity);
        float scale = DensityUtil.getScaleDensity();
        mDeviceDebugWindow.getmTxtDeviceBrand()
                .setText(getContext().getResources().getString(R.string.current_device_brand, brand));
        mDeviceDebugWindow.getmTxtDeviceManufacturer()
                .setText(getContext().getResources().getString(R.string.current_device_manufacturer, manufacturer));
        mDeviceDebugWindow.getmTxtDeviceModel()
                .setText(getContext().getResources().getString(R.string.current_device_model, model));
        mDeviceDebugWindow.getmTxtDeviceOsVersion()
                .setText(getContext().getResources().getString(R.string.current_device_os_version, osVersion));
        mDeviceDebugWindow.getmTxtDeviceOsCodeBuildVersion()
                .setText(getContext().getResources().getString(R.string.current_device_os_code_build_version, osCodeBuildVersion));
        // Several numbers are turned into strings with "" + before formatting, while width, height
        // and dpi are passed as ints.
        mDeviceDebugWindow.getmTxtDeviceApiLevel()
                .setText(getContext().getResources().getString(R.string.current_device_api_level, "" + apiLevel));
        mDeviceDebugWindow.getmTxtDeviceRadioVersion()
                .setText(getContext().getResources().getString(R.string.current_device_radio_version, radioVersion));
        // Shows "free / total" (for example "10GB / 32GB") only when both strings are non-empty;
        // otherwise it shows a fixed no-SD-card message.
        mDeviceDebugWindow.getmTxtDeviceSdcard()
                .setText(getContext().getResources().getString(R.string.current_device_sdcard, !StringUtils.isEmpty(totalSpace) && !StringUtils.isEmpty(freeSpace) ?
                        (freeSpace + " / " + totalSpace) : "未检测到SD卡"));
        // RAM follows the same rule: free and total must both be non-empty, or a fixed fallback
        // message is shown.
        mDeviceDebugWindow.getmTxtDeviceRam()
                .setText(getContext().getResources().getString(R.string.current_device_ram, !StringUtils.isEmpty(freeRam) && !StringUtils.isEmpty(totalRam) ?
                        (freeRam + " / " + totalRam) : "未检测运行内存"));
        mDeviceDebugWindow.getmTxtScreenRealWidth()
                .setText(getContext().getResources().getString(R.string.current_device_screen_real_width, screenWidth));
        mDeviceDebugWindow.getmTxtScreenRealHeight()
                .setText(getContext().getResources().getString(R.string.current_device_screen_real_height, screenHeight));
        mDeviceDebugWindow.getmTxtScreenResolution()
                .setText(getContext().getResources().getString(R.string.current_device_screen_resolution, resolution));
        mDeviceDebugWindow.getmTxtScreenSize()
                .setText(getContext().getResources().getString(R.string.current_device_screen_size, "" + screenSize));
        mDeviceDebugWindow.getmTxtScreenStatusBarHeight()
                .setText(getContext().getResources().getString(R.string.current_device_system_status_bar_height, "" + systemStatusBarHeight));
        mDeviceDebugWindow.getmTxtScreenXDpi()
                .setText(getContext().getResources().getString(R.string.current_device_screen_xdpi, "" + xdpi));
        mDeviceDebugWindow.getmTxtScreenYDpi()
                .setText(getContext().getResources().getString(R.string.current_device_screen_ydpi, "" + ydpi));
        mDeviceDebugWindow.getmTxtScreenDpi()
                .setText(getContext().getResources().getString(R.string.current_device_screen_dpi, dpi));
        mDeviceDebugWindow.getmTxtScreenDensity()
                .setText(getContext().getResources().getString(R.string.current_device_screen_density, "" + density));
        mDeviceDebugWindow.getmTxtScreenScaleDensity()
                .setText(getContext().getResources().getString(R.string.current_device_screen_scale_density, "" + scale));
        // Each refresh runs a real write probe on external storage through checkSDCardStatus.
        mDeviceDebugWindow.getSdcardPermission()
                .setText(getContext().getResources().getString(R.string.current_device_sdcard_permission, checkSDCardStatus()));

        // Passes the 64-bit flag reported by VMRuntimeCompat to the window.
        mDeviceDebugWindow.setIs64bit(VMRuntimeCompat.is64Bit());
    }

    /**
     * 判断SDCard是否存在及是否可写
     */
    public String checkSDCardStatus() {
        // Has three outcomes: mounted, where writability is then checked by a test write; mounted
        // read-only; and any other state, which is reported as no usable card.
        String externalStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            return "SD卡存在，" + (canWriteAppExternalDir() ? "可写" : "不可写");
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState)) {
            return "SD卡存在，但只能读取";
        } else {
            return "没有可用的SD卡";
        }
    }

    /**
     * Tests writability by writing one byte to a temporary, timestamp-named file in the external
     * storage root. Returns false when the directory is null, when it is missing and cannot be
     * created, or when opening, writing or closing the file throws.
     */
    public static boolean canWriteAppExternalDir() {
        File dir = Environment.getExternalStorageDirectory();
        if (dir == null) {
            return false;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File test = new File(dir, "perm_test_" + System.currentTimeMillis() + ".tmp");
        try (FileOutputStream fos = new FileOutputStream(test)) {
            fos.write(0);
        } catch (Exception e) {
            return false;
        } finally {
            if (test.exists()) {
                test.delete();
            }
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are indices into the adapter, so they follow the order in which show() built
        // the list.
        switch (position) {
            case 0://用户相关信息
                // Each popup opens only if it is not already showing, centered on this dialog's
                // decor view.
                if (!debugUserInfoWindow.isShowing()) {
                    View rootView = getWindow().getDecorView();
                    debugUserInfoWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                }
                break;
            case 1:
                if (!mDebugDatPopWindow.isShowing()) {
                    // The runtime info text is re-set each time this window opens.
                    mDebugDatPopWindow.getTxtDatInfo().setText(AppRuntimeInfo.getRuntimeInfo());
                    View rootView = getWindow().getDecorView();
                    mDebugDatPopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                }
                break;
            case 2:
                if (!mDeviceDebugWindow.isShowing()) {
                    // Device values are re-read just before the window opens.
                    refreshDeviceInfo();
                    View rootView = getWindow().getDecorView();
                    mDeviceDebugWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                }
                break;
            case 3:
                // A new WebSocket window is created on every click, with no check for one already
                // showing.
                new WebSocketWindow(getContext()).show();
                break;
            case 4:
                // Returns before touching mDebugAppboxPopWindow, because that window was never
                // created when isBox() is false.
                if (!isBox()) {
                    ToastUtil.getInstance(getContext()).makeText("当前是不壳启动方式，无法进入");
                    return;
                }
                if (!mDebugAppboxPopWindow.isShowing()) {
                    View rootView = getWindow().getDecorView();
                    mDebugAppboxPopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                }
                break;
            case 5:
                if (!logcatWindow.isShowing()) {
                    logcatWindow.show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * True when the base context class of the Launcher activity has a simple name containing
     * "PluginContext". It is evaluated on every call rather than cached.
     */
    public static boolean isBox() {
        return Launcher.activity.getBaseContext().getClass().getSimpleName().contains("PluginContext");
    }

}
