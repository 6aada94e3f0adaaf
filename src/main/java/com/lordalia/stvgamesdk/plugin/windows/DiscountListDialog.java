/*
 * Lists the discounts a payment can use, with one button per choice stacked in a layout.
 * BaseDialog's constructor runs initView first, which finds the title and the list container. The
 * constructor here then fills in the title and adds a first button for no discount, followed by a
 * button for each rebate and each coupon in list order. A tap closes the dialog and then passes
 * that button's object to the listener. The listener is read only at tap time, so it may be set
 * after construction.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.RebateBean;
import com.lordalia.stvgamesdk.plugin.bean.UsableCouponBean;
import com.lordalia.stvgamesdk.plugin.utils.Util;

import java.util.List;

/**
 * The offers of a pay to choose from: no offer, then the rebates and the coupons. The choice
 * goes to the listener (null for no offer) and the list closes.
 */
public class DiscountListDialog extends BaseDialog {
    private TextView tvTitle;
    private LinearLayout llItems;
    /**
     * Optional: when it is null, a choice still closes the dialog but goes nowhere.
     */
    private DiscountItemChoosedListener listener;

    public interface DiscountItemChoosedListener {
        void onDiscountChoosed(Object discountItem);
    }

    public DiscountListDialog(Context context, List<RebateBean> rebates, List<UsableCouponBean> coupons, int udTotalNumber,
                              double totalFee, int goodsType) {
        // Must stay first: the super constructor calls initView, which sets tvTitle and llItems
        // before the lines below use them.
        super(context);
        tvTitle.setText("可用优惠 " + udTotalNumber + " 个 (商品金额 " + Util.formatMoney(totalFee) + "元)");
        // The "no discount" entry carries a null item, so the listener receives null for it.
        addItem("不使用优惠", null);
        // A null list is skipped, so either group may be absent.
        if (rebates != null) {
            for (RebateBean rebate : rebates) {
                addItem(rebate.getDiscountRate() * 10 + "折, 实付" + Util.formatIntMoney(rebate.getActualAmount()) + "元", rebate);
            }
        }
        if (coupons != null) {
            for (UsableCouponBean coupon : coupons) {
                addItem(Util.formatIntMoney(coupon.getCouponAmount()) + "元代金券, 实付"
                        + Util.formatIntMoney(coupon.getActualAmount()) + "元", coupon);
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_discount_list;
    }

    @Override
    public void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        llItems = view.findViewById(R.id.ll_discount_items);
    }

    public void setDiscountItemChoosedListener(DiscountItemChoosedListener listener) {
        this.listener = listener;
    }

    private void addItem(String text, final Object item) {
        Button button = new Button(mContext);
        button.setText(text);
        button.setOnClickListener(v -> {
            // Dismisses before the callback, so the listener runs with the list already closing
            // and can open another dialog.
            dismiss();
            if (listener != null) listener.onDiscountChoosed(item);
        });
        llItems.addView(button);
    }
}
