package com.lordalia.stvgamesdk.plugin.business;

import com.google.gson.Gson;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.paylib.pay.PaySelectModeDialog;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.Util;

/**
 * A game's pay request: its data is the StvPayInfo JSON. It becomes the pay in progress and the
 * pay selection opens for it; a pay type chosen there is kept on the pay info.
 */
public class StvPayEvent extends ObservableEvent {
    public static final String NAME = "stvPay";
    private String data;

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void run() {
        LOG.i(NAME, "pay request: " + data);
        StvPayInfo payInfo = new Gson().fromJson(data, StvPayInfo.class);
        StvPay.setmPayInfos(payInfo);
        final PaySelectModeDialog dialog = new PaySelectModeDialog(Launcher.activity);
        dialog.setProductName(payInfo.getBody());
        dialog.setMoney(Util.formatMoney(payInfo.getTotalFee()) + "元");
        dialog.setPhonePayClickLsn(v -> StvPay.getmPayInfos().setPayType((Integer) v.getTag()));
        dialog.setOnBackClickLsn(v -> dialog.onBackPressed());
        dialog.showPaySelectWindow();
    }
}
