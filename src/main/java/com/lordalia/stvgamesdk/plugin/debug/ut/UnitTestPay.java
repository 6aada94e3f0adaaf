/*
 * Simulates payment results and a payment request for testing. execute hands this instance to the
 * inherited invokeMethod. sendPayResult turns a type, code and order code into a paySuccess or
 * payFailure ApiEventMsg, serializes it to JSON and passes it to sendCloudMessage, which only logs
 * it. payTest and toPay fill a StvPayInfo, serialize it with GsonUtil and run it through a
 * StvPayEvent.
 */
package com.lordalia.stvgamesdk.plugin.debug.ut;

import android.content.Context;

import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付回调单元测试类
 */
public class UnitTestPay extends BaseUnitTest {

    public UnitTestPay(Context context, String simuType, String apiKey){
        super(context, simuType, apiKey);
    }

    @Override
    public void execute() {
        invokeMethod(this);
    }

    /**
     * 执行支付接口方法
     */
    private void sendPayResult(){
        // Sends one success result (code 0) and then one failure result (code -1) for the same
        // order code, so both message shapes are produced in one run.
        sendPayResult(0, 0,"123451234");
        sendPayResult(0, -1,"123451234");
    }

    public void sendPayResult(int type, int code, String orderCode) {
        // Only types 0 and 2 produce a message; any other type returns without doing anything.
        if (type == 0 || type == 2) {
            if (code == 0) {
                ApiEventMsg msg = new ApiEventMsg("paySuccess");
                Map<String, Object> value = new HashMap<>();
                value.put("orderCode", orderCode);
                msg.setValue(value);
                sendCloudMessage(GsonUtil.bean2Json(msg));
            } else {
                // Any non-zero code counts as a failure; the code is stored under "code" and the
                // third argument under "message".
                ApiEventMsg msg = new ApiEventMsg("payFailure");
                Map<String, Object> value = new HashMap<>();
                value.put("code", code);
                value.put("message", orderCode);
                msg.setValue(value);
                sendCloudMessage(GsonUtil.bean2Json(msg));
            }
        }
    }

    /**
     * Only logs the JSON, so the result messages go no further than the log.
     */
    private void sendCloudMessage(String msg) {
        LOG.i("sendCloudMsg", "msg:" + msg);
    }

    private void payTest(){
        StvPayInfo stvPayInfo= new StvPayInfo();
        stvPayInfo.setDetail("测试支付");
        Logger.i(" payTest stvpayinfo:"+stvPayInfo.getDetail());
        // Both the goods id and the order id come from the current time in milliseconds, and the
        // fee is 12.
        toPay(String.valueOf(System.currentTimeMillis()), String.valueOf(System.currentTimeMillis()), 12);
    }

    private void toPay(String ccObjectId, String mchBillNo, double tradeFee){
        StvPayInfo stvPayInfo= new StvPayInfo();
        stvPayInfo.setOrderId(mchBillNo);
        stvPayInfo.setGoodsId(ccObjectId);
        stvPayInfo.setCpName(SubjectManager.getInstance().getSubjectName());
        stvPayInfo.setBody("测试下单");
        stvPayInfo.setAttach(String.valueOf(Launcher.mAppId));
        // The device kind is recorded as "Phone" or "TV", based on DensityUtil.isPhone for the
        // test context.
        stvPayInfo.setTvOrPhone(DensityUtil.isPhone(context)?"Phone":"TV");

        stvPayInfo.setPayType(0);
        stvPayInfo.setDetail("测试下单");
        stvPayInfo.setTotalFee(tradeFee);
        StvPayEvent payEvent = new StvPayEvent();
        // The pay info goes to StvPayEvent as a JSON string, not as an object.
        payEvent.setData(GsonUtil.bean2Json(stvPayInfo));
        payEvent.run();
    }
}
