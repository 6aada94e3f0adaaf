/*
 * Builds the HTTP headers for API calls, the main one being "HEAD": a "{...}" string of &-joined
 * key=value pairs describing the app, device, network and user. A single instance is created
 * lazily under a lock. The device part is built once and cached. The network, app and token part
 * is rebuilt whenever the header map is rebuilt, which happens on the first getHeaders call after
 * construction or reset. Every HEAD value passes through filterHeadChar, which escapes characters
 * outside printable ASCII. Screen metrics and the MAC address are computed on demand and then
 * cached in fields.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.UMIdManager;
import com.lordalia.stvgamesdk.plugin.bean.AppRuntimeInfo;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.module.login.YGameToken;
import com.lordalia.stvgamesdk.plugin.ui.window.pop_window.DebugAppboxPopWindow;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.GpuGlServiceView;
import com.lordalia.stvgamesdk.plugin.utils.MacUtil;
import com.lordalia.stvgamesdk.plugin.utils.NetworkUtils;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.VMRuntimeCompat;
import com.lordalia.stvgamesdk.plugin.windows.DebugDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * ApiContext
 */
public class ApiContext {

	/**
	 * sdk授权号
	 */
	private static final String auth_no = "YOUR_AUTH_NO";
	/**
	 * Caches the fixed parameter string after the first paramFixed call. reset() does not clear
	 * it, so fixed fields keep their first values for the life of the instance.
	 */
	private StringBuilder sb;
	/**
	 * Holds "User-Agent", "HEAD" and "udr". reset() empties it, and getHeaders refills it on
	 * demand.
	 */
	final private Map<String, String> mHeaders = new HashMap<String, String>();
	private static ApiContext apiContext;
	private static Object lock = new Object();
	private final Context mContext;
	/**
	 * 屏幕高度
	 */
	private int screenHeight = -1;
	/**
	 * 屏幕宽度
	 */
	private int screenWidth = -1;
	/**
	 * 屏幕密度
	 */
	private float density = -1f;

	/**
	 * mac地址
	 */
	private String mac = "";

	/**
	 * The first call builds sb and appends it; later calls append the cached copy without querying
	 * the device again. Every field ends with "&", so paramDynamic can append straight after it.
	 */
	private void paramFixed(StringBuilder authValue) {
		if (sb != null) {
			authValue.append(sb);
			return;
		}
		sb = new StringBuilder();
		String imei = DeviceState.get(mContext).getPhoneId();
		String md = DeviceState.getPhoneModel().replaceAll(" ", "_");
		sb.append("os=").append("android").append("&");
		sb.append("vCode=").append(Utils.appVersionCode(mContext)).append("&");
		sb.append("apkVerInt=").append(Utils.appVersionName(mContext))
				.append("&");
		if (DebugDialog.isBox()) {//取宝盒apk版本号
			Context context = DebugAppboxPopWindow.getBoxContext();
			// Only the PackageInfo half of the returned pair is used, for its versionCode.
			PackageInfo boxPackageInfo = DebugAppboxPopWindow.getAppBoxVersion(context, context.getApplicationInfo().sourceDir).second;
			sb.append("boxVerInt=").append(boxPackageInfo.versionCode).append("&");
		}
		sb.append("ips=").append(Utils.getOperator(mContext)).append("&");
		sb.append("auth_no=").append(auth_no).append("&");
		sb.append("imei=").append(imei).append("&");
		// Reading width or height here triggers initScreenPixels on first use.
		sb.append("sw=").append(getScreenWidth()).append("&");
		sb.append("sh=").append(getScreenHeight()).append("&");
		sb.append("md=").append(md).append("&");
		sb.append("pf=").append(Build.VERSION.SDK).append("&");
		sb.append("pfInt=").append(Build.VERSION.SDK_INT).append("&");
		sb.append("manufacturer=").append(Build.MANUFACTURER).append("&");
		sb.append("osVersion=").append(getSystemVersion()).append("&");
		sb.append("platform=").append("android").append("&");
		sb.append("sdk=").append(Build.VERSION.SDK_INT).append("&");

		sb.append("channel=").append(Launcher.mChannel).append("&");
		// ver and verInt both carry getPluginAppId's result, e.g. "7" for appId 1007.
		sb.append("ver=").append(getPluginAppId(mContext, Launcher.mAppId)).append(
				"&");
		sb.append("verInt=").append(getPluginAppId(mContext, Launcher.mAppId)).append(
				"&");
		sb.append("sdkVer=").append(Launcher.getVersion()).append(
				"&");
		sb.append("sdkVerInt=").append(Launcher.getVersionInt()).append(
				"&");
		String ysdkVer = AppRuntimeInfo.getYTSHostVersion();
		sb.append("ysdkVer=").append(ysdkVer).append("&");
		String type = CloudUtil.getCloudType();
		// An empty cloud type or package type is sent as "-1" instead of an empty value.
		sb.append("cstatus=").append(TextUtils.isEmpty(type) ? "-1" : type).append("&"); //云类型
		String packageType = CloudUtil.getBoxCloudProp();
		sb.append("packageType=").append(TextUtils.isEmpty(packageType) ? "-1" : packageType).append("&");

		if (YGameToken.isYGame) {//businessSource  1-为Y游戏宝客户端请求标记
			sb.append("businessSource=").append("1").append("&");
		}

		String platform = DatConfigManager.getInstance().getPlatform();
		if (!TextUtils.isEmpty(platform)) {
			sb.append("gp=").append(platform).append("&");
		}
		// If reading the Android id throws, the throwable is swallowed and the devicesId field is
		// left out.
		try {
			sb.append("devicesId=").append(MQTTHelper.getAndroidId()).append(
					"&");
		} catch (Throwable throwable) {
		}

		// All lookups run before any append, so an exception in any of them drops the whole
		// hardware group, while mac may already be set. The mac stored here is also what getMac
		// returns later.
		try {
			mac = MacUtil.getMac(mContext);
			String ram = DeviceState.getTotalMemory(mContext);
			String rom = DeviceState.getInternalSpace(mContext, "totalSpace");
			double ds = DeviceState.getScreenInches(mContext);
			String dp = DeviceState.getScreenScale(mContext);
			String cpu = DeviceState.getCpuString();
			String gpu = GpuGlServiceView.getMaxOpenGlVersion(mContext);
			sb.append("mac=").append(mac).append("&");
			sb.append("rom=").append(rom).append("&");
			sb.append("ram=").append(ram).append("&");
			sb.append("cpu=").append(cpu).append("&");
			sb.append("gpu=").append(gpu).append("&");
			sb.append("ds=").append(ds).append("&");
			sb.append("dp=").append(dp).append("&");
			sb.append("VMRuntime=").append(VMRuntimeCompat.is64Bit() ? 64 : 32).append("&");

		} catch (Exception e) {
			e.printStackTrace();
		}
		authValue.append(sb);

	}

