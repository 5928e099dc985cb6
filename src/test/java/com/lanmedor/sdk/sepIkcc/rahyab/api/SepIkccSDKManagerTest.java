/*
 * Tests this SDKManager's purchase, balance, merchant-info and bill calls, each answered through
 * CallRecorder. Every call must reach the callback method that matches it. A bill whose payment id
 * is invalid must be refused with 504 before any activity starts.
 */
package com.lanmedor.sdk.sepIkcc.rahyab.api;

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
public class SepIkccSDKManagerTest {

    private final Context context = CallRecorder.activity();

    @Test
    public void purchaseBalanceAndMerchantInfoReachTheirCallbacks() {
        CallRecorder cb = new CallRecorder();
        SDKManager.purchase(context, "1001", "98000", "1", "ad", "msg", cb.as(PaymentCallback.class));
        Intent request = CallRecorder.answer();
        // The request targets the PspHelperActivity class of the bank app.
        assertEquals("com.lanmedor.sepIkcc.activities.PspHelperActivity", request.getComponent().getClassName());
        assertEquals("98000", cb.only("onPaymentSucceed").get(7));

        CallRecorder balance = new CallRecorder();
        SDKManager.balanceInquiry(context, "1002", "ad", "msg", balance.as(BalanceInquiryCallback.class));
        CallRecorder.answer();
        assertEquals("1002", balance.only("onBalanceInquirySucceed").get(3));

        CallRecorder merchant = new CallRecorder();
        SDKManager.merchantInfoInquiry(context, merchant.as(MerchantInfoInquiryCallback.class));
        CallRecorder.answer();
        assertEquals(BankAppStandIn.MERCHANT_NAME_FA, merchant.only("onMerchantInfoInquirySucceed").get(0));
    }

    @Test
    public void billReachesBillCallbackAndAnInvalidPaymentIdIsRefused() {
        CallRecorder bill = new CallRecorder();
        // Here the payment id is passed without leading zeros; the result still carries the amount
        // 125000 at index 8.
        SDKManager.payBill(context, "7748201224", "12540300", "1", "ad", "msg", bill.as(BillCallback.class));
        CallRecorder.answer();
        List<Object> args = bill.only("onPaymentSucceed");
        assertEquals("7748201224", args.get(3));
        assertEquals("125000", args.get(8));

        CallRecorder refused = new CallRecorder();
        // Payment id 12540310 is invalid, so nothing is started and the initialization failure
        // gets 504.
        SDKManager.payBill(context, "7748201224", "12540310", "1", "ad", "msg", refused.as(BillCallback.class));
        assertEquals(null, CallRecorder.started());
        assertEquals(504, refused.only("onPaymentInitializationFailed").get(0));
    }
}
