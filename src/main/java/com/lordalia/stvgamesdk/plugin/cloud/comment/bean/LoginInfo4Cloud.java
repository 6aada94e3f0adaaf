package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/** A login made on the cloud side; status 0 until it has been passed to the game. */
public class LoginInfo4Cloud {
    private int loginType;
    private String userName;
    private String accessToken;
    private int loginStatus;

    public int getLoginType() {
        return loginType;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }
}