	/**
	 * 拼装动态参数
	 *
	 * @param authValue
	 */
	private void paramDynamic(StringBuilder authValue) {
		/**
		 * 终端类型
		 */
		boolean isPad = !DensityUtil.isPhone(mContext);
		String deviceType;
		// deviceType encoding: cloud pad "3", cloud phone "2", local pad "1", local phone "0".
		if (CloudUtil.isCloud()) {
			deviceType = isPad ? "3" : "2";
		} else {
			deviceType = isPad ? "1" : "0";
		}
		String[] netStates = NetworkUtils.getNetworkDetailState(mContext);

		int nType = NetworkUtils.getNetworkState(mContext).getValue();
		// Takes the second entry of the detail array, so the array needs at least two elements.
		String netExtra = netStates[1];

		authValue.append("deviceType=");
		authValue.append(deviceType);
		authValue.append("&");
		authValue.append("appName=");
		authValue.append(Launcher.mAppName);
		authValue.append("&");

		authValue.append("appId=");
		authValue.append(Launcher.mAppId);
		authValue.append("&");

		authValue.append("netType=");
		authValue.append(nType);
		authValue.append("&");

		authValue.append("netExtra=");
		authValue.append(netExtra);
		authValue.append("&");

		authValue.append("xyCount=");
		String xyCloudUsername = InitInfo
				.getXyCloudUsername(mContext);
		authValue.append(xyCloudUsername);
		authValue.append("&");

		// The same token is sent under both "token" and "userTk", and only when it is non-empty;
		// with no token both keys are left out.
		String token = InitInfo.getUserTk(mContext);
		if (!TextUtils.isEmpty(token)) {
			authValue.append("token=");
			authValue.append(token);
			authValue.append("&");
			authValue.append("userTk=");
			authValue.append(token);
			authValue.append("&");
		}

	}

