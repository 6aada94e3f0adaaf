package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import java.util.ArrayList;
import java.util.List;

/** The account's cloud membership: its state at the server, and who hears of a purchase. */
public class CloudVipManager {
    private static final CloudVipManager instance = new CloudVipManager();
    private final List<OnVipChargeListener> listeners = new ArrayList<>();
    /** Where the membership page was opened from, -1 when not set. */
    public int openType = -1;
    /** The product sub-type being bought, -1 when none. */
    public int productSubType = -1;

    public interface OnVipChargeListener {
        void onRechargeSuccess();

        void onRechargeFailure(int code, String msg);
    }

    public interface OnGetVipInfoListener {
        void onSuccess(VipInfo vipInfo);

        void onFailure();
    }

    public static CloudVipManager getInstance() {
        return instance;
    }

    public void getVipInfo(final OnGetVipInfoListener listener) {
        Api.getVipInfo(new JsonCallback<VipInfo>() {
            @Override
            public void onResponse(VipInfo response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                listener.onFailure();
            }
        });
    }

    public void registerOnVipChargeListener(OnVipChargeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterOnVipChargeListener(OnVipChargeListener listener) {
        listeners.remove(listener);
    }

    /** A purchase is paid: the listeners hear of it and the new membership is posted on the bus. */
    public void notifyOnVipChargeSuccess() {
        for (OnVipChargeListener listener : new ArrayList<>(listeners)) listener.onRechargeSuccess();
        getVipInfo(new OnGetVipInfoListener() {
            @Override
            public void onSuccess(VipInfo vipInfo) {
                RxBus.getDefault().post(vipInfo);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public void notifyOnVipChargeFailure(int code, String msg) {
        for (OnVipChargeListener listener : new ArrayList<>(listeners)) listener.onRechargeFailure(code, msg);
    }

    /** Opens the membership page of the user center. */
    public void openVipMall() {
        UserCenterDialog.showSelectItem(UserCenterDialog.CLOUD_VIP, true);
    }

    public void initBuyType() {
        openType = -1;
        productSubType = -1;
    }
}
