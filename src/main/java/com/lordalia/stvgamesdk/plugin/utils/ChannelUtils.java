/*
 * Answers channel-dependent questions by comparing the static Launcher.mChannel against literal
 * channel names or fixed lists, so callers can branch login, cloud and exit behaviour on the
 * current channel. Most checks read that shared field at call time, so their answers depend on it
 * being set first. Some also consult Launcher.launchBundle, a cached login type or a stored
 * preference flag. getChannelByApk resolves a channel from the platform config, another package's
 * manifest metadata and preferences.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;

import java.util.Arrays;

public class ChannelUtils {

    /**
     * 咪咕用户登录
     */
    public static boolean isMiguLogin() {
        String channel = Launcher.mChannel;
        // Also counts the provincial pay channel through isMiguPayFenSheng, and
        // isCloseAuthentication returns exactly this result, so changing this set changes both.
        return ApiConstant.CHANNEL_MIGU_XIAOY.equals(channel) || "migu_shouyou".equals(channel)
                || "migu_pay".equals(Launcher.mChannel) ||isMiguPayFenSheng();
    }

    public static boolean isMiguShouYou(String channel) {
        return "migu_shouyou".equals(channel);
    }

    /**
     * 咪咕支付分省渠道
     */
    public static boolean isMiguPayFenSheng() {
        return "migu_pay_fensheng".equals(Launcher.mChannel);
    }

    /**
     * 咪咕电话渠道登录
     */
    public static boolean isMiguLoginPhone(){
       return "migu_phone".equals(Launcher.mChannel);
    }
    /**
     * 咪咕小Y渠道
     */
    public static boolean isMiGuXiaoYChannel() {
        return "migu_xiaoy".equals(Launcher.mChannel) || "migu_pay".equals(Launcher.mChannel);
    }

    /**
     * 第三方渠道登陆方式
     */
    public static boolean isDefaultThirdLogin() {
        // True for any channel matched by either check, so a channel added to isXiaoMiChannel or
        // isMiGuXiaoYChannel also gets the third-party login path.
        return isXiaoMiChannel() || isMiGuXiaoYChannel();
    }

    /**
     * 腾讯先锋小Y渠道
     */
    public static boolean isTXxianfengXiaoy() {
        return "TXxianfeng_xiaoy".equals(Launcher.mChannel);
    }


    private final static String[] cloudBySelfChannels = {
            "migu_shouyou",
            "migu_xiaoy",
            "hibei",
            "TXxianfeng_xiaoy",
            "TXxianfeng_xiaoy-2",
            "migu_pay",
            "xiaomiyun",
            "test_cloud_self",
            "migu_pay_fensheng",
            "tianyiyun",
            "tianyiyun_phone"};

    /*使用自有云渠道*/
    public static boolean isCloudBySelf() {
        // contains compares with equals, so matching is exact and case-sensitive, and a null
        // channel simply yields false.
        return Arrays.asList(cloudBySelfChannels).contains(Launcher.mChannel);
    }
    /*使用自有云且显示退出的渠道*/
    private final static String[] cloudBySelfShowExit = {
            "migu_xiaoy",
            "TXxianfeng_xiaoy",
            "TXxianfeng_xiaoy-2",
            "migu_pay",
            "migu_pay_fensheng",
            "tianyiyun",
            "tianyiyun_phone"};
    /**
     * Every name in cloudBySelfShowExit is also in cloudBySelfChannels, so a true result here
     * implies isCloudBySelf is true.
     */
    public static boolean isCloudBySelfShowExit() {
        return Arrays.asList(cloudBySelfShowExit).contains(Launcher.mChannel);
    }

    /**
     * 乐嗨嗨渠道
     */
    public static boolean isLehaihai() {
        return "lehaihai".equals(Launcher.mChannel);
    }

    /**
     * 小米第三方sdk登录
     */
    public static boolean isXiaomiThird(){
        // When the flag is false the channel is never inspected and the result is false; when
        // true, the same case-insensitive names as isXiaoMiChannel decide it.
        boolean isXiaoMiAppIdIsEx = UserLoginEvent.getXiaoMiAppIdIsEx();
        if(isXiaoMiAppIdIsEx){
            return Launcher.mChannel.equalsIgnoreCase("xiaomi")||Launcher.mChannel.equalsIgnoreCase("xiaomi_tv")||Launcher.mChannel.equalsIgnoreCase("xiaomitv2");
        }
        return false;
    }

    /**
     * 小米渠道
     */
    public static boolean isXiaoMiChannel() {
        return Launcher.mChannel.equalsIgnoreCase("xiaomi")||Launcher.mChannel.equalsIgnoreCase("xiaomi_tv")||Launcher.mChannel.equalsIgnoreCase("xiaomitv2");
    }

    /**
     * 酷开渠道
     */
    public static boolean isKukai() {
        // A launch bundle being present makes this false even on the matching channel, so the same
        // build behaves differently when started with extras.
        return ApiConstant.CHANNEL_KUKAI.equals(Launcher.mChannel) && Launcher.launchBundle == null;
    }
    /**
     * 协旅渠道
     */
    public static boolean isXieLv(){
        return "xielv".equals(Launcher.mChannel) && Launcher.launchBundle == null;
    }

    /**
     * 长城K渠道
     */
    public static boolean isChangchengK(){
        return "changchengK".equals(Launcher.mChannel);
    }

    /**
     * 海信渠道
     */
    public static boolean isHaixin(){
        return "haixin".contains(Launcher.mChannel);
    }

    /**
     * 协旅渠道
     */
    public static boolean isXieLvChannel(){
        // The flag defaults to false, so before setXieLvCloudShow(true) is ever called this is
        // true for "xielv"; saving true turns it off.
        return "xielv".equals(Launcher.mChannel) && !isXieLvCloudShow();
    }

    /**
     * 协旅自有云显示状态
     */
    private static boolean isXieLvCloudShow(){
       return PreferenceUitl.getInstance(Launcher.activity).getBoolean("xielv_cloud_is_show",false);
    }

    public static void setXieLvCloudShow(boolean isShow){
        PreferenceUitl.getInstance(Launcher.activity).saveBoolean("xielv_cloud_is_show",isShow);
    }


    /**
     * 酷开/协旅渠道
     * 是否phoneAutoLogin
     */
    public static boolean isPhoneAutoLogin() {
        //非酷开/协旅渠道需要自动phoneAutoLogin
        if (!(isKukai() || isXieLv())) {
            return true;
        }
        // Example: matching channel, no launch bundle and cached type PHONE_TYPE gives true; any
        // other cached type gives false.
        int loginType = LoginMainPresenter.getLoginTypeCache();
        if (loginType == UserLoginEvent.PHONE_TYPE) {
            // Reaching this line means isKukai or isXieLv passed, so the channel already equals
            // one of these two names and this comparison is true.
            return Launcher.mChannel.equalsIgnoreCase(ApiConstant.CHANNEL_KUKAI)||Launcher.mChannel.equalsIgnoreCase("xielv");
        }
        return false;
    }

    /**
     * 是否关闭防沉迷
     */
    public static boolean isCloseAuthentication(){
        return isMiguLogin();
    }

    /**
     * 天翼云渠道
     */
    public static boolean isTianYiYun(){
        // Case-insensitive here, while isCloudBySelf matches these same names exactly, so a
        // differently cased channel passes only this check.
        return  "tianyiyun".equalsIgnoreCase(Launcher.mChannel)|| "tianyiyun_phone".equalsIgnoreCase(Launcher.mChannel);
    }

    /**
     * 蘑菇云渠道
     */
    public static boolean isMoGuYun() {
        return "moguyun".equals(Launcher.mChannel);
    }

    public static boolean isNotPrivacySyncChannel() {
        return true;
    }

    /**
     * 以apk形式打包，需要获取应用BOX_CHANNEL
     *
     */
    public static String getChannelByApk(Context context,String defaultChannel){
        String packageType = DatConfigManager.getPlatformWithAsset(context);
        // Only the config value "1" takes the lookup path; anything else, including null, falls
        // through to defaultChannel.
        if("1".equals(packageType)){
            String box_channel = PreferenceUitl.getInstance(context).getString("BOX_CHANNEL", "");
            try {
                PackageManager manager = context.getPackageManager();
                // Throws NameNotFoundException when that package is not installed, which the catch
                // below turns into defaultChannel.
                ApplicationInfo applicationInfo = manager.getApplicationInfo("com.xy51.xygamebox", PackageManager.GET_META_DATA);
                Bundle bundle = applicationInfo.metaData;
                // A manifest with no metadata bundle is treated the same as an empty value.
                box_channel = bundle == null ? "" : bundle.getString("BOX_CHANNEL", "");
                if (TextUtils.isEmpty(box_channel)) {
                    LOG.i("getChannelByApk", "应用BOX_CHANNEL为空取原始渠道值->" + defaultChannel);
                    box_channel = defaultChannel;
                } else {
                    LOG.i("getChannelByApk", "应用BOX_CHANNEL->" + box_channel);
                    // Only a non-empty value is persisted; an empty value falls back to
                    // defaultChannel without touching the stored one.
                    PreferenceUitl.getInstance(context).saveString("BOX_CHANNEL", box_channel);
                }
            } catch (PackageManager.NameNotFoundException innerException) {
                LOG.i("getChannelByApk", "应用未安装取原始渠道值->" + defaultChannel);
                box_channel = defaultChannel;
            }

            return box_channel;
        }
        LOG.i("getChannelByApk","不是平台应用取原始渠道值->"+defaultChannel);
        return defaultChannel;
    }

}
