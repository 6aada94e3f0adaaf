package com.lordalia.stvgamesdk.plugin.bean;

/** The game box's download QR of the notice result. */
public class GameNoticeBox {
    private String qrCodeUrl;

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }
}
