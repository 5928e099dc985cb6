/*
 * Tests this SDKManager's purchase with the NORMAL_CARD type value, then its balance and
 * merchant-info calls. Each request is answered through CallRecorder, and each result must reach
 * the callback method that matches it.
 */
package com.lanmedor.sdk.sepehr.rahyab.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.lanmedor.sdk.CallRecorder;
import com.lanmedor.standin.BankAppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class SepehrSDKManagerTest {

    private final Context context = CallRecorder.activity();

    @Test
    public void purchaseBalanceAndMerchantInfoReachTheirCallbacks() {
        CallRecorder cb = new CallRecorder();
        SDKManager.purchase(context, "2001", "72000", PurchaseType.NORMAL_CARD.value, cb.as(PaymentCallback.class));
        Intent request = CallRecorder.answer();
        assertEquals("com.lanmedor.rahyab.sepehr", request.getComponent().getPackageName());
        assertEquals("72000", cb.only("onPaymentSucceed").get(7));

        CallRecorder balance = new CallRecorder();
        SDKManager.balanceInquiry(context, "2002", balance.as(BalanceInquiryCallback.class));
        CallRecorder.answer();
        assertEquals("2002", balance.only("onBalanceInquirySucceed").get(3));

        CallRecorder merchant = new CallRecorder();
        SDKManager.merchantInfoInquiry(context, merchant.as(MerchantInfoInquiryCallback.class));
        CallRecorder.answer();
        // This SDK's merchant-info result holds the merchant id at index 3.
        assertEquals(BankAppStandIn.MERCHANT_ID, merchant.only("onMerchantInfoInquirySucceed").get(3));
    }
}
