/*
 * Checks that the Fanava SDKManager wrappers send their request to the bank app and route its
 * answer to the right callback. Each callback is a CallRecorder proxy that logs method names and
 * arguments; CallRecorder.answer takes the started request, lets BankAppStandIn reply and drains
 * the main looper, after which only() asserts exactly one call was made. The assertions pick
 * arguments by position, so they follow the callback's parameter order.
 */
package com.lanmedor.sdk.fanava.rahyab.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.lanmedor.sdk.CallRecorder;
import com.lanmedor.standin.BankAppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FanavaSDKManagerTest {

    /**
     * An Activity serves as the context, since the wrappers start the bank app's screen from it.
     */
    private final Context context = CallRecorder.activity();

    @Test
    public void purchaseReachesPaymentCallbackWithTheAppsResult() {
        CallRecorder cb = new CallRecorder();
        SDKManager.purchase(context, "7001", "125000", cb.as(PaymentCallback.class));
        Intent request = CallRecorder.answer();

        // The request names the bank app's package, and the callback receives the terminal, the
        // order number, the amount and the masked card at fixed positions.
        assertEquals("com.lanmedor.payonepos", request.getComponent().getPackageName());
        List<Object> args = cb.only("onPaymentSucceed");
        assertEquals(BankAppStandIn.TERMINAL_NO, args.get(0));
        assertEquals("7001", args.get(3));
        assertEquals("125000", args.get(7));
        assertEquals("603799******7893", args.get(10));
    }

    @Test
    public void balanceAndMerchantInfoReachTheirCallbacks() {
        CallRecorder balance = new CallRecorder();
        SDKManager.balanceInquiry(context, "7002", balance.as(BalanceInquiryCallback.class));
        CallRecorder.answer();
        assertEquals("7002", balance.only("onBalanceInquirySucceed").get(3));

        CallRecorder merchant = new CallRecorder();
        SDKManager.merchantInfoInquiry(context, merchant.as(MerchantInfoInquiryCallback.class));
        CallRecorder.answer();
        List<Object> args = merchant.only("onMerchantInfoInquirySucceed");
        assertEquals(BankAppStandIn.MERCHANT_NAME_FA, args.get(0));
        assertEquals(BankAppStandIn.MERCHANT_ID, args.get(3));
        // The merchant answer did not reach the balance callback, which still holds its single
        // call.
        assertEquals(1, balance.calls.size());
    }
}
