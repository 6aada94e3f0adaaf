package com.lordalia.paylib;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * The pay in progress: the game's pay info, the order made at the server and the check of that
 * order every QUERY_INTERVAL_MS until it is paid or stopQuery() runs. The result goes to the game
 * through Launcher.payCallBack: code 0 paid, -1 failed, -2 cancelled.
 */
public class StvPay {
    private static final String TAG = "StvPay";
    public static final long QUERY_INTERVAL_MS = 3000;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static StvPayInfo mPayInfos;
    /** Counts the pays and stops; a check goes on only while its own pay is the latest. */
    private static int round;

    public static StvPayInfo getmPayInfos() {
        return mPayInfos;
    }

    public static void setmPayInfos(StvPayInfo payInfos) {
        mPayInfos = payInfos;
    }

    /** Makes the order at the server, then checks it until it is paid or stopped. */
    public static void pay(StvPayInfo payInfo) {
        final int mine = ++round;
        Api.createPayOrder(payInfo, new JsonCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject order) {
                LOG.i(TAG, "order made: " + order);
                if (mine == round) query(mine, order.get("orderCode").getAsString());
            }

            @Override
            public void onError(Exception e) {
                if (mine == round) payCallback(-1, String.valueOf(e.getMessage()));
            }
        });
    }

    private static void query(final int mine, final String orderCode) {
        Api.queryPayOrder(orderCode, new JsonCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject order) {
                if (mine != round) return;
                if (order.get("status").getAsInt() == 1) {
                    round++;
                    payCallback(0, "支付成功");
                } else {
                    again(mine, orderCode);
                }
            }

            @Override
            public void onError(Exception e) {
                LOG.e(TAG, "order " + orderCode + " not checked: " + e);
                again(mine, orderCode);
            }
        });
    }

    private static void again(final int mine, final String orderCode) {
        handler.postDelayed(() -> {
            if (mine == round) query(mine, orderCode);
        }, QUERY_INTERVAL_MS);
    }

    public static void stopQuery() {
        round++;
    }

    public static void payCallback(int code, String message) {
        Launcher.getInstance().payCallBack(0, code, message);
    }
}
