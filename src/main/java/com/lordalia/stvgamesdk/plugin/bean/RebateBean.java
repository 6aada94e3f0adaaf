package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A rebate: a rate off the price (0.8 is 20% off). The flags "Y" or "N" tell whether the Y coin
 * (yCoinFlag) and the other pay types (rCoinFlag) may pay the rest.
 */
public class RebateBean {
    private String discountId;
    private String mark;
    private double discountRate;
    private double discountAmount;
    private double actualAmount;
    private String yCoinFlag;
    private String rCoinFlag;

    public String getDiscountId() {
        return discountId;
    }

    public String getMark() {
        return mark;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public double getDiscountAmount() {
        return discountAmount;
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
