/*
 * Shows the payment step of an order: the amount, the discount or coupon applied to it, and a grid
 * of payment channels, with a full-screen confirm panel instead of the grid when the amount due
 * falls to zero. Each time it is shown it reloads the order from StvPay and, for goods types other
 * than 1, requests the usable offers asynchronously. initData applies the best offer from the
 * response, and onDiscountChoosed applies an offer the user picks from DiscountListDialog. Both
 * write the chosen amounts back into the shared StvPayInfo and then rebuild the grid through
 * getPayType. The grid is rebuilt from the fields showYCoinPay, payTypesEnabled, alpha and
 * hasHBFQ, so any change to those must be followed by a rebuild to take effect. Closing with back
 * or cancel reports a cancelled payment to StvPay, while confirming a zero-amount order starts the
 * payment directly.
 */
package com.lordalia.paylib.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordalia.paylib.PayType;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;
import com.lordalia.stvgamesdk.plugin.bean.RebateBean;
import com.lordalia.stvgamesdk.plugin.bean.UsableCouponBean;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.TextViewGravity;
import com.lordalia.stvgamesdk.plugin.utils.UISelectedUtil;
import com.lordalia.stvgamesdk.plugin.utils.Util;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.FocusGridView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.RollTextView;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.DiscountListDialog;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PaySelectModeDialog extends BaseDialog implements DiscountListDialog.DiscountItemChoosedListener {


    /**
     * The PAY_TYPE_* strings serve both as the labels shown under each grid icon and as the keys
     * getView matches with equals() to attach a PayType code, so changing one changes both.
     */
    public static final String PAY_TYPE_ALI = "\u652F\u4ED8\u5B9D";
    public static final String PAY_TYPE_QQ = "QQ";
    public static final String PAY_TYPE_QQ_QR = "QQ\u4E8C\u7EF4\u7801";
    public static final String PAY_TYPE_WECHAT = "\u5fae\u4fe1";//"微信"
    public static final String PAY_TYPE_WECHAT_QR = "\u5fae\u4fe1\u4e8c\u7ef4\u7801";//"微信二维码"
    public static final String PAY_TYPE_ALI_QR = "\u652f\u4ed8\u5b9d\u4e8c\u7ef4\u7801";//"支付宝二维码"
    public static final String PAY_TYPE_JD_QR = "\u4EAC\u4E1C\u767D\u6761\u652F\u4ED8";
    public static final String PAY_TYPE_YINLIAN = "\u94F6\u8054\u652F\u4ED8";
    public static final String PAY_TYPE_HB = "\u82b1\u5457";//"花呗"
    public static final String PAY_TYPE_HB_FQ = "\u82b1\u5457\u5206\u671f";//"花呗分期"
    /**
     * Read from SubjectManager once, when the class is initialised; a later change in the
     * subject's pay description does not reach this constant.
     */
    public static final String PAY_TYPE_Y_COIN = SubjectManager.getInstance().getPayDesc();
    private static final String TAG = "PaySelectModeWindow";
    /**
     * Threshold for the installment item: updateHasHBFQ offers it only when the amount due is at
     * least this value, so 0.99 hides it and 1.00 shows it.
     */
    public static final double MONEY_CAN_FQ = 1;
    /**
     * Page number sent with the discount request; together with PAGE_SIZE it asks for a single
     * page of offers.
     */
    private static final int FIRST_PAGE = 1;
    /*分页请求数量*/
    private static final int PAGE_SIZE = 10;

    private PercentRelativeLayout pr_fast_pay;
    private ScrollView scroll_view;
    private TextView tv_fast_pay, tv_service_qq;
    private Button btn_ok;
    private Button btn_cancel;
    private TextView tv_select_pay_type;

    private PercentLinearLayout prlDiscount, rlDiscountLayout;
    private View line2;
    private TextView tvDiscountName;
    private TextView tvDiscountPrice;
    private RollTextView productName;
    private TextView tvMoney;
    private TextView tvActual;
    private TextView tvDiscount, tvDiscountAmount;

    /**
     * Set only by onBackPressed and cleared by onDismiss, so only back or cancel produces the
     * cancel callback; btn_ok also dismisses, but leaves this false.
     */
    private  boolean activeExit = false;

    private FocusGridView focusGridView;
    private ScoreTopBarLayout pllBack;
    private GridViewAdapter adapter;
    /**
     * Last enabled state and alpha given to setPayTypesEnabled, kept so showYPayBtn and
     * hideYPayBtn can rebuild the grid without changing how clickable the other channels are.
     */
    private boolean payTypesEnabled;
    private float alpha;
    /**
     * Whether the Y-coin item may be listed; getPayType still drops it when the config hides it or
     * the subject is YouHao.
     */
    private boolean showYCoinPay;
    private PercentRelativeLayout prlActual;
    private TextView tvDiscountSource;
    private PercentRelativeLayout prlDiscountSourceLayout;
    /**
     * Recomputed from every amount passed to setActual or setMoney; it controls the installment
     * item only at the next grid rebuild.
     */
    private boolean hasHBFQ;
    /**
     * Set to true when a PAY_TYPE_WECHAT item is bound while unify pay is on; no shown code resets
     * it.
     */
    private boolean selectWechat = false;

    private StvPayInfo stvPayInfo;
    private static final int PRODUCT_NAME_ID = 360;

    /**
     * Cleared when the user chooses not to use any offer.
     */
    private Object currentDiscountItem;
    /**
     * The last discount response, or null from each show until the response arrives; the discount
     * click handler and setFastPayContent both check it.
     */
    private DiscountInfos discountInfo;
    /**
     * Static, so every instance of this dialog shares it; it holds the formatted amount due and is
     * parsed with BigDecimal, so it must be a plain decimal string whenever it is compared with
     * zero.
     */
    private static String actualMoney;


    private View rlDiscountLayoutline1;


    /**
     * Wires three callbacks: the discount row opens the offer list, each show resets and reloads
     * the order, and each dismiss clears the discount text and reports a cancel if the user backed
     * out.
     */
    public PaySelectModeDialog(Context context) {
        super(context);
        // prlDiscount must already be bound at this point, or setDiscountSelectLsn fails on a null
        // view.
        setDiscountSelectLsn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No list is opened while the offer request is still pending or has failed.
                if (discountInfo == null) {
                    return;
                }

                // Flag "N" means no offer applies, so there is nothing to choose from.
                if ("N".equalsIgnoreCase(discountInfo.getDiscountFlag())) {
                    return;
                }

                // Passes the whole offer set plus the order's total fee and goods type; the choice
                // comes back through onDiscountChoosed.
                DiscountListDialog discountListDialog = new DiscountListDialog(mContext, discountInfo.getRebate(), discountInfo.getUsableCoupon(), discountInfo.getUdTotalNumber(), stvPayInfo.getTotalFee(), stvPayInfo.getGoodsType());
                discountListDialog.setDiscountItemChoosedListener(PaySelectModeDialog.this);
                discountListDialog.show();
            }
        });

        // Runs on every show, because the same dialog can be reused for a later order whose amount
        // and offers differ.
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Starts with every channel enabled at full opacity; initData may disable them
                // later once the offers arrive.
                setPayTypesEnabled(true, 1.0f);
                rlDiscountLayout.setVisibility(View.GONE);
                if (!DeviceState.isPortrait(mContext)) {
                    rlDiscountLayoutline1.setVisibility(View.INVISIBLE);
                }
                // The order being paid comes from StvPay's shared pay info rather than from a
                // parameter.
                stvPayInfo = StvPay.getmPayInfos();
                // The earlier order's offers are dropped until this order's arrive.
                discountInfo = null;
                // Goods type 1 skips the offer request and shows no discount price, discount row
                // or fast-pay panel; every other type loads offers and shows the discount row.
                if (stvPayInfo.getGoodsType() != 1) {
                    getDiscountInfo();
                } else {
                    tvDiscountPrice.setVisibility(View.GONE);
                }
                // Kept separate from the previous check, so for goods type 1 the fast-pay panel is
                // hidden as well.
                if (stvPayInfo.getGoodsType() == 1) {
                    hideDiscount();
                    hideFastPay();
                } else {
                    showDiscount();
                }
            }
        });

        // Dismissal resets the discount label to its placeholder, so a reused dialog does not show
        // the previous order's coupon before new offers arrive.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setDiscount("\u6682\u65e0\u4f18\u60e0\u5238", null);//"暂无优惠券"

                //activeExit表示用户主动点击back键
                if (activeExit) {
                    //-2表示支付取消
                    StvPay.payCallback(-2, "取消支付");//"取消支付"
                    // Stops any running payment query, so no further result is reported for this
                    // order after the cancel.
                    StvPay.stopQuery();

                    // Cleared, so a later dismiss from btn_ok does not report a cancel.
                    activeExit = false;
                }
            }
        });
    }

    /**
     * Picks the portrait or landscape layout from the device state at the time the dialog is
     * built.
     */
    @Override
    public int getLayout() {
        if (DeviceState.isPortrait(mContext)) {
            return R.layout.layout_pay_type_select_portrait;
        }
        return R.layout.layout_pay_type_select;
    }

    /**
     * Binds the views, starts the grid with an empty adapter, hides the discount row and fast-pay
     * panel, and wires the OK and cancel buttons; the grid stays empty until setPayTypesEnabled or
     * a Y-coin toggle rebuilds it.
     */
    @Override
    public void initView(View view) {
        this.tv_select_pay_type = (TextView) view.findViewById(R.id.tv_select_pay_type);
        this.focusGridView = (FocusGridView) view.findViewById(R.id.fgv_pay_type);
        // An empty list, so isPaySelectModeLoaded returns false until a rebuild adds items.
        adapter = new GridViewAdapter(new ArrayList<PayTypeConfig>());
        focusGridView.setAdapter(adapter);
        productName = (RollTextView) view.findViewById(R.id.tv_product_name);
        line2 = view.findViewById(R.id.line2);
        tvMoney = (TextView) view.findViewById(R.id.tv_money);

        rlDiscountLayoutline1 = view.findViewById(R.id.rlDiscountLayoutline1);
        rlDiscountLayout = (PercentLinearLayout) view.findViewById(R.id.rlDiscountLayout);
        tvDiscountName = (TextView) view.findViewById(R.id.tvDiscountName);
        tvDiscountPrice = (TextView) view.findViewById(R.id.tvDiscountPrice);

        tv_service_qq = (TextView) view.findViewById(R.id.tv_service_qq);

        // In landscape the separator is set to INVISIBLE rather than GONE, so the row keeps its
        // space when the discount row is hidden.
        rlDiscountLayout.setVisibility(View.GONE);
        if (!DeviceState.isPortrait(mContext)) {
            rlDiscountLayoutline1.setVisibility(View.INVISIBLE);
        }
        tvActual = (TextView) view.findViewById(R.id.tv_actual);

        // The custom font is applied only when the launcher activity is not in portrait.
        if (DeviceState.getOrientation(Launcher.activity) != Configuration.ORIENTATION_PORTRAIT) {
            Typeface face = getFontByName("ysbth.ttf");
            tvActual.setTypeface(face);
        }
        tvDiscount = (TextView) view.findViewById(R.id.tv_discount);
        tvDiscountAmount = (TextView) view.findViewById(R.id.tvDiscountAmount);
        tvDiscountSource = (TextView) view.findViewById(R.id.tv_discount_source);
        tvDiscountSource.setText(SubjectManager.getInstance().getSubjectName());
        prlActual = (PercentRelativeLayout) view.findViewById(R.id.prl_actual);
        prlDiscount = (PercentLinearLayout) view.findViewById(R.id.prl_discount);
        pllBack = (ScoreTopBarLayout) view.findViewById(R.id.pay_top);
        prlDiscountSourceLayout = (PercentRelativeLayout) view.findViewById(R.id.prl_discount_source_layout);

        pr_fast_pay = (PercentRelativeLayout) view.findViewById(R.id.pr_fast_pay);
        pr_fast_pay.setVisibility(View.GONE);
        scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);
        tv_fast_pay = (TextView) view.findViewById(R.id.tv_fast_pay);

        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

        // OK is used on the fast-pay panel: the order, already reduced to zero by the coupon, is
        // paid directly through the launcher.
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pays with the StvPayInfo as last updated by initData or onDiscountChoosed.
                Launcher.getInstance().stvPay(stvPayInfo);
                // activeExit stays false, so this dismissal does not report a cancel.
                dismiss();
            }
        });

        // Cancel goes through onBackPressed, so it reports the same cancel result as the back key.
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The support text ends with the game's customer contact from DatConfigManager.
        String text = "\u652F\u4ED8\u9047\u5230\u95EE\u9898 \u8BF7\u8054\u7CFB\u5ba2\u670DQQ/\u7535\u8BDD\uff1A" + DatConfigManager.getInstance().getGameCustomerQQ();
        tv_service_qq.setText(text);
    }

    /**
     * When the window gains focus, the product name's gravity is refreshed and the view is marked
     * selected.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            TextViewGravity.setTextViewGravity(productName);
            UISelectedUtil.setSelected(productName, true);
        }
    }

    /**
     * The listener replaces any key listener set earlier on this dialog.
     */
    public void setSelectModeDialogOnKeyLsn(DialogInterface.OnKeyListener onKeyListener) {
        this.setOnKeyListener(onKeyListener);
    }

    public void showPaySelectWindow() {
        this.show();
    }

    /**
     * Marks the exit as made by the user before dismissing, so onDismiss reports the payment as
     * cancelled.
     */
    @Override
    public void onBackPressed() {
        activeExit = true;
        dismiss();

    }

    /**
     * 获取可用优惠信息
     */
    public void getDiscountInfo() {
        // Requests the first page of offers with a page size of PAGE_SIZE, for the current total
        // fee and goods type.
        Api.getDiscountInfo(mContext, Launcher.mChannel, String.valueOf(Launcher.mAppId), String.valueOf(Launcher.mAppId), String.valueOf(stvPayInfo.getTotalFee()), "1", String.valueOf(FIRST_PAGE), String.valueOf(PAGE_SIZE), stvPayInfo.getGoodsType(), new JsonCallback<DiscountInfos>() {
            // Failure is only logged, so the dialog keeps the state onShow left it in: all
            // channels enabled and the discount row hidden.
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "getDiscountInfo \u5931\u8D25:" + e.getMessage());//"失败"
            }

            // The response is stored first, so the discount click handler and setFastPayContent
            // can read it while initData applies it.
            @Override
            public void onResponse(DiscountInfos response) {
                discountInfo = response;
                initData(response);
            }
        });
    }

    /**
     * Applies the server's offer set: shows or hides the discount-price row, applies either the
     * default amount or the best offer to the labels and to StvPayInfo, then decides whether the
     * channels are usable, whether the fast-pay panel replaces them, and whether the Y-coin item
     * is listed.
     */
    private void initData(DiscountInfos response) {
        // A null response leaves the channels as they were and only makes sure the grid, not the
        // fast-pay panel, is visible.
        if (response == null) {
            hideFastPay();
            return;
        }
        // The whole response is also stored on StvPay's pay info.
        StvPay.getmPayInfos().setDiscountInfos(response);
        // A discount price of 0 means there is no price reduction, so the row is hidden; otherwise
        // it shows the total fee, the deduction and the discount rate.
        if (response.getDiscountPrice() == 0) {
            rlDiscountLayout.setVisibility(View.GONE);
            if (!DeviceState.isPortrait(mContext)) {
                rlDiscountLayoutline1.setVisibility(View.INVISIBLE);
            }
        } else {
            stvPayInfo.setDiscountPrice(response.getDiscountPrice());
            tvMoney.setText(Util.formatMoney(stvPayInfo.getTotalFee()) + "元");
            tvDiscountPrice.setText("-" + Util.formatMoney(response.getDiscountDeductionAmt()) + "元");
            tvDiscountName.setText(response.getDiscount() + "折");
            rlDiscountLayout.setVisibility(View.VISIBLE);
            if (!DeviceState.isPortrait(mContext)) {
                rlDiscountLayoutline1.setVisibility(View.VISIBLE);
            }
        }
        // Overrides the highlight colour set by showDiscount.
        tvMoney.setTextColor(mContext.getResources().getColor(R.color.color_white));

        // Flag "N" means no offer applies: the full default amount is charged, main type and id
        // are cleared, the discount fee is 0 and the channels are enabled.
        if (response.getDiscountFlag().equalsIgnoreCase("N")) {
            // In this case the amount due is the default discount's total amount.
            actualMoney = Util.formatIntMoney(response.getDefaultDiscount().getTotalAmount());
            // setActual also recomputes hasHBFQ, so it must run before setPayTypesEnabled rebuilds
            // the grid, or the installment item would follow the old amount.
            setActual(actualMoney);
            setDiscount("\u65E0\u53EF\u7528\u4F18\u60E0", null);//"无可用优惠"
            stvPayInfo.setMainType("");
            stvPayInfo.setMainId("");
            stvPayInfo.setCashFee(response.getDefaultDiscount().getTotalAmount());
            stvPayInfo.setDiscountFee(0);
            stvPayInfo.setCouponPayType("C");
            StvPay.setmPayInfos(stvPayInfo);

            hideFastPay();
            setPayTypesEnabled(true, 1.0f);
            return;
        }
        // Stays "Y" when the best offer is neither a coupon nor a rebate; in that case neither
        // branch runs, so actualMoney and StvPayInfo keep their earlier values.
        String yCoinFlag = "Y";
        // Type "C" is a coupon: the amount due is its actual amount, and the coupon value is shown
        // as the deduction.
        if (response.getOptimum().getDiscountType().equalsIgnoreCase("C")) {
            UsableCouponBean usableCoupon = response.getOptimum().getUsableCoupon();

            actualMoney = Util.formatIntMoney(response.getOptimum().getUsableCoupon().getActualAmount());
            setActual(actualMoney);
            String couponAmount = Util.formatIntMoney(response.getOptimum().getUsableCoupon().getCouponAmount());
            setDiscount(couponAmount + "\u5143\u4ee3\u91d1\u5238", couponAmount);//"元代金券"
            // compareTo ignores scale, so "0", "0.0" and "0.00" all count as zero; only then is
            // the fast-pay text prepared.
            if (new BigDecimal(actualMoney).compareTo(new BigDecimal("0.0")) == 0) {
                String msg = Util.formatIntMoney(response.getOptimum().getUsableCoupon().getCouponAmount()) + "\u5143\u4ee3\u91d1\u5238";//"元代金券"
                setFastPayContent(msg, 0, usableCoupon);
            }

            // Each offer carries its own flag for whether Y-coin payment may be used with it.
            yCoinFlag = usableCoupon.getyCoinFlag();
            stvPayInfo.setMainType(usableCoupon.getMark());
            stvPayInfo.setMainId(usableCoupon.getCouponCode());
            stvPayInfo.setCashFee(usableCoupon.getActualAmount());
            stvPayInfo.setDiscountFee(usableCoupon.getCouponAmount());
            stvPayInfo.setCouponPayType("C");
            StvPay.setmPayInfos(stvPayInfo);
        } else if (response.getOptimum().getDiscountType().equalsIgnoreCase("Y")) {
            RebateBean rebate = response.getOptimum().getRebate();
            actualMoney = Util.formatIntMoney(response.getOptimum().getRebate().getActualAmount());

            setActual(actualMoney);
            setDiscount(response.getOptimum().getRebate().getDiscountRate() * 10 + "\u6298", null);//"折"
            yCoinFlag = rebate.getyCoinFlag();
            stvPayInfo.setMainType(rebate.getMark());
            stvPayInfo.setMainId(rebate.getDiscountId());
            stvPayInfo.setCashFee(rebate.getActualAmount());
            stvPayInfo.setDiscountFee(rebate.getDiscountAmount());
            stvPayInfo.setCouponPayType("C");
            StvPay.setmPayInfos(stvPayInfo);
        }

        // i is 0 exactly when the amount due is zero after the offer.
        int i = new BigDecimal(actualMoney).compareTo(new BigDecimal("0.0"));
        // With a rebate as the best offer, the other channels are greyed out.
        boolean disableOtherPayChannel = response.getOptimum().getDiscountType().equalsIgnoreCase("Y");
        // Cases: nonzero coupon gives enabled channels and the grid; zero coupon gives disabled
        // channels and the fast-pay panel; a nonzero rebate gives disabled channels and the grid
        // at alpha 0.2.
        if (i != 0 && !disableOtherPayChannel) {
            hideFastPay();
            setPayTypesEnabled(true, 1.0f);
        } else {
            setPayTypesEnabled(false, 0.2f);
            if (i == 0) {
                showFastPay();
            } else {
                hideFastPay();
            }
        }


        // Runs last because it rebuilds the grid with the enabled state and alpha set just above.
        if ("Y".equalsIgnoreCase(yCoinFlag)) {
            showYPayBtn();
        } else {
            hideYPayBtn();
        }
    }

    /**
     * Replaces the channel grid with the confirm panel; in portrait the header text changes as
     * well.
     */
    private void showFastPay() {
        scroll_view.setVisibility(View.GONE);
        pr_fast_pay.setVisibility(View.VISIBLE);
        if (DeviceState.isPortrait(mContext)) {
            tv_select_pay_type.setText("\u8bf7\u786e\u8ba4\u4f7f\u7528\u4ee3\u91d1\u5238");
        }
    }

    /**
     * Inverse of showFastPay: shows the grid again, and in portrait restores the header text.
     */
    private void hideFastPay() {
        scroll_view.setVisibility(View.VISIBLE);
        pr_fast_pay.setVisibility(View.GONE);
        if (DeviceState.isPortrait(mContext)) {
            tv_select_pay_type.setText("\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f");
        }
    }

    /**
     * Sets the confirm text for a coupon that brings the amount due to zero. Every shown caller
     * passes total 0, and any other total returns without changing the text.
     */
    private void setFastPayContent(String msg, double total, UsableCouponBean usableCoupon) {
        if (total != 0) {
            return;
        }
        // payFee is compared with the coupon value: the discount price when one exists, else the
        // total fee. With a coupon of 10, total fee 6 and discount price 0, payFee is 6 and the
        // coupon is larger.
        boolean couponAmtIsBig = false;
        double payFee;
        if (usableCoupon != null) {
            LOG.i(TAG, "couponAmount:" + usableCoupon.getCouponAmount() + " total:" + stvPayInfo.getTotalFee());

            // Before the offers arrive there is no discount price, so the total fee is used.
            if (this.discountInfo == null) {
                payFee = stvPayInfo.getTotalFee();
            } else {
                if (discountInfo.getDiscountPrice() == 0) {
                    payFee = stvPayInfo.getTotalFee();
                } else {
                    payFee = discountInfo.getDiscountPrice();
                }
            }
            // A coupon exactly equal to payFee is not treated as larger and gets the msg-based
            // text.
            if (usableCoupon.getCouponAmount() > payFee) {
                couponAmtIsBig = true;
            }
        }
        // A larger coupon gets a fixed text; otherwise the text names the chosen offer through
        // msg.
        if (couponAmtIsBig) {
            tv_fast_pay.setText("\u60A8\u5DF2\u9009\u62E9\u7684\u4EE3\u91D1\u5238\u91D1\u989D\u5927\u4E8E\u5B9E\u4ED8\u91D1\u989D\uFF0C\u8BF7\u786E\u8BA4\u662F\u5426\u4F7F\u7528\u6B64\u4EE3\u91D1\u5238\u8FDB\u884C\u652F\u4ED8\uFF1F");
        } else {
            String content = "\u60A8\u5DF2\u9009\u62E9\u3010" + msg + "\u3011\uFF0C\u62B5\u6263\u540E\u5B9E\u4ED8\u91D1\u989D\u4E3A0\u5143\uFF0C\u8BF7\u786E\u8BA4\u662F\u5426\u652F\u4ED8\uFF1F";
            tv_fast_pay.setText(content);
        }
    }

    /**
     * Applies the offer picked in DiscountListDialog: null means no offer, a RebateBean a rebate,
     * and a UsableCouponBean a coupon. Each branch updates the labels and StvPayInfo the same way
     * initData does, then the same grid decision follows with extra rules for rebates and the
     * rCoinFlag.
     */
    @Override
    public void onDiscountChoosed(Object discountItem) {
        // Both flags default to "Y", so choosing no offer allows every channel and the Y-coin
        // item.
        String rCoinFlag = "Y";
        String yCoinFlag = "Y";
        //道具 还是代金券的标识
        boolean isRebate = false;
        // discountInfo must not be null here, as the default amount comes from it; the list is
        // opened only after it has been set.
        if (discountItem == null) {
            currentDiscountItem = null;
            actualMoney = Util.formatIntMoney(discountInfo.getDefaultDiscount().getTotalAmount());
            setActual(actualMoney);
            setDiscount("\u4e0d\u4f7f\u7528\u4f18\u60e0", null); //"不使用优惠"
            stvPayInfo.setMainType("");
            stvPayInfo.setMainId("");
            stvPayInfo.setCashFee(discountInfo.getDefaultDiscount().getTotalAmount());
            stvPayInfo.setDiscountFee(0);
            stvPayInfo.setCouponPayType("C");
            StvPay.setmPayInfos(stvPayInfo);
        } else if (discountItem instanceof RebateBean) {
            RebateBean rebate = (RebateBean) discountItem;
            actualMoney = Util.formatIntMoney(rebate.getActualAmount());
            yCoinFlag = rebate.getyCoinFlag();
            rCoinFlag = rebate.getrCoinFlag();
            setActual(actualMoney);
            setDiscount(rebate.getDiscountRate() * 10 + "\u6298", null);//"折"
            stvPayInfo.setMainType(rebate.getMark());
            stvPayInfo.setMainId(rebate.getDiscountId());
            stvPayInfo.setCashFee(rebate.getActualAmount());
            stvPayInfo.setDiscountFee(rebate.getDiscountAmount());
            stvPayInfo.setCouponPayType("C");
            StvPay.setmPayInfos(stvPayInfo);
            // Any other object type matches no branch and leaves the earlier amounts in place.
            isRebate = true;

        } else if (discountItem instanceof UsableCouponBean) {
            UsableCouponBean usableCoupon = (UsableCouponBean) discountItem;
            actualMoney = Util.formatIntMoney(usableCoupon.getActualAmount());
            setActual(actualMoney);
            String couponAmount = Util.formatIntMoney(usableCoupon.getCouponAmount());
            setDiscount(couponAmount + "\u5143\u4ee3\u91d1\u5238", couponAmount);//"元代金券"
            // As in initData, the confirm text is prepared only for a zero amount due.
            if (new BigDecimal(actualMoney).compareTo(new BigDecimal("0.0")) == 0) {
                String msg = Util.formatIntMoney(usableCoupon.getCouponAmount()) + "\u5143\u4ee3\u91d1\u5238";//"元代金券"
                setFastPayContent(msg, 0, usableCoupon);
            }

            // A coupon with rCoinFlag "N" disables the other channels just as a rebate does.
            rCoinFlag = usableCoupon.getrCoinFlag();
            yCoinFlag = usableCoupon.getyCoinFlag();

            stvPayInfo.setMainType(usableCoupon.getMark());
            stvPayInfo.setMainId(usableCoupon.getCouponCode());
            stvPayInfo.setCashFee(usableCoupon.getActualAmount());
            stvPayInfo.setDiscountFee(usableCoupon.getCouponAmount());
            stvPayInfo.setCouponPayType("C");
            StvPay.setmPayInfos(stvPayInfo);
        }

        // Example: a coupon with actual amount 0 gives i 0, so the channels are greyed and the
        // fast-pay panel is shown; a coupon leaving 3 to pay with rCoinFlag "Y" gives enabled
        // channels and the grid.
        int i = new BigDecimal(actualMoney).compareTo(new BigDecimal("0.0"));
        if (i != 0 && !isRebate && !"N".equalsIgnoreCase(rCoinFlag)) {
            hideFastPay();
            setPayTypesEnabled(true, 1.0f);
        } else {
            setPayTypesEnabled(false, 0.2f);
            if (i == 0) {
                showFastPay();
            } else {
                hideFastPay();
            }
        }

        // Runs last so the rebuilt grid uses the enabled state and alpha just set.
        if ("Y".equalsIgnoreCase(yCoinFlag)) {
            showYPayBtn();
        } else {
            hideYPayBtn();
        }


    }

    /**
     * 设置优惠选择的点击监听(点击后展示优惠列表对话框)
     *
     * @param discountSelectLsn
     */
    public void setDiscountSelectLsn(View.OnClickListener discountSelectLsn) {
        // Only prlDiscount receives the listener.
        this.prlDiscount.setOnClickListener(discountSelectLsn);
    }

    /**
     * 设置商品名称
     *
     * @param productName
     */
    public void setProductName(String productName) {
        // Concatenating with "" shows a null name as the text "null" instead of passing null to
        // the view.
        this.productName.setText("" + productName);
    }

    /**
     * 设置支付金额(展示支付的钱)
     *
     * @param money
     */
    public void setMoney(String money) {
        // The total label shows the string as given, while the actual-amount label goes through
        // setActual's formatting.
        this.tvMoney.setText("" + money);
        setActual(money);
        // The grid is not rebuilt here, so a change in hasHBFQ reaches the installment item only
        // at the next setPayTypesEnabled or Y-coin toggle.
        updateHasHBFQ(money);
    }

    /**
     * With enabled true the items get a click handler and a pay-type tag; with false they get a
     * handler that does nothing.
     */
    public void setPayTypesEnabled(boolean enabled, float alpha) {
        // Stored so later rebuilds from showYPayBtn or hideYPayBtn keep this state.
        this.payTypesEnabled = enabled;
        this.alpha = alpha;
        // adapter is normally created in initView; this branch covers a call made before that.
        if (adapter == null) {
            adapter = new GridViewAdapter(getPayType(showYCoinPay, enabled, alpha));
            focusGridView.setAdapter(adapter);
        } else {
            adapter.setPayTypes(getPayType(showYCoinPay, enabled, alpha));
        }
    }

    /**
     * True once a rebuild has put at least one channel into the grid.
     */
    public boolean isPaySelectModeLoaded() {
        return adapter.getCount() > 0;
    }


    /**
     * Read by the item wrappers at click time, so setting it after the grid is built still takes
     * effect for already bound items.
     */
    public void setPhonePayClickLsn(View.OnClickListener listener) {
        adapter.setPhonePayClickLsn(listener);
    }

    /**
     * The top bar gets an empty title and the given back action.
     */
    public void setOnBackClickLsn(View.OnClickListener onClickListener) {
        pllBack.setTitleAndAction("", true, onClickListener);
    }

    /**
     * Shows the amount due with its last character drawn white at 0.68 of the text size, then
     * recomputes hasHBFQ from it.
     */
    public void setActual(String money) {
        // An empty or null amount leaves both the label and hasHBFQ unchanged.
        if(TextUtils.isEmpty(money)) {
            return;
        }
        // The currency suffix is removed first so the span falls on the last digit: "6.00元"
        // becomes "6.00", and its final "0" is styled.
        if (money.contains("元")) {
            money = money.replace("元", "");
        }
        SpannableString ss = new SpannableString(money);
        // Spans run from length-1 to length, which needs at least one character; the empty check
        // above guarantees that.
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.White)), money.length() - 1, money.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(0.68f), money.length() - 1, money.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvActual.setText(ss);
        updateHasHBFQ(money);
    }

    /**
     * Parses the amount without the currency suffix and compares it with MONEY_CAN_FQ: "0.50"
     * gives false, "6.00" gives true.
     */
    private void updateHasHBFQ(String money) {
        try {
            double v = Double.parseDouble(money.replace("元", ""));
            if (v < MONEY_CAN_FQ) {
                hasHBFQ = false;
            } else {
                hasHBFQ = true;
            }
        } catch (NumberFormatException e) {
            // An unparsable amount only logs the stack trace; hasHBFQ keeps its previous value.
            e.printStackTrace();
        }
    }

    /**
     * Sets the discount name and, when money is present, the deduction; setDiscount("x", "5")
     * shows "-5元", and null or empty money clears the amount label.
     */
    public void setDiscount(String discount, String money) {
        tvDiscount.setText(discount);
        if (TextUtils.isEmpty(money)) {
            tvDiscountAmount.setText("");
        } else {
            tvDiscountAmount.setText("-" + money + "元");
        }
    }

    /**
     * Clears the Y-coin permission and rebuilds the grid, keeping the current enabled state and
     * alpha for the other items.
     */
    public void hideYPayBtn() {
        showYCoinPay = false;
        if (adapter == null) {
            adapter = new GridViewAdapter(getPayType(showYCoinPay, payTypesEnabled, alpha));
            focusGridView.setAdapter(adapter);
        } else {
            adapter.setPayTypes(getPayType(showYCoinPay, payTypesEnabled, alpha));
        }
    }

    /**
     * Mirror of hideYPayBtn: allows the Y-coin item and rebuilds the grid with the same enabled
     * state and alpha.
     */
    public void showYPayBtn() {
        showYCoinPay = true;
        if (adapter == null) {
            adapter = new GridViewAdapter(getPayType(showYCoinPay, payTypesEnabled, alpha));
            focusGridView.setAdapter(adapter);
        } else {
            adapter.setPayTypes(getPayType(showYCoinPay, payTypesEnabled, alpha));
        }
    }

    /**
     * Used for goods type 1: the discount row is hidden and the discount-source row shown in its
     * place.
     */
    public void hideDiscount() {
        tvMoney.setTextColor(Color.WHITE);
        prlDiscount.setVisibility(View.GONE);
        prlDiscountSourceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the discount and actual-amount rows, hides the discount-source row, and highlights the
     * total in a different colour.
     */
    public void showDiscount() {
        tvMoney.setTextColor(mContext.getResources().getColor(R.color.text_color_ffe600));
        prlDiscount.setVisibility(View.VISIBLE);
        prlActual.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
        prlDiscountSourceLayout.setVisibility(View.GONE);
    }


    /**
     * 动态添加支付方式的开放接口(空实现)
     *
     * @param imageResource
     * @param onClickListener
     */
    public void addPayTypeView(String imageResource, View.OnClickListener onClickListener) {
    }

    /**
     * List order is the grid order. Each item's enabled flag and alpha come from the arguments,
     * except the Y-coin item, which is always clickable at full opacity.
     */
    private List<PayTypeConfig> getPayType(boolean showYCoin, boolean enabled, float alpha) {
        // Example: in portrait, not YouHao, showYCoin true, hidePayWithoutLogin off, hasHBFQ
        // false, a WeChat app id set and no QQ app id, this returns the Y-coin item, PAY_TYPE_HB,
        // PAY_TYPE_ALI and PAY_TYPE_WECHAT, in that order.
        List<PayTypeConfig> payTypeConfigs = new ArrayList<>();
        // The Y-coin item needs all three conditions: allowed by the current offer, not hidden by
        // the config, and a subject that is not YouHao.
        if (showYCoin && !DatConfigManager.getInstance().ishidePayWithoutLogin() && !SubjectManager.getInstance().isYouHao()) {
            PayTypeConfig yCoinConfig = new PayTypeConfig();
            yCoinConfig.enabled = true;
            yCoinConfig.alpha = 1.0f;
            yCoinConfig.payType = PAY_TYPE_Y_COIN;
            if(SubjectManager.getInstance().isYouHao()){
                yCoinConfig.icon = R.drawable.icon_ph_pay_jw_coin;
            } else {
                yCoinConfig.icon = R.drawable.icon_ph_pay_y_coin;
            }
            payTypeConfigs.add(yCoinConfig);
        }

        // YouHao subjects get neither PAY_TYPE_HB nor PAY_TYPE_HB_FQ.
        PayTypeConfig hbConfig = new PayTypeConfig();
        hbConfig.enabled = enabled;
        hbConfig.alpha = alpha;
        hbConfig.payType = PAY_TYPE_HB;
        hbConfig.icon = R.drawable.icon_pay_hb_tj;

        if(!SubjectManager.getInstance().isYouHao()) {
            payTypeConfigs.add(hbConfig);
        }
        // The installment item follows hasHBFQ as last set by setActual or setMoney.
        if (hasHBFQ) {
            PayTypeConfig hbFqConfig = new PayTypeConfig();
            hbFqConfig.enabled = enabled;
            hbFqConfig.alpha = alpha;
            hbFqConfig.payType = PAY_TYPE_HB_FQ;
            hbFqConfig.icon = R.drawable.icon_pay_hb;
            if(!SubjectManager.getInstance().isYouHao()) {
                payTypeConfigs.add(hbFqConfig);
            }
        }

        // PAY_TYPE_ALI is the one channel added under every condition.
        PayTypeConfig aliConfig = new PayTypeConfig();
        aliConfig.enabled = enabled;
        aliConfig.alpha = alpha;
        aliConfig.payType = PAY_TYPE_ALI;
        aliConfig.icon = R.drawable.icon_ph_pay_ali;
        payTypeConfigs.add(aliConfig);

        PayTypeConfig aliQrConfig = new PayTypeConfig();
        aliQrConfig.enabled = enabled;
        aliQrConfig.alpha = alpha;
        aliQrConfig.payType = PAY_TYPE_ALI_QR;
        aliQrConfig.icon = R.drawable.icon_ph_pay_ali;
        //手机横屏模式支持
        if (!DeviceState.isPortrait(mContext)) {
            // The QR variants are listed only in landscape.
            payTypeConfigs.add(aliQrConfig);
        }

        PayTypeConfig wechatConfig = new PayTypeConfig();
        wechatConfig.enabled = enabled;
        wechatConfig.alpha = alpha;
        wechatConfig.payType = PAY_TYPE_WECHAT;
        wechatConfig.icon = R.drawable.icon_ph_pay_wechat;
        // Not listed for the channel string shown here or for channels ChannelUtils reports as
        // MiguShouYou, nor when no WeChat app id is configured.
        if (Launcher.mChannel.equalsIgnoreCase("guanghuan") || ChannelUtils.isMiguShouYou(Launcher.mChannel)) {
            //光环、咪咕手游渠道不集成微信支付
        } else if(TextUtils.isEmpty(DatConfigManager.getInstance().getWxAppId())){
            //没有集成微信就不传递微信支付
        } else {
            payTypeConfigs.add(wechatConfig);
        }

        PayTypeConfig wechatQrConfig = new PayTypeConfig();
        wechatQrConfig.enabled = enabled;
        wechatQrConfig.alpha = alpha;
        wechatQrConfig.payType = PAY_TYPE_WECHAT_QR;
        wechatQrConfig.icon = R.drawable.icon_ph_pay_wechat;
        //手机横屏模式支持
        if (!DeviceState.isPortrait(mContext)) {
            payTypeConfigs.add(wechatQrConfig);
        }

        PayTypeConfig qqConfig = new PayTypeConfig();
        qqConfig.enabled = enabled;
        qqConfig.alpha = alpha;
        qqConfig.payType = PAY_TYPE_QQ;
        qqConfig.icon = R.drawable.icon_ph_pay_qq;
        //是否集成qqsdk
        if (!TextUtils.isEmpty(DatConfigManager.getInstance().getQqAppId()) && !SubjectManager.getInstance().isYouHao()) {
            // Needs a QQ app id, a subject that is not YouHao, and a channel that is not
            // MiguShouYou.
            if (!ChannelUtils.isMiguShouYou(Launcher.mChannel)) {
                payTypeConfigs.add(qqConfig);
            }
        }


        PayTypeConfig qqQrConfig = new PayTypeConfig();
        qqQrConfig.enabled = enabled;
        qqQrConfig.alpha = alpha;
        qqQrConfig.payType = PAY_TYPE_QQ_QR;
        qqQrConfig.icon = R.drawable.icon_ph_pay_qq;
        //手机横屏模式支持
        if(!SubjectManager.getInstance().isYouHao()) {
            // Also excluded for YouHao subjects.
            if (!DeviceState.isPortrait(mContext)) {
                payTypeConfigs.add(qqQrConfig);
            }
        }

        // Built with the shared enabled state and alpha, but not added to the returned list.
        PayTypeConfig yinlianConfig = new PayTypeConfig();
        yinlianConfig.enabled = enabled;
        yinlianConfig.alpha = alpha;
        yinlianConfig.payType = PAY_TYPE_YINLIAN;
        yinlianConfig.icon = R.drawable.icon_yinlian;
        //不显示该支付方式

        return payTypeConfigs;
    }

    /**
     * 支付方式配置类
     */
    private class PayTypeConfig {
        /**
         * icon is a drawable resource id; payType is one of the PAY_TYPE_* labels; enabled and
         * alpha control the item's click handling and opacity.
         */
        public int icon;
        public String payType;
        public boolean enabled = true;
        public float alpha = 1;
    }

    /**
     * Backs the channel grid: it holds its own copy of the item list, swaps in a new list on each
     * rebuild, and when binding an item sets its opacity, click handler and PayType tag.
     */
    private class GridViewAdapter extends BaseAdapter {

        /**
         * The constructor and setPayTypes copy items into this list instead of keeping the
         * caller's list.
         */
        private List<PayTypeConfig> payTypes = new ArrayList<PayTypeConfig>();
        private View.OnClickListener onClickListener;

        /**
         * Copies the initial items; initView passes an empty list, so the grid starts empty.
         */
        public GridViewAdapter(List<PayTypeConfig> payTypeConfigs) {
            payTypes.addAll(payTypeConfigs);
        }

        /**
         * Stored without rebinding; enabled items call it through a wrapper when clicked.
         */
        public void setPhonePayClickLsn(View.OnClickListener listener) {
            this.onClickListener = listener;
        }

        /**
         * Replaces the items and tells the grid to rebind, which is how every rebuild reaches the
         * screen.
         */
        public void setPayTypes(List<PayTypeConfig> payTypeConfigs) {
            payTypes.clear();
            payTypes.addAll(payTypeConfigs);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // payTypes is created when the adapter is, so in practice the count is its size.
            return payTypes == null ? 0 : payTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return payTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Items have no stable ids, so the position is used.
            return position;
        }


        /**
         * Reuses the row view through a ViewHolder, then applies the label, icon and alpha, plus
         * either a forwarding click handler with a PayType tag or a handler that does nothing.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // A new row is inflated only when no view is handed back for reuse; its holder is
            // stored as the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pay_type, parent, false);

                viewHolder = new ViewHolder();

                viewHolder.pllClick = (PercentLinearLayout) convertView.findViewById(R.id.pll_click);
                viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.tvPayName = (TextView) convertView.findViewById(R.id.tv_pay_name);
                viewHolder.ivRecommend = (ImageView) convertView.findViewById(R.id.iv_recommend);
                convertView.setTag(viewHolder);
            }

            viewHolder = (ViewHolder) convertView.getTag();

            // The item is final so the click handlers below can capture it.
            final PayTypeConfig payTypeConfig = payTypes.get(position);

            viewHolder.tvPayName.setText(payTypeConfig.payType);
            viewHolder.ivIcon.setBackgroundResource(payTypeConfig.icon);
            //布局透明度调整
            convertView.setAlpha(payTypeConfig.alpha);

            // Enabled items forward clicks to the listener as it is at click time, and attach the
            // PayType code the listener can read back from the clicked view's tag.
            if (payTypeConfig.enabled) {
                viewHolder.pllClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onClickListener) {
                            onClickListener.onClick(v);
                        }
                    }
                });
                if (payTypeConfig.payType.equals(PAY_TYPE_ALI)) {
                    // With unify pay on and that package installed, PAY_TYPE_ALI is tagged as
                    // unionalipay; otherwise it is tagged as aliphpay.
                    if(Utils.useUnifyPay() && CloudUtil.isInstallApp(mContext, "com.eg.android.AlipayGphone")) {
                        viewHolder.pllClick.setTag(PayType.unionalipay.getCode());
                    } else {
                        viewHolder.pllClick.setTag(PayType.aliphpay.getCode());
                    }
                } else if (payTypeConfig.payType.equals(PAY_TYPE_ALI_QR)) {
                        // The QR items also store the code under the R.id.pay_type key, so it can
                        // be read either from the plain tag or from the keyed tag.
                        viewHolder.pllClick.setTag(PayType.alipay.getCode());
                    viewHolder.pllClick.setTag(R.id.pay_type, PayType.alipay.getCode());
                } else if (payTypeConfig.payType.equals(PAY_TYPE_QQ)) {
                    viewHolder.pllClick.setTag(PayType.qqphpay.getCode());
                } else if (payTypeConfig.payType.equals(PAY_TYPE_QQ_QR)) {
                    viewHolder.pllClick.setTag(PayType.qqpay.getCode());
                } else if (payTypeConfig.payType.equals(PAY_TYPE_WECHAT)) {
                    // With unify pay on, the item is tagged as unionweichat and selectWechat is
                    // set; otherwise it is tagged as tenphpay.
                    if(Utils.useUnifyPay()) {
                        viewHolder.pllClick.setTag(PayType.unionweichat.getCode());
                        selectWechat = true;
                    } else{
                        viewHolder.pllClick.setTag(PayType.tenphpay.getCode());
                    }
                } else if (payTypeConfig.payType.equals(PAY_TYPE_WECHAT_QR)) {
                    viewHolder.pllClick.setTag(PayType.tenpay.getCode());
                    viewHolder.pllClick.setTag(R.id.pay_type, PayType.tenpay.getCode());
                } else if (payTypeConfig.payType.equals(PAY_TYPE_HB_FQ)) {
                    viewHolder.pllClick.setTag(PayType.hbfqpay.getCode());
                } else if (payTypeConfig.payType.equals(PAY_TYPE_HB)) {
                    viewHolder.pllClick.setTag(PayType.huabeipay.getCode());
                } else if (payTypeConfig.payType.equals(PAY_TYPE_JD_QR)) {
                    viewHolder.pllClick.setTag(PayType.jd2dcodepay.getCode());
                }else if (payTypeConfig.payType.equals(PAY_TYPE_YINLIAN)) {
                    viewHolder.pllClick.setTag(PayType.yinlian.getCode());
                }
            } else {
                // Disabled items get a handler that does nothing, so a click on a greyed item has
                // no effect.
                viewHolder.pllClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            // The Y-coin item stays clickable and is tagged as ypay even when the other channels
            // are disabled.
            if (payTypeConfig.payType.equals(PAY_TYPE_Y_COIN)) {
                viewHolder.pllClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onClickListener) {
                            onClickListener.onClick(v);
                        }
                    }
                });
                viewHolder.pllClick.setTag(PayType.ypay.getCode());
            }
            // The last setOnClickListener call replaces the wrapper above, so the Y-coin item gets
            // the adapter's listener as it was when the row was bound.
            if (payTypeConfig.payType.equals(PAY_TYPE_Y_COIN)) {
                viewHolder.pllClick.setOnClickListener(onClickListener);
            }
            return convertView;
        }

        /**
         * Holds the row's views so a reused row skips the findViewById lookups.
         */
        private class ViewHolder {
            public PercentLinearLayout pllClick;
            public ImageView ivIcon;
            public TextView tvPayName;
            public ImageView ivRecommend;
        }
    }
}
