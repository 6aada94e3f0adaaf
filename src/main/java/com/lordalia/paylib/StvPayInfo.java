/*
 * Holds a pay request as plain fields with getters and setters; no method here checks, rounds or
 * derives a value, so totalFee, discountPrice, cashFee and discountFee agree only as far as the
 * code that sets them makes them agree. Several fields (cpName, tvOrPhone, payType, the fees after
 * totalFee) have a setter but no getter and leave the object only through its serialized form,
 * while goodsType and notifyUrl have a getter but no setter here.
 */
package com.lordalia.paylib;

import com.lordalia.stvgamesdk.plugin.bean.DiscountInfos;

/**
 * A game's pay request, as the game hands it over in JSON, with what the pay selection adds (the
 * offer used, the cash to pay, the pay type). Amounts are in yuan. It is the body of the order.
 */
public class StvPayInfo {
    private String orderId;
    private String goodsId;
    private int goodsType;
    private String cpName;
    private String body;
    private String detail;
    private String attach;
    private String tvOrPhone;
    /**
     * Holds a PayType code as getCode() gives it, e.g. 1 for alipay or 12 for unionalipay; a plain
     * int takes any value, including 0 when never set.
     */
    private int payType;
    /**
     * A double cannot hold most decimal yuan amounts exactly, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004, so sums of these fees may need rounding before they are compared or
     * shown.
     */
    private double totalFee;
    private double discountPrice;
    private double cashFee;
    private double discountFee;
    private String mainType;
    private String mainId;
    private String couponPayType;
    /**
     * Marked transient, so Java serialization and serializers that honour the modifier leave it
     * out of the order's body, and it comes back null when an object is read back from that form.
     */
    private transient DiscountInfos discountInfos;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setTvOrPhone(String tvOrPhone) {
        this.tvOrPhone = tvOrPhone;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setCashFee(double cashFee) {
        this.cashFee = cashFee;
    }

    public void setDiscountFee(double discountFee) {
        this.discountFee = discountFee;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public void setCouponPayType(String couponPayType) {
        this.couponPayType = couponPayType;
    }

    public void setDiscountInfos(DiscountInfos discountInfos) {
        this.discountInfos = discountInfos;
    }

    private String notifyUrl;

    public String getAttach() {
        return attach;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getOrderId() {
        return orderId;
    }

    /** Where the pay service tells the game's server of the paid order. */
    public String getNotifyUrl() {
        return notifyUrl;
    }
}
