/*
 * Tests this SDKManager's purchase, balance and merchant-info calls in one sequence. Each request
 * is answered through CallRecorder, and each result must reach the matching callback.
 */
package com.lanmedor.sdk.sayan.rahyab.api;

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
public class SayanSDKManagerTest {

    private final Context context = CallRecorder.activity();

    @Test
    public void purchaseBalanceAndMerchantInfoReachTheirCallbacks() {
        CallRecorder cb = new CallRecorder();
        SDKManager.purchase(context, "3001", "64000", cb.as(PaymentCallback.class));
        Intent request = CallRecorder.answer();
        // The purchase request must target this package, and the success callback holds the amount
        // at index 7.
        assertEquals("com.rahyab.sayancard", request.getComponent().getPackageName());
        assertEquals("64000", cb.only("onPaymentSucceed").get(7));

        CallRecorder balance = new CallRecorder();
        SDKManager.balanceInquiry(context, "3002", balance.as(BalanceInquiryCallback.class));
        CallRecorder.answer();
        assertEquals("3002", balance.only("onBalanceInquirySucceed").get(3));

        CallRecorder merchant = new CallRecorder();
        SDKManager.merchantInfoInquiry(context, merchant.as(MerchantInfoInquiryCallback.class));
        CallRecorder.answer();
        List<Object> args = merchant.only("onMerchantInfoInquirySucceed");
        // In this SDK's merchant-info result the Persian merchant name is at index 0 and the app
        // version at index 10.
        assertEquals(BankAppStandIn.MERCHANT_NAME_FA, args.get(0));
        assertEquals(BankAppStandIn.APP_VERSION, args.get(10));
    }
}
