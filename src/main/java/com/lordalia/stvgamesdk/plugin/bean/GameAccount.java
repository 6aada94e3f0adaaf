package com.lordalia.stvgamesdk.plugin.bean;

import com.lordalia.stvgamesdk.plugin.YTSRuntime;

/** The game account that a pay through the game box is for: the signed-in account's name and nickname. */
public class GameAccount {
    private String gameAccount;
    private String nickName;

    /** The signed-in account's, or null when none is signed in. */
    public static GameAccount getAccountInfo() {
        LoginResult login = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (login == null) return null;
        GameAccount account = new GameAccount();
        account.gameAccount = login.getGameAccount();
        account.nickName = login.getNickName();
        return account;
    }
}
