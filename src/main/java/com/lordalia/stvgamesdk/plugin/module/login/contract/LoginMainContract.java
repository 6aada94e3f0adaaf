/*
 * Declares the contract between the login dialog and its presenter: an empty View interface, and a
 * Presenter that binds button data to the login item views, starts each sign-in method, reports
 * which login type was clicked and has an onComplete hook.
 */
package com.lordalia.stvgamesdk.plugin.module.login.contract;

import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItem;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemNewView;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

/** The login dialog and its presenter. */
public interface LoginMainContract {

    interface View {
    }

    interface Presenter {
        /**
         * Three overloads bind the same LoginBtnItem to whichever of the three item view types the
         * dialog uses.
         */
        void setLoginBtn(LoginItemView loginItemView, LoginBtnItem loginBtnItem);

        void setLoginBtn(LoginItemNewView loginItemView, LoginBtnItem loginBtnItem);

        void setLoginBtn(LoginItem loginItem, LoginBtnItem loginBtnItem);

        void loginBySync();

        void loginByWeChat();

        void loginByQQ();

        void loginByVisitor();

        void loginByPhone();

        void loginByAccount();

        void reportLoginClick(LoginTvDialog.LoginType type);

        void onComplete();
    }
}
