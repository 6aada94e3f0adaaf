/*
 * Holds the login dialog's buttons in display order; the setter keeps the given list itself, not a
 * copy.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/** The login dialog's buttons, in their order. */
public class LoginInfo {
    private List<LoginBtnItem> loginBtnItems;

    public List<LoginBtnItem> getLoginBtnItems() {
        return loginBtnItems;
    }

    public void setLoginBtnItems(List<LoginBtnItem> loginBtnItems) {
        this.loginBtnItems = loginBtnItems;
    }
}
