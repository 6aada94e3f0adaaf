/*
 * Shows a membership purchase page with one focusable item per goods entry, the user's account and
 * membership status, and an optional time-limited activity tile with a countdown. initView binds
 * the views and creates the view model, then initListener wires click and focus handlers and
 * observes the view model's live data plus a bus stream of VipInfo. refreshView runs on onShow and
 * on the manager's recharge-success callback, and asks the view model to load goods, membership
 * info and re-buy state; the observers render whatever it publishes. D-pad focus is steered by a
 * custom focus search on the root and by getFirstFocusView. onFinish resets state and releases the
 * manager listener and the bus subscription.
 */
package com.lordalia.stvgamesdk.plugin.module.cloudvip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.GoodsVip;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipActivityBean;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipActivityDialog;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.CloudVipTipsDialog;
import com.lordalia.stvgamesdk.plugin.cloud.listener.AvoidDoubleClick;
import com.lordalia.stvgamesdk.plugin.cloud.listener.CloudVipView;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.framework.livedata.Observer;
import com.lordalia.stvgamesdk.plugin.framework.utils.StringUtil;
import com.lordalia.stvgamesdk.plugin.framework.viewmodel.ViewModelProvider;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomCountDownLayout;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PageBanner;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.VipItemLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.widgets.colortextview.GradientColorTextView;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 云游会员
 */
public class CloudVipFragment extends BaseFragment implements CloudVipManager.OnVipChargeListener, CloudVipView {

    private static final String TAG = "CloudVipFragment";

    /**
     * Host dialog, which may be null. The title action dismisses it and the loading methods draw
     * through it; when it is null those calls do nothing.
     */
    BaseDialog dialog;
    private CustomRelativeLayout root_view;
    private PercentLinearLayout ll_vip_privilege;
    private PercentLinearLayout ll_vip_item;
    private PercentLinearLayout ll_vip_desc;
    private ScoreTopBarLayout top_layout;
    private ImageView iv_vip_back;
    private TextView tv_privilege;
    private ImageView iv_vip_desc_icon;
    private TextView tv_vip_desc_label;
    private View left_padding;
    private View right_padding;
    private GradientColorTextView tv_user_account;
    private TextView tv_vip_duration;
    private TextView tv_vip_goods;

    /**
     * Item built for index 0 of the latest goods list. Pressing left from it hands focus outside
     * this page through the next-focus listener.
     */
    private VipItemLayout firstItem;

    /**
     * Goods item that receives default focus, chosen at the end of setItemsData.
     */
    private VipItemLayout nextItem;

    /**
     * Last goods item that gained focus. Pressing down from it keeps focus on it.
     */
    private View currentView;

    private PageBanner game_banner;

    /**
     * Refreshed from the view model's UUID in refreshView and resetUUID.
     */
    private String token;

    private PercentLinearLayout ll_vip_right_top_layout;

    private CustomRelativeLayout ll_activity; //活动布局

    private CustomCountDownLayout ll_countdown; //活动倒计时

    CloudVipViewModel cloudVipViewModel; //会员逻辑

    private View.OnClickListener onBackCallback; //返回按钮

    private TextView tv_vip_activity_name;

    private TextView tv_vip_activity_desc;

    /**
     * Stays -1 until setOpenType is called. 3 hides the back button and both paddings and sends
     * initial focus outward, 4 hides only the paddings, and a positive value turns on data
     * reporting when an item is clicked.
     */
    private int openType = -1;

    /**
     * Kept so onFinish can unsubscribe from the bus.
     */
    private Subscription vipInfoSubscription;

    /**
     * Used when the page lives inside a dialog that it can dismiss and use for loading indicators.
     */
    public CloudVipFragment(Context context, BaseDialog dialog) {
        this(context);
        this.dialog = dialog;
    }

