package com.lordalia.paylib;

/**
 * The ways to pay, each with the code that the pay selection puts in its grid's tags and that
 * the order carries as its payType ("ph" the app on this device, without it a QR code to scan,
 * "union" the unified pay).
 */
public enum PayType {
    alipay(1), tenpay(2), qqpay(3), aliphpay(4), tenphpay(5), qqphpay(6), huabeipay(7), hbfqpay(8),
    jd2dcodepay(9), yinlian(10), ypay(11), unionalipay(12), unionweichat(13);

    private final int code;

    PayType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
