package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A coupon the user may pay with: couponAmount off, actualAmount left to pay. The flags "Y" or
 * "N" tell whether the Y coin (yCoinFlag) and the other pay types (rCoinFlag) may pay the rest.
 */
public class UsableCouponBean {
    private String couponCode;
    private String mark;
    private double couponAmount;
    private double actualAmount;
    private String yCoinFlag;
    private String rCoinFlag;

    public String getCouponCode() {
        return couponCode;
    }

    public String getMark() {
        return mark;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public double getActualAmount() {
        return actualAmount;
    }

    public String getyCoinFlag() {
        return yCoinFlag;
    }

    public String getrCoinFlag() {
        return rCoinFlag;
    }
}