    /**
     * Only stores the context; the views are created later in onCreateView.
     */
    public CloudVipFragment(Context context) {
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the inflater does not add the view to the container; the
        // caller places the returned view.
        View inflate = inflater.inflate(R.layout.fragment_cloud_vip, container, false);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        root_view = inflate.findViewById(R.id.root_view);
        // The view model must exist before initListener, which runs at the end of this method and
        // observes it.
        cloudVipViewModel = new ViewModelProvider(this).get(CloudVipViewModel.class);
        top_layout = inflate.findViewById(R.id.top_layout);
        top_layout.setTitleAndAction("开通会员", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Corner radius of 12 scaled by the screen's minimum width, shared by the privilege
        // backgrounds below.
        int radius = DisplayHelper.getInstance(inflate.getContext()).getSizeByMinWidth(12);

        ll_vip_right_top_layout = inflate.findViewById(R.id.ll_vip_right_top_layout);
        ll_vip_right_top_layout.setBackground(SelectorUtil.getBgSelector(mContext, 12, "#00000000", "#00000000", "#3cD8D8D8", "#3cD8D8D8", 2));

        ll_vip_privilege = inflate.findViewById(R.id.ll_vip_privilege);

        ll_vip_item = inflate.findViewById(R.id.ll_vip_item);

        iv_vip_desc_icon = inflate.findViewById(R.id.iv_vip_desc_icon);

        tv_vip_desc_label = inflate.findViewById(R.id.tv_vip_desc_label);

        ll_vip_desc = inflate.findViewById(R.id.ll_vip_desc);
        ll_vip_desc.setBackground(SelectorUtil.getBgSelector(mContext, 29, "#00000000", "#ECC69F", "#ECC69F", "#ECC69F", 2));

        tv_vip_activity_name = inflate.findViewById(R.id.tv_vip_activity_name);

        tv_vip_activity_desc = inflate.findViewById(R.id.tv_vip_activity_desc);

        iv_vip_back = inflate.findViewById(R.id.iv_vip_back);

        left_padding = inflate.findViewById(R.id.left_padding);
        right_padding = inflate.findViewById(R.id.right_padding);

        tv_user_account = inflate.findViewById(R.id.tv_user_account);
        tv_vip_duration = inflate.findViewById(R.id.tv_vip_duration);
        tv_privilege = inflate.findViewById(R.id.tv_privilege);
        tv_vip_goods = inflate.findViewById(R.id.tv_vip_goods);

        // Must run after the padding views are bound, because setBackEnable dereferences them
        // without a null check. It applies the openType set so far; if setOpenType has not been
        // called yet, -1 leaves the back button and paddings visible.
        setLabelTheme();

        int stroke = DisplayHelper.getInstance(inflate.getContext()).getSizeByMinWidth(1);
        String unSelectStrokeColor = "#D8D8D8";
        String unSelectSolidColor = "#00000000";

        GradientDrawable drawable = SelectorUtil.getDrawable(radius, Color.parseColor(unSelectSolidColor), stroke,
                Color.parseColor(unSelectStrokeColor));

        GradientDrawable solidDrawable = SelectorUtil.getDrawable(radius, Color.parseColor("#38393E"));

        ll_vip_privilege.setBackgroundDrawable(drawable);
        ll_vip_privilege.setBackgroundDrawable(solidDrawable);

        ll_activity = inflate.findViewById(R.id.ll_activity);
        ll_activity.setBackground(SelectorUtil.getBgSelector(mContext, 12, "#FF38393E", "#FF38393E", "#00000000", "#FFE600", 3));
        ll_countdown = inflate.findViewById(R.id.ll_countdown);

        game_banner = inflate.findViewById(R.id.game_banner);
        // Runs last because the listeners reference every view bound above and the view model.
        initListener();
    }


    public void setOnBackCallback(View.OnClickListener onBackCallback) {
        this.onBackCallback = onBackCallback;
    }

    /**
     * 设置返回按钮和两侧留白的显示
     *
     * @param opentype
     */
    public void setBackEnable(int opentype) {
        if (iv_vip_back != null) {
            iv_vip_back.setVisibility(opentype == 3 ? View.GONE : View.VISIBLE);
        }
        if (opentype == 3 || opentype == 4) {
            left_padding.setVisibility(View.GONE);
            right_padding.setVisibility(View.GONE);
        } else {
            left_padding.setVisibility(View.VISIBLE);
            right_padding.setVisibility(View.VISIBLE);
        }
    }

    public void initListener() {
        // Makes the manager call onRechargeSuccess and related callbacks on this fragment; the
        // matching unregister is in onFinish.
        CloudVipManager.getInstance().registerOnVipChargeListener(this);//注册回调
        iv_vip_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackCallback != null) {
                    onBackCallback.onClick(v);
                }
            }
        });
        ll_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudVipActivityDialog.showDialog(mContext, 1);
            }
        });
        ll_vip_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CloudVipTipsDialog(mContext).show();
            }
        });
        // Mirrors the panel's focus onto the icon and label selected states so their selectors
        // switch together.
        ll_vip_desc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                iv_vip_desc_icon.setSelected(hasFocus);
                tv_vip_desc_label.setSelected(hasFocus);
            }
        });

        // Returning null means this listener picks no view. Left from the first item, the
        // description or the activity tile leaves the page. Down from the focused goods item stays
        // there, and down from the description jumps to nextItem. Up from the top-most visible
        // element stays put: the activity tile when it is visible, otherwise the description.
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {

            @Override
            public View focusSearch(View focused, int direction) {
                if (direction == View.FOCUS_LEFT) {
                    if (focused == firstItem || focused == ll_vip_desc || focused == ll_activity) {
                        if (getOnNextFocusViewListener() != null) {
                            return getOnNextFocusViewListener().nextFocusView();
                        }
                    }
                } else if (direction == View.FOCUS_DOWN) {
                    if (focused == currentView) {
                        return currentView;
                    } else if (focused == ll_vip_desc) {
                        return nextItem;
                    }
                } else if (direction == View.FOCUS_UP) {
                    if (ll_activity.getVisibility() == View.VISIBLE) {
                        if (focused == ll_activity) {
                            return ll_activity;
                        }
                    } else {
                        if (focused == ll_vip_desc) {
                            return ll_vip_desc;
                        }
                    }
                }
                return null;
            }
        });
        // Both this live data and the bus stream below feed updateVipInfo, so a status change from
        // either source updates the labels.
        cloudVipViewModel.getVipInfo().observe(this, new Observer<VipInfo>() {
            @Override
            public void onChanged(VipInfo vipInfo) {
                // set vip info
                updateVipInfo(vipInfo);
            }
        });

        vipInfoSubscription = RxBus.getDefault().toObservable(VipInfo.class).subscribe(new Action1<VipInfo>() {
            @Override
            public void call(VipInfo vipInfo) {
                updateVipInfo(vipInfo);
            }
        });
        cloudVipViewModel.getGoodsVipList().observe(this, new Observer<List<GoodsVip>>() {
            @Override
            public void onChanged(List<GoodsVip> goodsVips) {
                setItemsData(goodsVips);
                // Posting through a view runs requestMyself on the UI thread 200 ms after the new
                // items were added, so they exist when focus is requested.
                ll_vip_desc.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestMyself();
                    }
                }, 200);
            }
        });

        cloudVipViewModel.getLoginResultMutableLiveData().observe(this, new Observer<LoginResult>() {
            @Override
            public void onChanged(LoginResult loginResult) {
                // Turns the gradient off here; only updateVipInfo turns it back on, for members.
                tv_user_account.setText("ID:  " + loginResult.getXyAccount());
                tv_user_account.showGradient(false);
            }
        });

        cloudVipViewModel.getCurrentTimeLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer secondsLeft) {
                // Zero or a negative count hides the activity tile; otherwise the countdown shows
                // the remaining seconds, for example 90.
                if (secondsLeft <= 0) {
                    ll_activity.setVisibility(View.GONE);
                } else {
                    ll_countdown.setCountDownTime(secondsLeft);
                }
            }
        });

        cloudVipViewModel.getVipActivityBean().observe(this, new Observer<VipActivityBean>() {
            @Override
            public void onChanged(VipActivityBean vipActivityBean) {
                if (vipActivityBean != null) {
                    // The timer is started with limitTime even when that value is not positive.
                    // When the tile becomes visible, requestMyself moves focus to it, because
                    // getFirstFocusView prefers the tile.
                    cloudVipViewModel.startTimer(vipActivityBean.limitTime);
                    if (vipActivityBean.limitTime <= 0) {
                        ll_activity.setVisibility(View.GONE);
                    } else {
                        ll_activity.setVisibility(View.VISIBLE);
                        requestMyself();
                    }
                    tv_vip_activity_name.setText(vipActivityBean.activityName);
                    // An empty message falls back to the fixed default text.
                    tv_vip_activity_desc.setText(StringUtil.isEmpty(vipActivityBean.msg) ? "超低折扣点我购买" : vipActivityBean.msg);
                } else {
                    // A null bean means there is no activity, so the countdown stops and the tile
                    // hides.
                    cloudVipViewModel.stopTimer();
                    ll_activity.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * When openType is not 3, focus goes to getFirstFocusView. With 3 it goes to the view given by
     * the next-focus listener, and nothing happens if there is no listener.
     */
    private void requestMyself() {
        if (openType!=3) {
            View focusView = getFirstFocusView();
            focusView.requestFocus();
        }else if (getOnNextFocusViewListener() != null) {
            getOnNextFocusViewListener().nextFocusView().requestFocus();
        }
    }

    @Override
    public void show() {

    }

    /**
     * Reapplies back-button and padding visibility for the current openType.
     */
    public void setLabelTheme() {
        setBackEnable(openType);
    }

    /**
     * 设置打开方式
     *
     * @param openType
     */
    public void setOpenType(int openType) {
        // Also copies the value to the manager singleton so that code reading it there sees the
        // same mode. Visibility only follows this value when setLabelTheme runs.
        this.openType = openType;
        CloudVipManager.getInstance().openType = openType;
    }


    /**
     * 刷新商品与会员信息
     */
    public void refreshView() {
        //请求商品
        token = cloudVipViewModel.getUUID();
        // Order: take a new token, then request goods, membership info and the re-buy check. The
        // results arrive through the observers set up in initListener.
        cloudVipViewModel.getVipGoodsInfo();
        cloudVipViewModel.setVipInfo();
        cloudVipViewModel.checkShowReBuy();
    }

    private void updateVipInfo(final VipInfo vipInfo) {
        // A null value leaves the labels unchanged.
        if (vipInfo != null) {
            // User type 1 shows the expiry time, formatted from epoch milliseconds as yyyy-MM-dd
            // HH:mm, with bold text and the gradient on. Any other type shows the not-opened text
            // in normal weight with the gradient off.
            if (vipInfo.getUserType() == 1) {
                //会员有效期
                String expireDate = DateUtil.formatDate(new Date(vipInfo.getExpireDate()), "yyyy-MM-dd HH:mm");
                tv_vip_duration.setText("会员状态：" + expireDate + "到期");
                tv_vip_duration.setVisibility(View.VISIBLE);

                tv_vip_duration.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_user_account.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_user_account.showGradient(true);
            } else {
                tv_vip_duration.setText("会员状态：未开通");
                tv_vip_duration.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_user_account.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_user_account.showGradient(false);
            }
        }
    }

    /**
     * 设置会员项
     *
     * @param vipBeanListData
     */
    private void setItemsData(List<GoodsVip> vipBeanListData) {


        // A null list only logs and keeps the current items. An empty list clears them, and
        // firstItem and nextItem are then not reassigned from it.
        if (vipBeanListData == null) {
            LOG.i(TAG, "商品信息为空");
            return;
        }
        ll_vip_item.removeAllViews();


        int leftMargin = DisplayHelper.getInstance(mContext).getSizeByMinWidth(16);
        int lastRightMargin = DisplayHelper.getInstance(mContext).getSizeByMinWidth(40);
        LOG.i(TAG, "会员金额列表item leftMargin：" + leftMargin);

        VipItemLayout firstBuyItem = null;
        VipItemLayout quarterItem = null;
        for (int i = 0; i < vipBeanListData.size(); i++) {
            final VipItemLayout vipItemLayout = new VipItemLayout(mContext, 0);
            // Padding by position: the first item gets none, middle items get the left margin, and
            // the last gets the left margin plus the wider right margin. With a single item, index
            // 0 takes the first branch, so it gets no right margin.
            if (i == 0) {
                vipItemLayout.setRootPadding(DisplayHelper.getInstance(mContext).getSizeByMinWidth(0), 0, 0, 0);
            } else if (i == vipBeanListData.size() - 1) {
                vipItemLayout.setRootPadding(leftMargin, 0, lastRightMargin, 0);
            } else {
                vipItemLayout.setRootPadding(leftMargin, 0, 0, 0);
            }

            ll_vip_item.addView(vipItemLayout);
            vipItemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        currentView = v;
                    }
                }
            });

            final GoodsVip goodsVip = vipBeanListData.get(i);

            if (i == 0) {
                firstItem = vipItemLayout;
            }
            // Only the first first-buy item and the first item of subtype 7 are recorded.
            if (goodsVip.isFirstBuy() && firstBuyItem == null) {
                firstBuyItem = vipItemLayout;
            }
            if (goodsVip.getProductSubType() == 7 && quarterItem == null) {
                quarterItem = vipItemLayout;
            }
            vipItemLayout.setGoodsVip(goodsVip);
            vipItemLayout.showDiscounts(goodsVip.getOnSale() == 1);
            vipItemLayout.showGift(goodsVip.getGiftDesc(), goodsVip.getGiftType() != 0);
            // AvoidDoubleClick is given 2000 as its interval, so repeated clicks on an item inside
            // that interval do not reach onNoDoubleClick.
            vipItemLayout.setOnClickListener(new AvoidDoubleClick(2000) {
                @Override
                public void onNoDoubleClick(View v) {

                    // With a positive openType, the subtype is stored on the manager and reported.
                    // Otherwise the stored subtype is reset to -1. Either way an order is placed
                    // for this goods item.
                    if (openType > 0) {
                        CloudVipManager.getInstance().productSubType = goodsVip.getProductSubType(); //记录商品类型

                        //数据上报
                        Api.dataReport(openType, 3, goodsVip.getProductSubType());
                    } else {
                        CloudVipManager.getInstance().productSubType = -1;
                    }
                    cloudVipViewModel.order(goodsVip, false, 0);
                }
            });
        }

        // Priority: the first-buy item, then the subtype 7 item, then the first item. Example: for
        // [A, B with subtype 7, C first-buy], nextItem ends up as C.
        nextItem = firstItem;

        if (quarterItem != null) {
            nextItem = quarterItem;
        }

        if (firstBuyItem != null) {
            nextItem = firstBuyItem;
        }
    }


    @Override
    public View getFirstFocusView() {
        // Order of preference: the visible activity tile, then nextItem, then the description
        // panel when no goods item has been built.
        if (ll_activity.getVisibility() == View.VISIBLE) {
            return ll_activity;
        } else if (nextItem != null) {
            return nextItem;
        } else {
            return ll_vip_desc;
        }
    }

    @Override
    public boolean requestTargetFocus() {
        return true;
    }

    @Override
    public void onRechargeSuccess() {
        // A successful recharge reloads goods and membership status.
        refreshView();
    }

    @Override
    public void onRechargeFailure(int code, String msg) {

    }

    @Override
    public void onVipGoodsInfo(List<GoodsVip> goodsVipList) {

    }


    @Override
    public void showLoading() {
        // Only draws through the host dialog while this page is showing and a dialog was given.
        if (isShowing()) {
            if (dialog != null) {
                dialog.showLoadingView();
            }
        }
    }

    @Override
    public void hideLoading() {
        if (isShowing()) {
            if (dialog != null) {
                dialog.hideLoadingView();
            }
        }
    }

    @Override
    public void resetUUID() {
        // Takes a fresh UUID from the view model, the same way refreshView does.
        token = cloudVipViewModel.getUUID();
    }


    @Override
    public void dismissCloudVipDialog() {

    }

    @Override
    public void onShow() {
        super.onShow();
        // Each time the page is shown, goods and status are fetched again.
        refreshView();
    }

    @Override
    public void onHide() {
        super.onHide();
        // Stops the view model's order checking while the page is hidden.
        cloudVipViewModel.stopCheckOrder();
    }

    @Override
    public void onFinish() {
        // Resets the open mode and the manager's buy type for the next opening.
        this.openType = -1;
        CloudVipManager.getInstance().initBuyType();
        // When no order check is in progress, the manager's listeners receive failure code -1 with
        // the cancel text, before checking is stopped.
        if (!cloudVipViewModel.isCheckOrder()) {
            CloudVipManager.getInstance().notifyOnVipChargeFailure(-1, "取消购买");
        }
        cloudVipViewModel.stopCheckOrder();
        // Pair with the registration and the bus subscription in initListener. Without them, the
        // manager singleton and the bus keep calling this fragment after it is finished.
        CloudVipManager.getInstance().unregisterOnVipChargeListener(this);
        vipInfoSubscription.unsubscribe();
    }
}
