package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A button of the login dialog. Types: 0 account, 1 WeChat, 2 phone, 3 third party, 4 visitor,
 * 5 QQ, 7 sync.
 */
public class LoginBtnItem {
    private int loginType;
    private boolean recommend;

    public LoginBtnItem(int loginType) {
        this.loginType = loginType;
    }

    public LoginBtnItem(int loginType, boolean recommend) {
        this.loginType = loginType;
        this.recommend = recommend;
    }

    public int getLoginType() {
        return loginType;
    }

    public boolean isRecommend() {
        return recommend;
    }
}
