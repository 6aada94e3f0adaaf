/*
 * Shows a read-only device and runtime information page inside the settings flow. onCreateView
 * inflates the layout and calls initView. initView wires the back button and a focus hook, looks
 * up every row, and then calls setDeviceInfoData, which gathers versions, device, storage, memory,
 * GPU, CPU, bitness, resolution and IP values and writes them into the rows. The title-bar back
 * button and the back key both go through dismiss. dismiss brings SettingFragment back and removes
 * this fragment in one transaction.
 */
package com.lordalia.stvgamesdk.plugin.module.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AppRuntimeInfo;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.ui.window.pop_window.DebugAppboxPopWindow;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.GameConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.GpuGlServiceView;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.VMRuntimeCompat;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.DeviceItemLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.DebugDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

public class DeviceInfoFragment extends BaseFragment {

    /**
     * Returned as the first-focus view, and it is one of the two views the focus-search hook keeps
     * focus on.
     */
    private TextView tvModify;
    /**
     * Each DeviceItemLayout is one row, written once by setDeviceInfoData; setText is called here
     * with one to three strings, each already prefixed with its label.
     */
    private DeviceItemLayout di_game_info;
    private DeviceItemLayout di_yts_info;
    private DeviceItemLayout di_device_info;
    private DeviceItemLayout di_system_info;
    private DeviceItemLayout di_space;
    private DeviceItemLayout di_memory;
    private DeviceItemLayout di_opengl;
    private DeviceItemLayout di_cpu;
    private DeviceItemLayout di_arm64;
    private DeviceItemLayout di_resolution;
    private DeviceItemLayout di_ip;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is handed back to the fragment framework
        // rather than added to container here.
        View view = inflater.inflate(R.layout.fragment_device_info, container, false);
        initView(view);
        return view;
    }

    public void initView(View rootView) {
        ScoreTopBarLayout stbl_top_back = (ScoreTopBarLayout) rootView.findViewById(R.id.top_back);
        // The title-bar back action runs the same dismiss as onBackPressed, so both exits restore
        // SettingFragment the same way.
        stbl_top_back.setTitleAndBack("设备信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvModify = (TextView) rootView.findViewById(R.id.tv_modify);

        final ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.sc_view);
        CustomRelativeLayout root_view = (CustomRelativeLayout) rootView.findViewById(R.id.root_view);
        // Whenever focus is on tvModify or the scroll view, the hook returns that same view for
        // every direction, so focus stays put; for any other focused view it returns null.
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                if (focused == tvModify)
                    return focused;
                else if (focused == scrollView)
                    return focused;
                return null;
            }
        });
        // The rows are looked up under root_view rather than rootView, so they must sit inside the
        // R.id.root_view layout.
        di_game_info = (DeviceItemLayout) root_view.findViewById(R.id.di_game_info);
        di_yts_info = (DeviceItemLayout) root_view.findViewById(R.id.di_yts_info);
        di_device_info = (DeviceItemLayout) root_view.findViewById(R.id.di_device_info);
        di_system_info = (DeviceItemLayout) root_view.findViewById(R.id.di_system_info);
        di_space = (DeviceItemLayout) root_view.findViewById(R.id.di_space);
        di_memory = (DeviceItemLayout) root_view.findViewById(R.id.di_memory);
        di_opengl = (DeviceItemLayout) root_view.findViewById(R.id.di_opengl);
        di_cpu = (DeviceItemLayout) root_view.findViewById(R.id.di_cpu);
        di_arm64 = (DeviceItemLayout) root_view.findViewById(R.id.di_arm64);
        di_resolution = (DeviceItemLayout) root_view.findViewById(R.id.di_resolution);
        di_ip = (DeviceItemLayout) root_view.findViewById(R.id.di_ip);
        // This must run after every row field is assigned, because setDeviceInfoData writes into
        // all eleven of them.
        setDeviceInfoData();
    }

    /**
     * Runs only from initView, so the page shows a snapshot taken when the view was built; onShow
     * does not refresh it.
     */
    private void setDeviceInfoData(){
        // The Launcher activity is used only for the screen metrics; package, storage and memory
        // queries use mContext.
        Activity activity = Launcher.getInstance().getContext();
        // In box mode, the version is the versionName of the second element of the pair that
        // getAppBoxVersion returns for this app's own sourceDir path; otherwise it comes from
        // Utils.appVersionName.
        String gameVersion = DebugDialog.isBox()?DebugAppboxPopWindow.getAppBoxVersion(mContext,mContext.getApplicationInfo().sourceDir).second.versionName: Utils.appVersionName(mContext);
        String channel = Launcher.mChannel;
        String sdkVersion = PluginConstants.SDK_VERSION_NAME;
        String ytsVersion = AppRuntimeInfo.getYTSHostVersion();
        int gameZipVersion = GameConfigManager.getInstance().getCurrentVersion();
        String gl = GpuGlServiceView.getMaxOpenGlVersion(mContext);
        String cpuStr = DeviceState.getCpuString();
        String deviceBrand = DeviceState.getDeviceBrand();
        String deviceManufacturer = DeviceState.getDeviceManufacturer();
        String deviceModel = DeviceState.getDeviceModel();
        String versionRelease = DeviceState.getOsVersion();
        DeviceState.getOsCodeBuildVersionName();
        int osApi = DeviceState.getApiLevel();
        DeviceState.getRadioVersion();
        // The same call returns either figure, chosen by the key string "totalSpace" or
        // "availableSpace".
        String totalSpace = DeviceState.getInternalSpace(mContext,"totalSpace");
        String availableSpace = DeviceState.getInternalSpace(mContext,"availableSpace");
        String totalMemory = DeviceState.getTotalMemoryManager(mContext);
        String freeMemory = DeviceState.getFreeMemory(mContext);
        // Built as real width, " * ", then real height in pixels; for example, 1920 and 1080 give
        // "1920 * 1080".
        String resolution = DensityUtil.getRealScreenWidthOfPx(activity)+" * "+DensityUtil.getRealScreenHeightOfPx(activity);
        DensityUtil.getScreenSize(activity);
        DensityUtil.getStatusBarHeight();
        DensityUtil.getXDpi(activity);
        DensityUtil.getYDpi(activity);
        DensityUtil.getScreenDpi(activity);
        DensityUtil.getDensity(activity);
        DensityUtil.getScaleDensity();
        boolean is64Bit = VMRuntimeCompat.is64Bit();
        String localIpAddress = DeviceState.getLocalIpAddress();

        di_game_info.setText("游戏版本："+gameVersion,"渠道："+channel);
        di_yts_info.setText("插件版本："+sdkVersion,"YTS版本："+ytsVersion,"GameZip版本："+gameZipVersion);
        di_device_info.setText("设备品牌："+deviceBrand,"硬件制造商："+deviceManufacturer,"设备型号："+deviceModel);
        di_system_info.setText("系统版本："+versionRelease,"Api版本："+osApi);
        // The storage and memory rows put the available or free value first and the total second,
        // separated by " / ".
        di_space.setText("设备存储："+availableSpace+" / "+totalSpace);
        di_memory.setText("运行内存："+freeMemory+" / "+totalMemory);
        di_opengl.setText("OpenGL版本："+gl);
        di_cpu.setText("CPU："+cpuStr);
        // Two different checks: is64Bit is about the running process and is64BitDevice is about
        // the device CPU, so a 32-bit app on a 64-bit device shows 32 and then 64.
        di_arm64.setText("当前app运行位数："+(is64Bit?"64":"32")+"位 设备CPU位数："+(VMRuntimeCompat.is64BitDevice()?"64":"32")+"位");
        di_resolution.setText("屏幕分辨率："+resolution);
        di_ip.setText("IP地址："+localIpAddress);
    }

    /**
     * Looks up the existing SettingFragment through the layout manager, then shows it and removes
     * this fragment in one transaction, so both changes are applied by the single commit.
     */
    private void dismiss() {
        //显示上一层Fragment
        YTSFragment settingFragment = getFragmentLayoutManager().getYTSFragment(SettingFragment.class);
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        transaction.show(settingFragment, true);
        transaction.remove(DeviceInfoFragment.this);
        transaction.commit();
    }

    @Override
    public boolean onBackPressed() {
        dismiss();
        // Returns true after dismissing, so the back press is reported as handled by this
        // fragment.
        return true;
    }

    @Override
    public View getFirstFocusView() {
        return tvModify;
    }

    @Override
    public void onShow() {
        // Adds nothing beyond the base behaviour, because the data is filled only once at view
        // creation.
        super.onShow();
    }
}
