/*
 * The server's account record, read-only through its getters and Serializable, so it can be passed
 * whole, for example in a Bundle or Intent.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/** A signed-in account as the server gives it. */
public class LoginResult implements java.io.Serializable {
    private String xyAccount;
    private String gameAccount;
    private String token;
    private String nickName;
    private int loginType;
    private int userType;
    private int bindFlag;

    public String getXyAccount() {
        return xyAccount;
    }

    public String getGameAccount() {
        return gameAccount;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getUserType() {
        return userType;
    }

    public int getBindFlag() {
        return bindFlag;
    }

    /**
     * Leaves out the token, nickname and bind flag, so only account names and the two types reach
     * the output when it is logged.
     */
    @Override
    public String toString() {
        return "LoginResult{xyAccount=" + xyAccount + ", gameAccount=" + gameAccount + ", loginType=" + loginType
                + ", userType=" + userType + "}";
    }
}
