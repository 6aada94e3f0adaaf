/*
 * A read-only record of one membership product on sale, with its id, name, price, sub-type, sale
 * state, gift and first-buy flag.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/** A membership product on sale. */
public class GoodsVip {
    private String productId;
    private String name;
    /**
     * The price is kept as a string, so it must be parsed before any arithmetic.
     */
    private String price;
    private int productSubType;
    private int onSale;
    private String giftDesc;
    private int giftType;
    private boolean firstBuy;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getProductSubType() {
        return productSubType;
    }

    /**
     * The sale state is an int code, not a boolean.
     */
    public int getOnSale() {
        return onSale;
    }

    public String getGiftDesc() {
        return giftDesc;
    }

    public int getGiftType() {
        return giftType;
    }

    public boolean isFirstBuy() {
        return firstBuy;
    }
}
