package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;

/**
 * The app's subject (its brand): the "subject" entry of assets/xyconfig.properties. "youhao" is
 * the YouHao mode.
 */
public class SubjectManager {
    private static final SubjectManager instance = new SubjectManager();

    public static SubjectManager getInstance() {
        return instance;
    }

    public String getSubjectName() {
        String subject = DatConfigManager.getAssetProperty(Launcher.activity, "subject");
        return subject == null ? "" : subject;
    }

    public boolean isYouHao() {
        return "youhao".equals(getSubjectName());
    }

    /** The icon of the account login button. */
    public int getLoginIcon() {
        return R.drawable.icon_tv_account;
    }

    /** The label of the account login button. */
    public String getAccountDesc() {
        return isYouHao() ? "有号账号" : "账号登录";
    }

    /** The label of the Y coin pay type. */
    public String getPayDesc() {
        return "Y币";
    }

    /** The image in the middle of the SDK's QR codes. */
    public int getQrCenterImg() {
        return R.drawable.icon_qr_center;
    }
}
