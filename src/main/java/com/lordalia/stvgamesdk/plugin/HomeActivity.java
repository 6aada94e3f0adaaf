/*
 * A launch screen where a tester chooses an appid from a spinner or types one, along with a
 * channel, a host type and an IM type, then opens either the landscape or the portrait main
 * activity. onCreate fills the fields from values PreferenceUitl saved on earlier runs and builds
 * the spinner from the static gameNames table. The landscape and portrait methods take a View, so
 * they fit layout click handlers. Each one first runs setInitInfo to save the fields, then records
 * the IM type, starts its activity and finishes this one.
 */
package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.InputDevice;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.debug.adapter.AppidAdapter;
import com.lordalia.stvgamesdk.plugin.debug.bean.Appids;
import com.lordalia.stvgamesdk.plugin.framework.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.manager.ShareLoginManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.SystemUiVisibilityUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class HomeActivity extends Activity {
    private static final String IM_TYPE = "im_type";
    private static final String APPID = "appid_home";
    /**
     * Insertion order fixes the spinner positions. The saved defaultAppid is a position index, so
     * reordering or inserting entries changes which appid a saved index selects.
     */
    private static LinkedHashMap<String, String> gameNames = new LinkedHashMap<String, String>();
    private static String TAG = "HomeActivity";
    private Spinner spinner_appid;
    private EditText et_appid;
    private EditText et_channel;
    private TextView tv_last_login;
    private EditText et_host;
    private CheckBox cb_device_type;
    private EditText et_im_type;

    static {
        gameNames.put("1006", "葫芦娃");
        gameNames.put("1007", "胡莱三国2");
        gameNames.put("1009", "奥特曼英雄归来");
        gameNames.put("173525", "少年三国志2");
        gameNames.put("184894", "拳魂觉醒");
        gameNames.put("178266", "新斗罗大陆");
        gameNames.put("130072", "三国杀名将传");
        gameNames.put("130798", "双生幻想");
        gameNames.put("167329", "一拳超人：最强之男");
        gameNames.put("184732", "空之要塞：启航");
        gameNames.put("173789", "我的坦克我的团");
        gameNames.put("148920", "女神联盟2");
        gameNames.put("196117", "寻光之旅");
        gameNames.put("159816", "都要！小孩子才做选择");
        gameNames.put("128072", "命运游戏");
        gameNames.put("197501", "斗罗大陆：逆转时空");
        gameNames.put("101959", "水晶传说");
        gameNames.put("132933", "召唤与合成");
        gameNames.put("130515", "全民学霸（H5）");
        gameNames.put("112446", "功夫英雄");
        gameNames.put("124616", "青铜");
        gameNames.put("131293", "无限格斗");

    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        SystemUiVisibilityUtils.hideNavigationBar(getWindow());
        DensityUtil.initDeviceType(this);
        tv_last_login = (TextView) findViewById(R.id.tv_last_login);
        tv_last_login.setMovementMethod(ScrollingMovementMethod.getInstance());
        spinner_appid = (Spinner) findViewById(R.id.spinner_appid);
        cb_device_type = (CheckBox) findViewById(R.id.cb_device_type);
        cb_device_type.setChecked(DensityUtil.isPhone(this));
        et_appid = (EditText) findViewById(R.id.et_appid);
        et_channel = (EditText) findViewById(R.id.et_channel);
        et_host = (EditText) findViewById(R.id.et_host);
        et_im_type = (EditText) findViewById(R.id.et_im_type);
        // The host field shows the domain string from AppProperty when it is non-empty. Otherwise
        // it shows the saved domainType index, which defaults to 0.
        String domain = AppProperty.initDomain();
        if (TextUtils.isEmpty(AppProperty.initDomain())) {
            et_host.setText(String.valueOf(getDomainType()));
        } else {
            et_host.setText(domain);
        }
        initSpinner();
        // An empty string means no appid was saved by an earlier launch, and the field is left as
        // laid out.
        String appid = getAppid();

        if (!TextUtils.isEmpty(appid)) {
            et_appid.setText(appid);
        }
        String savedChannel = PreferenceUitl.getInstance(this).getString("initChannel", "");
        if (!TextUtils.isEmpty(savedChannel)) {
            et_channel.setText(savedChannel);
        }
        DateUtil.getDifferenceTime(this);
        setLogOpen(true);
        logKeyBoardDevice(this);
        // The IM type defaults to "0" when none has been saved.
        String im_type = PreferenceUitl.getInstance(this).getString(IM_TYPE, "0");
        et_im_type.setText(im_type);
        setLoginCache();
    }

    /**
     * Shows the shared login record as JSON, or a placeholder when ShareLoginManager has none.
     */
    private void setLoginCache() {
        ShareLoginManager.ShareLogin loginInfo = ShareLoginManager.getInstance().getLoginInfo();
        if (loginInfo!=null) {
            tv_last_login.setText("登录信息：" + GsonUtil.bean2Json(loginInfo));
        } else {
            tv_last_login.setText("暂无登录信息");

        }

    }

    private void initSpinner() {
        ArrayList<Appids> appidList = new ArrayList<>();
        for (Map.Entry<String, String> entry : gameNames.entrySet()) {
            Appids appids = new Appids();
            appids.setAppid(entry.getKey());
            appids.setGameName(entry.getValue());
            appidList.add(appids);
        }
        AppidAdapter adapter = new AppidAdapter(this, appidList);
        spinner_appid.setAdapter(adapter);
        // This is the stored spinner index, not an appid. The default 0 selects the first table
        // entry.
        final int position = PreferenceUitl.getInstance(this).getInt("defaultAppid", 0);
        spinner_appid.setSelection(position);
        spinner_appid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selected, long id) {
                String appid = adapter.getItem(selected).getAppid();
                et_appid.setText(appid);
                PreferenceUitl.getInstance(HomeActivity.this).saveInt("defaultAppid", selected);
                // position is fixed to the index loaded at creation. Starting at index 2 and
                // selecting 5 clears the cache. Selecting 2 again later does not clear it, because
                // it matches the starting index.
                if (position != selected)
                    clearCache(); //切换appid 清除缓存
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Fills in a fixed appid, channel and host type 0, then goes through the same path as the
     * landscape button.
     */
    private void outSide() {
        et_appid.setText("178266");
        et_channel.setText("app_store");
        et_host.setText(String.valueOf(0));
        landscape(et_appid);
    }

    public void setLogOpen(boolean open) {
        PreferenceUitl.getInstance(this).saveBoolean("openLog", open);
    }

    //清除缓存
    private void clearCache() {
        // Stores an empty string under dat_config rather than removing the key.
        PreferenceUitl.getInstance(this).saveString("dat_config", "");
        LOG.i(TAG, "clearCache");
    }

    /**
     * setInitInfo must run before startActivity so the next activity reads the new values.
     * finish() removes this screen from the back stack.
     */
    public void landscape(final View view) {
        setInitInfo();
        // Landscape always uses IM type "0" and portrait uses "1". The value is both saved and
        // passed to DatConfigManager, and these fixed strings always parse.
        setImType("0");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();

    }

    public void logKeyBoardDevice(final Context context) {
        try {
            LOG.i("InputDeviceInfo", context.getResources().getConfiguration().toString());
            // Each input device's description is logged. Any exception is printed and swallowed,
            // so this logging cannot stop onCreate.
            int[] deviceIds = InputDevice.getDeviceIds();
            if (deviceIds != null && deviceIds.length != 0) {
                for (int deviceId : deviceIds) {
                    LOG.i("InputDeviceInfo", InputDevice.getDevice(deviceId).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setImType(String im_type) {
        PreferenceUitl.getInstance(this).saveString(IM_TYPE, im_type);
        DatConfigManager.getInstance().setImType(Integer.valueOf(im_type));
    }

    public void portrait(final View view) {
        setInitInfo();
        setImType("1");
        Intent intent = new Intent(this, MainPortraitActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * 设置host type（0~4）
     */
    private void setHost() {
        // Blank or non-numeric text leaves domainType at 0, so 0 is saved. A number outside 0 to
        // 4, such as 7, leaves the saved domainType unchanged.
        String etHost = et_host.getText().toString().trim();
        int domainType = 0;
        try {
            domainType = Integer.valueOf(etHost);
        } catch (NumberFormatException e) {

        }
        if (domainType >= 0 && domainType <= 4) {
            setDomainType(domainType);
        }
    }

    public void saveAppid(int appid) {
        PreferenceUitl.getInstance(this).saveString(APPID, String.valueOf(appid));
    }

    public String getAppid() {
        return PreferenceUitl.getInstance(this).getString(APPID, "");
    }

    public int getDomainType() {
        return PreferenceUitl.getInstance(this).getInt("domainType", 0);
    }

    public void setDomainType(final int domain) {

        PreferenceUitl.getInstance(this).saveInt("domainType", domain);
    }

    private void setInitInfo() {
        String etAppid = et_appid.getText().toString().trim();
        String etChannel = et_channel.getText().toString().trim();
        // A blank channel field falls back to the channel entry of the assets properties file.
        if (TextUtils.isEmpty(etChannel)) {
            etChannel = getChannelWithAsset(this);
        }

        // A blank or non-numeric appid keeps the saved one, as saveAppid below does.
        try {
            PreferenceUitl.getInstance(this).saveInt("initAppid", Integer.valueOf(etAppid));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        PreferenceUitl.getInstance(this).saveString("initChannel", etChannel);
        setHost();
        etAppid = et_appid.getText().toString().trim();
        try {
            saveAppid(Integer.valueOf(etAppid));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取assets里的公共参数
     */
    public static String getChannelWithAsset(final Context context) {
        // Returns null when the properties file cannot be opened or read, or has no channel entry.
        // try-with-resources closes the stream either way.
        String channel = null;
        try {
            final Properties properties = new Properties();
            try (InputStream is = context.getAssets().open("xyconfig.properties")) {
                properties.load(is);
            }
            channel = properties.getProperty("channel");
            LOG.i("ChannelUtils", "getChannelWithAsset:" + Launcher.mChannel);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return channel;
    }
}
