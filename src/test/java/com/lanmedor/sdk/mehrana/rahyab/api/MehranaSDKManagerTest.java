/*
 * Tests this SDKManager's purchase, transaction inquiry, bill, balance and merchant-info calls
 * against the bank app that CallRecorder answers. A purchase is made first, and its trace number
 * is then used to look the same transaction up. The second test leaves an inquiry's started
 * request unanswered, then checks that the calls after it still reach their own callbacks. An
 * invalid payment id must be refused with 504 before any activity starts.
 */
package com.lanmedor.sdk.mehrana.rahyab.api;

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
public class MehranaSDKManagerTest {

    private final Context context = CallRecorder.activity();

    @Test
    public void purchaseThenTxnInquiryFindsIt() {
        CallRecorder cb = new CallRecorder();
        SDKManager.purchase(context, "9001", "310000", cb.as(PaymentCallback.class));
        Intent request = CallRecorder.answer();
        assertEquals("com.lanmedor.mehrana", request.getComponent().getPackageName());
        List<Object> paid = cb.only("onPaymentSucceed");

        CallRecorder inquiry = new CallRecorder();
        // Index 4 of the purchase result is passed as the trace number, so the inquiry finds this
        // same transaction.
        SDKManager.txnInquiry(context, TxnInquiryType.TRACE_NUMBER, (String) paid.get(4), "ad", "msg", inquiry.as(TxnInquiryCallback.class));
        CallRecorder.answer();
        List<Object> found = inquiry.only("onTxnInquirySucceed");
        assertEquals("9001", found.get(3));
        // The found transaction echoes the id at index 3, the same value at index 5 as the
        // purchase, and the amount at index 7.
        assertEquals(paid.get(5), found.get(5));
        assertEquals("310000", found.get(7));

        CallRecorder missing = new CallRecorder();
        // Reference number "0" matches no transaction, so the failure callback gets code 25.
        SDKManager.txnInquiry(context, TxnInquiryType.REFERENCE_NUMBER, "0", "ad", "msg", missing.as(TxnInquiryCallback.class));
        CallRecorder.answer();
        assertEquals(25, missing.only("onTxnInquiryFailed").get(0));
    }

    @Test
    public void billBalanceAndMerchantInfoAfterAnInquiryReachTheirCallbacks() {
        SDKManager.txnInquiry(context, TxnInquiryType.INVOICE_NUMBER, "1", "ad", "msg", new CallRecorder().as(TxnInquiryCallback.class));
        // This request is started but never answered, so later calls run while an inquiry is still
        // pending.
        CallRecorder.started();

        CallRecorder bill = new CallRecorder();
        SDKManager.payBill(context, "7748201224", "12540300", "1", "ad", "msg", bill.as(BillPaymentCallback.class));
        CallRecorder.answer();
        assertEquals("125000", bill.only("onPaymentSucceed").get(8));

        CallRecorder balance = new CallRecorder();
        SDKManager.balanceInquiry(context, "9002", "ad", "msg", balance.as(BalanceInquiryCallback2.class));
        CallRecorder.answer();
        assertEquals("9002", balance.only("onBalanceInquirySucceed").get(3));

        CallRecorder merchant = new CallRecorder();
        SDKManager.merchantInfoInquiry(context, merchant.as(MerchantInfoCallback.class));
        CallRecorder.answer();
        assertEquals(BankAppStandIn.MERCHANT_ID, merchant.only("onMerchantInfoInquirySucceed").get(3));

        CallRecorder refused = new CallRecorder();
        // Changing the payment id's last digit makes it invalid: nothing is started and the code
        // is 504.
        SDKManager.payBill(context, "7748201224", "12540301", "1", "ad", "msg", refused.as(BillPaymentCallback.class));
        assertNull(CallRecorder.started());
        assertEquals(504, refused.only("onPaymentInitializationFailed").get(0));
    }
}
