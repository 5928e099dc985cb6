/*
 * Tests the purchase, balance, merchant-info and bill calls of this SDKManager against the bank
 * app that CallRecorder answers. Each call is checked through the arguments of the one callback
 * method it must reach. The first test runs a purchase through another SDK's manager first, and
 * both callbacks must get only their own result. Bill payments are checked for the amount sent
 * with the request, and an invalid bill must fail before any activity is started.
 */
package com.lanmedor.sdk.irankish.rahyab.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.lanmedor.sdk.CallRecorder;
import com.lanmedor.standin.BankAppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IrankishSDKManagerTest {

    private final Context context = CallRecorder.activity();

    @Test
    public void purchaseReachesPaymentCallbackOnlyOnceBesideAFanavaOne() {
        // fanava's receiver listens to the same actions: its finished request must not take this result
        CallRecorder fanava = new CallRecorder();
        com.lanmedor.sdk.fanava.rahyab.api.SDKManager.purchase(context, "8000", "1000",
                fanava.as(com.lanmedor.sdk.fanava.rahyab.api.PaymentCallback.class));
        CallRecorder.answer();

        CallRecorder cb = new CallRecorder();
        // "8001" is the id echoed at index 3 and "240000" the amount at index 7.
        SDKManager.purchase(context, "8001", "240000", "1", "ad", "msg", cb.as(PaymentCallback.class));
        Intent request = CallRecorder.answer();

        assertEquals("com.lanmedor.rahpos.irankish", request.getComponent().getPackageName());
        List<Object> args = cb.only("onPaymentSucceed");
        assertEquals("8001", args.get(3));
        assertEquals("240000", args.get(7));
        // The other callback still holds its own amount, 1000, so neither result reached the wrong
        // callback.
        assertEquals("1000", fanava.only("onPaymentSucceed").get(7));
    }

    @Test
    public void balanceAndMerchantInfoReachTheirCallbacks() {
        CallRecorder balance = new CallRecorder();
        // The amount argument is empty; the id "8002" still comes back at index 3.
        SDKManager.balanceInquiry(context, "8002", "", "ad", "msg", balance.as(BalanceInquiryCallback.class));
        CallRecorder.answer();
        assertEquals("8002", balance.only("onBalanceInquirySucceed").get(3));

        CallRecorder merchant = new CallRecorder();
        SDKManager.merchantInfoInquiry(context, merchant.as(MerchantInfoInquiryCallback.class));
        CallRecorder.answer();
        assertEquals(BankAppStandIn.TERMINAL_NO, merchant.only("onMerchantInfoInquirySucceed").get(2));
    }

    @Test
    public void billIsPaidWithTheAmountOfItsPaymentIdAndAnInvalidBillIsRefused() {
        CallRecorder bill = new CallRecorder();
        // The payment id is given with leading zeros; the request's amount extra is 125000,
        // derived from it.
        SDKManager.payBill(context, "7748201224", "0012540300", "1", "ad", "msg", bill.as(BillCallback.class));
        Intent request = CallRecorder.answer();
        assertEquals("125000", request.getStringExtra("externalPurchaseAmount"));
        List<Object> args = bill.only("onPaymentSucceed");
        assertEquals("7748201224", args.get(3));
        // Index 4 holds the payment id without its leading zeros, "12540300".
        assertEquals("12540300", args.get(4));
        assertEquals("125000", args.get(8));

        CallRecorder refused = new CallRecorder();
        // Changing the bill id's last digit makes the bill invalid: no activity is started and the
        // failure code is 504.
        SDKManager.payBill(context, "7748201225", "12540300", "1", "ad", "msg", refused.as(BillCallback.class));
        assertNull(CallRecorder.started());
        assertEquals(504, refused.only("onPaymentInitializationFailed").get(0));
    }
}
