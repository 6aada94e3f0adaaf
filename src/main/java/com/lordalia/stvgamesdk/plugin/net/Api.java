package com.lordalia.stvgamesdk.plugin.net;

import android.content.Context;

import com.google.gson.Gson;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.CertInfoBean;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.QrScanResult;
import com.lordalia.stvgamesdk.plugin.bean.QrShowResult;
import com.lordalia.stvgamesdk.plugin.bean.UCQuestion;
import com.lordalia.stvgamesdk.plugin.module.im.netease.bean.GroupTagBean;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipActivityBean;
import com.lordalia.stvgamesdk.plugin.bean.CloudCidBean;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.CloudGameConfig;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.YTYConfig;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The platform's HTTP calls. Each request goes to the base URL of the saved host type and
 * carries ApiContext's headers; the answer reaches the callback on the main thread.
 */
public class Api {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static String url(String path) {
        return ApiConstant.getBaseUrl(DatConfigManager.getInstance().getDomainType()) + path;
    }

    static void get(String path, Map<String, ?> params, JsonCallback<?> callback) {
        HttpUrl.Builder url = HttpUrl.get(url(path)).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> param : params.entrySet()) {
                url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        send(new Request.Builder().url(url.build()), callback);
    }

    /** A request body or query of name and value pairs. */
    static Map<String, Object> params(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) map.put(String.valueOf(pairs[i]), pairs[i + 1]);
        return map;
    }

    static void post(String path, Object body, JsonCallback<?> callback) {
        send(new Request.Builder().url(url(path)).post(RequestBody.create(JSON, new Gson().toJson(body))), callback);
    }

    /** Sends the request; a null callback ignores the answer. */
    private static void send(Request.Builder request, final JsonCallback<?> callback) {
        for (Map.Entry<String, String> header : ApiContext.getInstance(Launcher.activity).getHeaders().entrySet()) {
            request.header(header.getKey(), header.getValue() == null ? "" : header.getValue());
        }
        SSLSocketFactoryManager.getClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) callback.fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (callback == null) return;
                    if (!response.isSuccessful()) {
                        callback.fail(new IOException("HTTP " + response.code()));
                    } else {
                        callback.deliver(response.body().string());
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    /** The versions and addresses of the newest client certificate and key. */
    public static void getCertInfo(JsonCallback<CertInfoBean> callback) {
        get("/sdk/cert/info", null, callback);
    }

    /** The game's settings for this SDK. */
    public static void getDatConfig(int appId, JsonCallback<JsonObject> callback) {
        get("/sdk/game/config", params("appId", appId), callback);
    }

    /** The online parameters: switches by name, "1" for on. */
    public static void getOnlineParams(JsonCallback<Map<String, String>> callback) {
        get("/sdk/online/params", params("appId", Launcher.mAppId, "channel", Launcher.mChannel), callback);
    }

    /** Signs in as a visitor; the device's earlier visitor account when given, else a new one. */
    public static void getVisitorLogin(String xyAccount, JsonCallback<LoginResult> callback) {
        get("/sdk/login/visitor", params("xyAccount", xyAccount), callback);
    }

    public static void loginByAccount(String account, String password, JsonCallback<LoginResult> callback) {
        post("/sdk/login/account", params("account", account, "password", password), callback);
    }

    public static void sendSmsCode(String phone, JsonCallback<Object> callback) {
        post("/sdk/login/phone/code", params("phone", phone), callback);
    }

    public static void loginByPhone(String phone, String code, JsonCallback<LoginResult> callback) {
        post("/sdk/login/phone", params("phone", phone, "code", code), callback);
    }

    /** Signs in again with the phone number of the last login; the request's token vouches for it. */
    public static void phoneFastLogin(String phone, JsonCallback<LoginResult> callback) {
        post("/sdk/login/phone/fast", params("phone", phone), callback);
    }

    /** A QR code for signing in with the "wx" or "qq" app, with its ticket. */
    public static <T> void getLoginQr(String type, JsonCallback<T> callback) {
        get("/sdk/login/qr", params("type", type), callback);
    }

    public static <T> void queryLoginQr(String ticket, JsonCallback<T> callback) {
        get("/sdk/login/qr/query", params("ticket", ticket), callback);
    }

    /** Uploads a log file as a multipart form. */
    public static void uploadLogFile(File file, JsonCallback<String> callback) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("text/csv"), file)).build();
        send(new Request.Builder().url(url("/sdk/log/upload")).post(body), callback);
    }

    /** Reports where a membership purchase was opened from (openType), its step and product. */
    public static void dataReport(int openType, int step, int productSubType) {
        post("/sdk/report/data", params("openType", openType, "step", step, "productSubType", productSubType), null);
    }

    public static void getVipInfo(JsonCallback<VipInfo> callback) {
        get("/sdk/vip/info", null, callback);
    }

    public static void getVipGoods(JsonCallback<List<GoodsVip>> callback) {
        get("/sdk/vip/goods", null, callback);
    }

    /** The limited membership offer; null data when there is none. */
    public static void getVipActivity(JsonCallback<VipActivityBean> callback) {
        get("/sdk/vip/activity", null, callback);
    }

    public static <T> void vipOrder(String productId, String uuid, boolean autoRenew, int payType, JsonCallback<T> callback) {
        post("/sdk/vip/order", params("productId", productId, "uuid", uuid, "autoRenew", autoRenew, "payType", payType), callback);
    }

    public static <T> void checkVipOrder(String orderId, JsonCallback<T> callback) {
        get("/sdk/vip/order/query", params("orderId", orderId), callback);
    }

    /** One page of the offers (rebates and coupons) for a pay of totalFee yuan. */
    public static void getDiscountInfo(Context context, String channel, String appId, String gameId, String totalFee, String type,
                                       String pageNum, String pageSize, int goodsType, JsonCallback<DiscountInfos> callback) {
        get("/sdk/pay/discount", params("channel", channel, "appId", appId, "gameId", gameId, "totalFee", totalFee, "type", type,
                "pageNum", pageNum, "pageSize", pageSize, "goodsType", goodsType), callback);
    }

    /** Makes the order of a pay; the answer holds its orderCode. */
    public static void createPayOrder(StvPayInfo payInfo, JsonCallback<JsonObject> callback) {
        post("/sdk/pay/order", payInfo, callback);
    }

    /** An order's state: status 1 once it is paid, else 0. */
    public static void queryPayOrder(String orderCode, JsonCallback<JsonObject> callback) {
        get("/sdk/pay/order/query", params("orderCode", orderCode), callback);
    }

    /** The cloud game that a stream app plays. */
    public static void getServerNumV3(JsonCallback<CloudGameConfig> callback) {
        get("/sdk/cloud/server/v3", params("appId", Launcher.mAppId, "channel", Launcher.mChannel), callback);
    }

    /** The account and ticket the YunTian cloud-play SDK starts with. */
    public static void getYunTianConfig(String sdkType, JsonCallback<YTYConfig> callback) {
        get("/sdk/cloud/yty/config", params("appId", Launcher.mAppId, "sdkType", sdkType), callback);
    }

    /** Whether a cloud play started; orderId carries an order or the failure's reason. */
    public static void report(Context context, boolean success, String sdkType, String orderId) {
        post("/sdk/cloud/report", params("appId", Launcher.mAppId, "success", success, "sdkType", sdkType, "orderId", orderId),
                new JsonCallback<Object>() {
                    @Override
                    public void onResponse(Object response) {
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }

    /** The cloud play has queued. */
    public static void thirdQueueReport(JsonCallback<String> callback) {
        post("/sdk/cloud/queue", params("appId", Launcher.mAppId), callback);
    }

    /** Reports the cloud device's id; the answer holds the session id the server gave it. */
    public static void getCloudInfoReport(String cloudId, JsonCallback<CloudCidBean> callback) {
        post("/sdk/cloud/info", params("appId", Launcher.mAppId, "cloudId", cloudId), callback);
    }

    /** Whether the account's token, which the request carries, still holds. */
    public static void checkToken(JsonCallback<Object> callback) {
        get("/sdk/login/token/check", null, callback);
    }

    /** The help page's common questions. */
    public static void getQuestionList(Context context, JsonCallback<List<UCQuestion>> callback) {
        get("/sdk/help/questions", params("appId", Launcher.mAppId), callback);
    }

    /** A page of the game's chat groups, each with its messages. */
    public static void getImNeteaseGroup(int pageNum, int pageSize, JsonCallback<List<GroupTagBean>> callback) {
        get("/sdk/im/groups", params("appId", Launcher.mAppId, "pageNum", pageNum, "pageSize", pageSize), callback);
    }

    /** The account's real-name record; the request's token tells the account. */
    public static void getUsernameInfo(JsonCallback<com.lordalia.stvgamesdk.plugin.module.addication.bean.RealInfo> callback) {
        get("/sdk/user/realname", null, callback);
    }

    /** Reports stretches of play. */
    public static void gameDurationReported(List<com.lordalia.stvgamesdk.plugin.bean.DurationOfPlay> durations, JsonCallback<Object> callback) {
        post("/sdk/play/duration", durations, callback);
    }

    /** Signs in with the code of a WeChat sign-in that an app (platform) ran for this game. */
    public static void wxPhoneLoginNew(Map<String, String> params, JsonLoginCallBack<LoginResult> callback) {
        post("/sdk/login/wx/app", params, callback);
    }

    /** The notices of the game for this device type ("1" TV, "2" phone) and account. */
    public static void getGameNotice(Map<String, String> params, JsonCallback<com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult> callback) {
        get("/sdk/notice", params, callback);
    }

    /** Makes a sync QR code's event for the signed-in account; params hold gameAccount and the encrypted info. */
    public static void appQrCodeShow(Map<String, String> params, JsonCallback<QrShowResult> callback) {
        post("/sdk/qr/show", params, callback);
    }

    /** The state of a sync QR code's event. */
    public static void appQrCodeQuery(String eventId, JsonCallback<QrScanResult> callback) {
        get("/sdk/qr/query", params("eventId", eventId), callback);
    }

    /** The id the requests name this device by (its Android id). */
    public static String getDeviceID(Context context) {
        return DeviceState.get(context).getPhoneId();
    }
}
