package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * The notices of the game: the drainage notice (shown first while showQr is on), the game box's
 * QR (drainage2) and the others.
 */
public class GameNoticeResult {
    private boolean showQr;
    private GameNotice drainage;
    private GameNoticeBox drainage2;
    private List<GameNotice> notices;

    public boolean isShowQr() {
        return showQr;
    }

    public GameNotice getDrainage() {
        return drainage;
    }

    public GameNoticeBox getDrainage2() {
        return drainage2;
    }

    public List<GameNotice> getNotices() {
        return notices;
    }
}
