package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.module.cloudvip.CloudVipFragment;
import com.lordalia.stvgamesdk.plugin.module.helper.HelperFragment;
import com.lordalia.stvgamesdk.plugin.module.im.netease.groups.TipGroupsMsgFragment;
import com.lordalia.stvgamesdk.plugin.module.setting.SettingFragment;
import com.lordalia.stvgamesdk.plugin.module.sidemenu.UserCenterViewmodel;
import com.lordalia.stvgamesdk.plugin.module.sycnlogin.SyncLoginFragment;
import com.lordalia.stvgamesdk.plugin.module.switchresolution.SwitchResolutionFragment;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserLogout;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observer;

/**
 * The user center: a side menu with one item per page; the focused item's page shows beside it.
 * It opens on the item UserCenterViewmodel saved last, or on the first for an unknown one.
 */
public class UserCenterDialog extends BaseDialog {
    public static final String SETTING = "setting";
    public static final String RESOLUTION = "resolution";
    public static final String CLOUD_VIP = "cloudVip";
    public static final String HELPER = "helper";
    public static final String SYNC = "sync";
    public static final String GROUP_MSG = "groupMsg";
    private static UserCenterDialog userCenterDialog;
    // Made in initView, which runs inside the super constructor, before field initializers.
    private Map<String, View> items;
    private Map<String, BaseFragment> pages;
    private YTSFragmentManager fragmentManager;
    private String currentKey;
    // A logout (the account gone to the phone) closes the user center; its pages hear it first.
    private final Observer logoutObserver = (observable, arg) -> {
        for (BaseFragment page : pages.values()) {
            if (page instanceof UserLogout) ((UserLogout) page).userLogout();
        }
        dismiss();
    };

    private UserCenterDialog(Context context) {
        super(context);
        UserLogoutObservable.getInstance().addObserver(logoutObserver);
    }

    public static UserCenterDialog getUserCenterDialog() {
        return userCenterDialog;
    }

    /** Opens the user center on the saved item; with focusPage the page takes the focus, else the menu. */
    public static void showUserCenter(Context context, boolean focusPage) {
        if (userCenterDialog == null || !userCenterDialog.isShowing()) {
            userCenterDialog = new UserCenterDialog(context);
            userCenterDialog.show();
        }
        userCenterDialog.select(UserCenterViewmodel.getLastMenuItem(), focusPage);
    }

    public static void showSelectItem(String key, boolean focusPage) {
        UserCenterViewmodel.saveLastMenuItem(key);
        showUserCenter(Launcher.activity, focusPage);
    }

    public static void dismissUserCenter() {
        if (userCenterDialog != null && userCenterDialog.isShowing()) userCenterDialog.dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_user_center;
    }

    @Override
    public void initView(View view) {
        items = new LinkedHashMap<>();
        pages = new LinkedHashMap<>();
        final LinearLayout menu = view.findViewById(R.id.ll_menu);
        // Only a move from one menu item onto another changes pages: the focus that falls to an
        // item when a page's focused control goes away leaves the page as it is.
        menu.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
            if (oldFocus != null && oldFocus.getParent() == menu && newFocus != null && newFocus.getParent() == menu) {
                select((String) newFocus.getTag(), false);
            }
        });
        fragmentManager = new YTSFragmentManager((FrameLayout) view.findViewById(R.id.fl_content));
        addItem(menu, SETTING, "设置");
        if (CloudUtil.isStreamApp()) addItem(menu, RESOLUTION, "画质");
        addItem(menu, CLOUD_VIP, "会员");
        addItem(menu, HELPER, "帮助");
        addItem(menu, SYNC, "同步到手机");
        addItem(menu, GROUP_MSG, "玩家群");
    }

    private void addItem(LinearLayout menu, final String key, String title) {
        TextView item = new TextView(mContext);
        item.setText(title);
        item.setTextColor(Color.WHITE);
        item.setTextSize(18);
        item.setPadding(32, 24, 32, 24);
        item.setFocusable(true);
        item.setBackground(SelectorUtil.getBgSelector(mContext, 8, "#00000000", "#FFB300", "#00000000", "#FFB300", 1));
        item.setTag(key);
        item.setOnClickListener(v -> select(key, true));
        menu.addView(item);
        items.put(key, item);
    }

    private BaseFragment create(String key) {
        switch (key) {
            case RESOLUTION:
                return new SwitchResolutionFragment();
            case CLOUD_VIP:
                return new CloudVipFragment(mContext, this);
            case HELPER:
                return new HelperFragment();
            case SYNC:
                return new SyncLoginFragment();
            case GROUP_MSG:
                return new TipGroupsMsgFragment();
            default:
                return new SettingFragment();
        }
    }

    /** Shows the page of key beside the menu; an unknown key shows the first. */
    void select(String key, boolean focusPage) {
        if (!items.containsKey(key)) key = items.keySet().iterator().next();
        UserCenterViewmodel.saveLastMenuItem(key);
        final View item = items.get(key);
        items.get(key).setSelected(true);
        if (!key.equals(currentKey)) {
            YTSFragmentTransaction transaction = fragmentManager.beginTransaction();
            if (currentKey != null) {
                items.get(currentKey).setSelected(false);
                transaction.hide(pages.get(currentKey));
            }
            BaseFragment page = pages.get(key);
            if (page == null) {
                page = create(key);
                page.setOnNextFocusViewListener(() -> item);
                pages.put(key, page);
                transaction.add(fragmentManager.getRoot(), page, focusPage);
            } else {
                transaction.show(page, focusPage);
            }
            currentKey = key;
            transaction.commit();
        } else if (focusPage) {
            pages.get(key).show();
        }
        // The item is the menu's default focus, so that the focus the window gives when it leaves
        // touch mode lands on it rather than on the first item, which would switch pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (View other : items.values()) other.setFocusedByDefault(other == item);
        }
        if (!focusPage && !item.hasFocus()) item.requestFocus();
    }

    @Override
    public void onBackPressed() {
        // The page on top (e.g. device info over the settings) handles back first.
        YTSFragment page = fragmentManager.getTopShowing();
        if (!(page instanceof BaseFragment) || !((BaseFragment) page).onBackPressed()) dismiss();
    }

    @Override
    public void dismiss() {
        UserLogoutObservable.getInstance().deleteObserver(logoutObserver);
        YTSFragmentTransaction transaction = fragmentManager.beginTransaction();
        for (BaseFragment page : pages.values()) {
            if (page.isAdded()) transaction.remove(page);
        }
        transaction.commit();
        super.dismiss();
    }
}
