/*
 * Builds the login options from the button list UserLoginEvent stored as JSON in the preferences,
 * picking a phone or TV item view for each. A click sends the button's login type through
 * onLoginClick to the matching presenter method. The dialog cannot be cancelled, so it stays until
 * something dismisses it.
 */
package com.lordalia.stvgamesdk.plugin;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.module.login.contract.LoginMainContract;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItem;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;

/**
 * The login dialog: one option per button that UserLoginEvent saved, each handed to its
 * presenter method when clicked.
 */
public class LoginMainDialog extends BaseMvpDialog<LoginMainPresenter> implements LoginMainContract.View {

    public LoginMainDialog(Context context) {
        super(context);
        // The back key and outside touches cannot close it; it must be dismissed in code, as
        // Launcher's WeChat login receiver does.
        setCancelable(false);
    }

    @Override
    protected LoginMainPresenter createPresenter() {
        return new LoginMainPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_login_main;
    }

    @Override
    public void initView(View view) {
        LinearLayout items = view.findViewById(R.id.ll_login_items);
        // With nothing saved, the default "{}" parses to a LoginInfo whose button list is null, so
        // the next check returns and the dialog shows no options.
        String saved = PreferenceUitl.getInstance(mContext).getString(UserLoginEvent.USER_LOGIN_BTN_DATA, "{}");
        LoginInfo info = new Gson().fromJson(saved, LoginInfo.class);
        if (info == null || info.getLoginBtnItems() == null) return;
        // Decided once for the whole list, so every option uses the same item type.
        boolean phone = DensityUtil.isPhone(mContext);
        for (final LoginBtnItem button : info.getLoginBtnItems()) {
            LoginItem item;
            if (phone) {
                item = new LoginItem(mContext);
                getPresenter().setLoginBtn(item, button);
            } else {
                // LoginItemView is kept as a LoginItem once set up, so both branches share the
                // click and add steps below.
                LoginItemView itemView = new LoginItemView(mContext);
                getPresenter().setLoginBtn(itemView, button);
                item = itemView;
            }
            // The lambda captures this iteration's button, so each item reports its own login
            // type.
            item.setOnClickListener(v -> onLoginClick(button.getLoginType()));
            items.addView(item);
        }
        // Gives the first option focus so a key press lands on it at once; an empty list skips
        // this.
        if (items.getChildCount() > 0) items.getChildAt(0).requestFocus();
    }

    private void onLoginClick(int loginType) {
        LoginMainPresenter presenter = getPresenter();
        // Types 6 and any unknown value fall to default and do nothing, e.g. a saved button of
        // type 6 shows but its click has no effect.
        switch (loginType) {
            case 0:
                presenter.loginByAccount();
                break;
            case 1:
                presenter.loginByWeChat();
                break;
            case 2:
                presenter.loginByPhone();
                break;
            case 3:
                presenter.loginByChannel();
                break;
            case 4:
                presenter.loginByVisitor();
                break;
            case 5:
                presenter.loginByQQ();
                break;
            case 7:
                presenter.loginBySync();
                break;
            default:
                break;
        }
    }
}