	/**
	 * 构造请求头 HEAD 的值
	 *
	 * @return
	 */
	private String makeHeadValue() {
		// The result looks like "{os=android&...&sdkId=7}". sdkId is the only field without a
		// trailing "&", and it closes the braces.
		StringBuilder authValue = new StringBuilder();
		authValue.append("{");
		paramFixed(authValue);
		paramDynamic(authValue);
		authValue.append("sdkId=").append(getPluginAppId(mContext, Launcher.mAppId)).append("}");
		return authValue.toString();
	}

	private ApiContext(Context context) {
		mContext = context;
		initHeaders(context);
	}

	/**
	 * Double-checked creation. The Context from the first call is kept for good, and contexts
	 * passed later are ignored.
	 */
	public static ApiContext getInstance(Context context) {
		if (apiContext == null) {
			synchronized (lock) {
				if (apiContext == null) {
					apiContext = new ApiContext(context);
				}
			}
		}
		return apiContext;
	}

	@SuppressLint("NewApi")
	private void initHeaders(Context context) {
		// The User-Agent header gets a fixed literal value, not a browser string.
		mHeaders.put("User-Agent", "User-Agent");
		String authValue = makeHeadValue();
		// Device and operator strings may hold non-ASCII text, which must be escaped before going
		// into a header.
		authValue = filterHeadChar(authValue);
		mHeaders.put("HEAD", authValue);
	}

	private void initScreenPixels() {
		Resources res = mContext.getResources();
		DisplayMetrics metrics = res.getDisplayMetrics();
		density = metrics.density;

		// Width and height are swapped when not in portrait, so both orientations report
		// portrait-oriented sizes. For example, landscape metrics of 1920x1080 give screenWidth
		// 1080 and screenHeight 1920.
		if (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			screenHeight = metrics.heightPixels;
			screenWidth = metrics.widthPixels;
		} else {
			screenWidth = metrics.heightPixels;
			screenHeight = metrics.widthPixels;
		}
	}

	public String filterHeadChar(String value) {
		StringBuffer sb = new StringBuffer();
		int len = value.length();
		char c;
		for(int i=0;i < len;++i)  {
			c = value.charAt(i);
			if (c>0x1F && c<0x7F) {
				sb.append(c);
			} else {
				// unicode 十六进制表示，4位，不足右对齐
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}


	/**
	 * 获取屏幕的宽度
	 *
	 * @return
	 */
	public int getScreenWidth() {
		// -1 marks "not computed"; one initScreenPixels call fills width, height and density
		// together.
		if (screenWidth == -1) {
			initScreenPixels();
		}
		return screenWidth;
	}

	/**
	 * 获取屏幕的高度
	 *
	 * @return
	 */
	public int getScreenHeight() {
		if (screenHeight == -1) {
			initScreenPixels();
		}
		return screenHeight;
	}

	/**
	 * 获取屏幕密度
	 *
	 * @return
	 */
	public float getScreenDensity() {
		if (density == -1f) {
			initScreenPixels();
		}
		return density;
	}
	/**
	 * mac
	 */
	public String getMac() {
		// Reuses the MAC cached by paramFixed and queries again only while it is empty.
		if (TextUtils.isEmpty(mac)) {
			mac = MacUtil.getMac(mContext);
		}
		return mac;
	}
	/**
	 * 获得系统版本
	 */
	public static String getSystemVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
	public Map<String, String> getHeaders() {
		// The map is rebuilt only when empty, i.e. before the first build or after reset. Network
		// and token fields are then recomputed, while the fixed part comes from the cached sb.
		if (mHeaders.size() == 0) {
			initHeaders(mContext);
		}
		// udr is overwritten on every call, even after a rebuild. The returned map is the internal
		// instance, so a caller's changes persist in it.
		mHeaders.put("udr", UMIdManager.umId);
		return mHeaders;
	}

	public void reset() {
		mHeaders.clear();

	}

	/**
	 * appIds 1006 to 1009 map to their last digit and 1 maps to "1". Any other id is read from
	 * manifest meta-data, giving "0" when the key or all meta-data is absent or the package lookup
	 * fails.
	 */
	public static String  getPluginAppId(Context context,int appId){
		if(appId==1006){
			return "6";
		}if(appId==1007){
			return "7";
		}if(appId==1008){
			return "8";
		}if(appId==1009){
			return "9";
		}if(appId==1){
			return "1";
		}
		return getMetaIntValue(context,"com.lordalia.ysdk.XY_PLUGIN_ID")+"";
	}
	/**
	 * Bundle.getInt returns 0 when the key is missing or not an int, and the NameNotFound path
	 * also leaves 0.
	 */
	public static int getMetaIntValue(Context context, String key) {
		int result = 0;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				result = appInfo.metaData.getInt(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}


}
