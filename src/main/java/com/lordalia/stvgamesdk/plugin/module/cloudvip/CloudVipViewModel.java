/*
 * Holds the membership page's state in live data fields that the page reads, and calls back into
 * the CloudVipView for goods, loading and token resets. All timing runs on one main-thread
 * handler. The countdown re-posts itself each second. After an order is accepted, the payment
 * check re-posts itself every CHECK_ORDER_MS until the server reports status 1 or stopCheckOrder
 * clears checkingOrder.
 */
package com.lordalia.stvgamesdk.plugin.module.cloudvip;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipActivityBean;
import com.lordalia.stvgamesdk.plugin.cloud.listener.CloudVipView;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.List;
import java.util.UUID;

/**
 * The membership page's data: the membership, the goods, the account and the limited offer
 * with its countdown; an order is made at the server and checked every two seconds until paid.
 */
public class CloudVipViewModel {
    private static final long CHECK_ORDER_MS = 2000;
    /**
     * Bound to the main looper, so tick and checkOrder run on the main thread, where setValue on
     * the live data is called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CloudVipView view;
    private final MutableLiveData<VipInfo> vipInfo = new MutableLiveData<>();
    private final MutableLiveData<List<GoodsVip>> goodsVipList = new MutableLiveData<>();
    private final MutableLiveData<LoginResult> loginResult = new MutableLiveData<>();
    private final MutableLiveData<Integer> currentTime = new MutableLiveData<>();
    private final MutableLiveData<VipActivityBean> vipActivityBean = new MutableLiveData<>();
    /**
     * Both runnables are kept in fields because removeCallbacks matches by instance. A fresh
     * method reference at each post would not be found, and the loop could not be stopped.
     */
    private final Runnable timer = this::tick;
    private final Runnable orderChecker = this::checkOrder;
    /**
     * Sent with order; it holds whatever token the last getUUID call made.
     */
    private String uuid;
    private String orderId;
    /**
     * Gates the payment loop at three places: before a check, when its response arrives, and on
     * error. Clearing it ends the loop even when a check is already in flight.
     */
    private boolean checkingOrder;
    private int remaining;

    public CloudVipViewModel(CloudVipView view) {
        this.view = view;
    }

    public MutableLiveData<VipInfo> getVipInfo() {
        return vipInfo;
    }

    public MutableLiveData<List<GoodsVip>> getGoodsVipList() {
        return goodsVipList;
    }

    public MutableLiveData<LoginResult> getLoginResultMutableLiveData() {
        return loginResult;
    }

    public MutableLiveData<Integer> getCurrentTimeLiveData() {
        return currentTime;
    }

    public MutableLiveData<VipActivityBean> getVipActivityBean() {
        return vipActivityBean;
    }

    /** Makes a new order token and keeps it for the next order. */
    public String getUUID() {
        uuid = UUID.randomUUID().toString();
        return uuid;
    }

    public void getVipGoodsInfo() {
        Api.getVipGoods(new JsonCallback<List<GoodsVip>>() {
            @Override
            public void onResponse(List<GoodsVip> response) {
                goodsVipList.setValue(response);
                view.onVipGoodsInfo(response);
            }

            @Override
            public void onError(Exception e) {
                LOG.e("CloudVipViewModel", "goods: " + e);
            }
        });
    }

    /** Loads the membership, and gives the signed-in account. */
    public void setVipInfo() {
        LoginResult login = YTSRuntime.getInstance().getCurrentLoginAccount();
        // With no signed-in account, loginResult keeps its previous value.
        if (login != null) loginResult.setValue(login);
        CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
            @Override
            public void onSuccess(VipInfo info) {
                vipInfo.setValue(info);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /** Loads the limited offer; none (null) when the server has none. */
    public void checkShowReBuy() {
        Api.getVipActivity(new JsonCallback<VipActivityBean>() {
            @Override
            public void onResponse(VipActivityBean response) {
                vipActivityBean.setValue(response);
            }

            @Override
            public void onError(Exception e) {
                // A failed request is treated like no offer, so observers hear null either way.
                vipActivityBean.setValue(null);
            }
        });
    }

    /** Counts down from seconds, telling the count each second until 0. */
    public void startTimer(int seconds) {
        // Removes any pending tick first, so two countdowns never run at once.
        stopTimer();
        remaining = seconds;
        // Runs the first tick at once. For seconds = 3 it tells 3, 2, 1 and 0, the last one three
        // seconds later, and stops posting at 0.
        tick();
    }

    private void tick() {
        currentTime.setValue(remaining);
        if (remaining > 0) {
            remaining--;
            handler.postDelayed(timer, 1000);
        }
    }

    public void stopTimer() {
        // Only removes the pending tick; remaining keeps its value.
        handler.removeCallbacks(timer);
    }

    public void order(GoodsVip goods, boolean autoRenew, int payType) {
        view.showLoading();
        // The product id comes from goods, which must not be null.
        Api.vipOrder(goods.getProductId(), uuid, autoRenew, payType, new JsonCallback<VipOrder>() {
            @Override
            public void onResponse(VipOrder response) {
                view.hideLoading();
                view.resetUUID();
                orderId = response.orderId;
                // The first payment check runs CHECK_ORDER_MS after the server accepts the order,
                // not at once.
                checkingOrder = true;
                handler.postDelayed(orderChecker, CHECK_ORDER_MS);
            }

            @Override
            public void onError(Exception e) {
                view.hideLoading();
                // A failed order is reported to CloudVipManager with code -1 and the exception's
                // message.
                CloudVipManager.getInstance().notifyOnVipChargeFailure(-1, e.getMessage());
            }
        });
    }

    private void checkOrder() {
        if (!checkingOrder) return;
        Api.checkVipOrder(orderId, new JsonCallback<VipOrder>() {
            @Override
            public void onResponse(VipOrder response) {
                // The response can arrive after stopCheckOrder, and must then neither report nor
                // re-post.
                if (!checkingOrder) return;
                // A null response or any status other than 1 counts as unpaid, and the check is
                // asked again in two seconds.
                if (response != null && response.status == 1) {
                    checkingOrder = false;
                    CloudVipManager.getInstance().notifyOnVipChargeSuccess();
                } else {
                    handler.postDelayed(orderChecker, CHECK_ORDER_MS);
                }
            }

            @Override
            public void onError(Exception e) {
                if (checkingOrder) handler.postDelayed(orderChecker, CHECK_ORDER_MS);
            }
        });
    }

    public void stopCheckOrder() {
        checkingOrder = false;
        // Also drops a check that is waiting on the handler.
        handler.removeCallbacks(orderChecker);
    }

    public boolean isCheckOrder() {
        return checkingOrder;
    }

    /** An order at the server; status 1 once paid. */
    public static class VipOrder {
        String orderId;
        int status;
    }
}
