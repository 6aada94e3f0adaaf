package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * The offers for a pay, as the server answers them. discountFlag "N": none applies and
 * defaultDiscount holds the full amount; else optimum is the best offer, a coupon (discountType
 * "C") or a rebate ("Y"). discountPrice is the price after the game's own discount (0 for none),
 * discount its rate and discountDeductionAmt what it takes off. Amounts in yuan.
 */
public class DiscountInfos {
    private String discountFlag;
    private double discountPrice;
    private double discountDeductionAmt;
    private String discount;
    private int udTotalNumber;
    private DefaultDiscount defaultDiscount;
    private Optimum optimum;
    private List<RebateBean> rebate;
    private List<UsableCouponBean> usableCoupon;

    public String getDiscountFlag() {
        return discountFlag;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public double getDiscountDeductionAmt() {
        return discountDeductionAmt;
    }

    public String getDiscount() {
        return discount;
    }

    /** How many offers there are in all pages. */
    public int getUdTotalNumber() {
        return udTotalNumber;
    }

    public DefaultDiscount getDefaultDiscount() {
        return defaultDiscount;
    }

    public Optimum getOptimum() {
        return optimum;
    }

    public List<RebateBean> getRebate() {
        return rebate;
    }

    public List<UsableCouponBean> getUsableCoupon() {
        return usableCoupon;
    }

    public static class DefaultDiscount {
        private double totalAmount;

        public double getTotalAmount() {
            return totalAmount;
        }
    }

    public static class Optimum {
        private String discountType;
        private UsableCouponBean usableCoupon;
        private RebateBean rebate;

        public String getDiscountType() {
            return discountType;
        }

        public UsableCouponBean getUsableCoupon() {
            return usableCoupon;
        }

        public RebateBean getRebate() {
            return rebate;
        }
    }
}
