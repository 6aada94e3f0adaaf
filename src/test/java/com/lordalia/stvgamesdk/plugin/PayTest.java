/*
 * Tests the pay flow end to end in Robolectric against the stub server that SdkTest starts. A
 * click on the game's pay button opens PaySelectModeDialog, which asks /sdk/pay/discount for
 * offers. The tests then pick offers and pay types, confirm, and watch what the server keeps: the
 * order and its repeated /sdk/pay/order/query checks. The helpers read the dialog's text views and
 * grid items, and nextCheck moves the main looper's clock forward so the next order check runs.
 * The base class resets the server's kept requests and set answers before each test.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.paylib.PayType;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.paylib.pay.PaySelectModeDialog;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.debug.ut.UnitTestPay;
import com.lordalia.stvgamesdk.plugin.windows.DiscountListDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PayTest extends SdkTest {

    /** The game's pay button runs the pay debug test's payTest, asking to pay 12 yuan; waits for the offers. */
    private static PaySelectModeDialog requestPay() throws Exception {
        // Counts the discount requests already kept so the wait below passes only on this dialog's
        // own request; the second test calls this twice.
        int asked = kept("/sdk/pay/discount").size();
        Launcher.activity.findViewById(R.id.btn_pay_test).performClick();
        // The click must have shown the dialog by the time it returns, or this cast of the latest
        // dialog fails.
        PaySelectModeDialog dialog = (PaySelectModeDialog) ShadowDialog.getLatestDialog();
        // Also waits for a non-empty tv_discount, so the answer has been applied to the view and
        // not just requested.
        await("offers", () -> kept("/sdk/pay/discount").size() > asked && !text(dialog, R.id.tv_discount).isEmpty());
        return dialog;
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The grid's pay types as "name tag alpha". */
    private static List<String> payTypes(PaySelectModeDialog dialog) {
        GridView grid = dialog.findViewById(R.id.fgv_pay_type);
        List<String> types = new ArrayList<>();
        // Each item is built with getView(i, null, grid) instead of being read from the grid's
        // children. The tag is concatenated as a string, so an untagged item prints "null", as the
        // second test expects.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            View click = item.findViewById(R.id.pll_click);
            types.add(((TextView) item.findViewById(R.id.tv_pay_name)).getText() + " " + click.getTag() + " " + item.getAlpha());
        }
        return types;
    }

    /**
     * The pay result reaches the game as this view's text, in the form "支付结果: code message".
     */
    private static String gameShows() {
        return ((TextView) Launcher.activity.findViewById(R.id.tv_login)).getText().toString();
    }

    /** Lets the time of one order check pass, and its request reach the stand-in. */
    private static void nextCheck() throws InterruptedException {
        // Advancing the main looper's clock by StvPay.QUERY_INTERVAL_MS runs the delayed order
        // check. The real sleep then gives its HTTP request time to reach the server before the
        // test counts it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StvPay.QUERY_INTERVAL_MS));
        Thread.sleep(200);
    }

    @Test
    public void payReachesTheGameOnlyOnceTheOrderIsPaid() throws Exception {
        // The default offer turns the asked 12 into 10 to pay, shown with its voucher label.
        LoginTest.loginAsVisitor("app_store");
        PaySelectModeDialog dialog = requestPay();
        // The 12 goes out in the discount query as the double 12.0.
        assertTrue(lastKept("/sdk/pay/discount").get("query").getAsString().contains("totalFee=12.0"));
        assertEquals("10", text(dialog, R.id.tv_actual));
        assertEquals("2元代金券", text(dialog, R.id.tv_discount));
        // All eight types start tagged and at alpha 1.0, in this fixed grid order.
        assertEquals(Arrays.asList("花呗 7 1.0", "花呗分期 8 1.0", "支付宝 4 1.0", "支付宝二维码 1 1.0", "微信 5 1.0",
                "微信二维码 2 1.0", "QQ 6 1.0", "QQ二维码 3 1.0"), payTypes(dialog));

        GridView grid = dialog.findViewById(R.id.fgv_pay_type);
        // Child count equal to adapter count means every item was laid out, none cut off below the
        // visible rows.
        assertEquals("every row of pay types shows", grid.getAdapter().getCount(), grid.getChildCount());
        // Picks the fourth item, "支付宝二维码"; the order below must then carry PayType.alipay's code.
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.pll_click).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        // Confirming closes the dialog at once, before any answer about the order.
        assertFalse(dialog.isShowing());
        // Exactly one query means checking began right after the order was placed.
        await("order checked", () -> kept("/sdk/pay/order/query").size() == 1);
        // The order's body is kept as JSON text, so it is parsed a second time.
        JsonObject order = JsonParser.parseString(lastKept("/sdk/pay/order").get("body").getAsString()).getAsJsonObject();
        assertEquals(PayType.alipay.getCode(), order.get("payType").getAsInt());
        // cashFee is the 10 left after the offer, not the asked 12.
        assertEquals(10, order.get("cashFee").getAsDouble(), 0);
        assertEquals("cp1", order.get("mainId").getAsString());

        // One interval later a second check goes out, and the game still has no result because the
        // order is unpaid.
        nextCheck();
        await("second check", () -> kept("/sdk/pay/order/query").size() == 2);
        assertFalse(gameShows().startsWith("支付结果"));
        // Posting the last check's query string to /__pay marks that order paid, so the next check
        // sees it paid.
        call("POST", "/__pay?" + lastKept("/sdk/pay/order/query").get("query").getAsString(), "");
        nextCheck();
        // The game gets code 0 only after a check has seen the order paid.
        await("paid", () -> gameShows().equals("支付结果: 0 支付成功"));
        nextCheck();
        // A further interval adds no check: the count stays at 3, so checking stopped once the
        // order was paid.
        assertEquals(3, kept("/sdk/pay/order/query").size());
    }

    @Test
    public void offersSetTheAmountFastPayAndWhichPayTypesWork() throws Exception {
        LoginTest.loginAsVisitor("app_store");
        PaySelectModeDialog dialog = requestPay();
        // The discount row opens DiscountListDialog with the four offers for 12.
        dialog.findViewById(R.id.prl_discount).performClick();
        DiscountListDialog list = (DiscountListDialog) ShadowDialog.getLatestDialog();
        LinearLayout items = list.findViewById(R.id.ll_discount_items);
        assertEquals(4, items.getChildCount());
        // The fourth offer brings the amount to 0, so the dialog hides the pay-type scroll view
        // and shows the fast-pay row naming that voucher.
        items.getChildAt(3).performClick();
        assertEquals("0", text(dialog, R.id.tv_actual));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pr_fast_pay).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.scroll_view).getVisibility());
        assertTrue(text(dialog, R.id.tv_fast_pay).contains("【12元代金券】"));

        dialog.findViewById(R.id.prl_discount).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_discount_items)).getChildAt(1).performClick();
        // The second offer is 8.0折: 12 × 0.8 = 9.6, and with a non-zero amount the fast-pay row is
        // hidden again.
        assertEquals("9.6", text(dialog, R.id.tv_actual));
        assertEquals("8.0折", text(dialog, R.id.tv_discount));
        assertEquals(View.GONE, dialog.findViewById(R.id.pr_fast_pay).getVisibility());
        // Under this offer "Y币" (tag 11) leads the list, and "支付宝二维码" at index 4 has no tag and
        // alpha 0.2.
        List<String> types = payTypes(dialog);
        assertEquals("Y币 11 1.0", types.get(0));
        assertEquals("支付宝二维码 null 0.2", types.get(4));

        // Running a StvPayEvent directly with JSON data opens a second pay dialog for 30, whose
        // default offer gives 28.
        StvPayEvent thirty = new StvPayEvent();
        thirty.setData("{\"totalFee\":30,\"body\":\"test\"}");
        thirty.run();
        PaySelectModeDialog second = (PaySelectModeDialog) ShadowDialog.getLatestDialog();
        await("offers for 30", () -> text(second, R.id.tv_actual).equals("28"));
        second.findViewById(R.id.prl_discount).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_discount_items)).getChildAt(1).performClick();
        // For 30 the second offer gives 24, and index 0 leaves the full 30.
        assertEquals("24", text(second, R.id.tv_actual));
        second.findViewById(R.id.prl_discount).performClick();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_discount_items)).getChildAt(0).performClick();
        assertEquals("30", text(second, R.id.tv_actual));

        // Shown again for another order whose offers fail, it lists none of the last order's.
        second.dismiss();
        // Set before the dialog is shown again, so that showing's offer request gets code 500.
        answer("/sdk/pay/discount", "{\"code\":500,\"msg\":\"down\"}");
        int asked = kept("/sdk/pay/discount").size();
        // show() is called directly, not through StvPayEvent, so the order it asks offers for is
        // set here first.
        StvPay.setmPayInfos(new Gson().fromJson("{\"totalFee\":12,\"body\":\"test\"}", StvPayInfo.class));
        second.show();
        await("offers asked", () -> kept("/sdk/pay/discount").size() > asked);
        second.findViewById(R.id.prl_discount).performClick();
        // With no offers loaded, the discount row opens no list and the pay dialog stays the
        // latest.
        assertEquals(second, ShadowDialog.getLatestDialog());

        // discountFlag "N" with only a default totalAmount of 12 answers with no offers.
        answer("/sdk/pay/discount", "{\"code\":0,\"data\":{\"discountFlag\":\"N\",\"defaultDiscount\":{\"totalAmount\":12}}}");
        dialog = requestPay();
        assertEquals("12", text(dialog, R.id.tv_actual));
        assertEquals("无可用优惠", text(dialog, R.id.tv_discount));
        dialog.findViewById(R.id.prl_discount).performClick();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backGivesTheGameMinusTwoAndStopsTheCheck() throws Exception {
        // The first order is placed and checking starts, giving one query.
        LoginTest.loginAsVisitor("app_store");
        requestPay().findViewById(R.id.btn_ok).performClick();
        await("order checked", () -> kept("/sdk/pay/order/query").size() == 1);
        PaySelectModeDialog again = requestPay();
        // Back on the second dialog closes it and gives the game code -2.
        again.onBackPressed();
        assertFalse(again.isShowing());
        await("cancel", () -> gameShows().equals("支付结果: -2 取消支付"));
        // Two more intervals add no query, so the first order's checking stopped as well.
        nextCheck();
        nextCheck();
        assertEquals(1, kept("/sdk/pay/order/query").size());
    }

    @Test
    public void payDebugTestSendsThePayResults() throws Exception {
        // No login is needed here; the debug test case "pay"/"sendPayResult" runs directly.
        LaunchTest.startGame("app_store");
        new UnitTestPay(Launcher.activity, "pay", "sendPayResult").execute();
        List<String> sent = new ArrayList<>();
        // The messages sent to the game are read back in order from the "sendCloudMsg" log tag: a
        // success with orderCode, then a failure with code -1.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("sendCloudMsg")) sent.add(log.msg);
        assertEquals(Arrays.asList("msg:{\"event\":\"paySuccess\",\"value\":{\"orderCode\":\"123451234\"}}",
                "msg:{\"event\":\"payFailure\",\"value\":{\"code\":-1,\"message\":\"123451234\"}}"), sent);
    }
}
