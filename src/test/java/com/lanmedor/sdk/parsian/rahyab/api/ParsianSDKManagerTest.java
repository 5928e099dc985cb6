/*
 * Tests this SDKManager's purchase outcomes: a success, a decline and a cancellation must each
 * reach their own PaymentCallback method. The success and the decline come back through
 * CallRecorder.answer. The cancellation goes through BankAppStandIn.cancel on the started request,
 * and its result is posted, so the main looper is idled before asserting.
 */
package com.lanmedor.sdk.parsian.rahyab.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanmedor.sdk.CallRecorder;
import com.lanmedor.standin.BankAppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParsianSDKManagerTest {

    private final Context context = CallRecorder.activity();

    @Test
    public void purchaseReachesPaymentCallback() {
        CallRecorder cb = new CallRecorder();
        SDKManager.purchase(context, "5001", "87000", cb.as(PaymentCallback.class));
        Intent request = CallRecorder.answer();
        assertEquals("com.lanmedor.parsian", request.getComponent().getPackageName());
        List<Object> args = cb.only("onPaymentSucceed");
        assertEquals("5001", args.get(3));
        assertEquals("87000", args.get(7));
    }

    @Test
    public void declinedAndCancelledPaymentsReachTheirCallbacks() {
        CallRecorder declined = new CallRecorder();
        // An amount of 900000000000 is declined with code 51, and in onPaymentFailed the id sits
        // at index 5 rather than 3.
        SDKManager.purchase(context, "5002", "900000000000", declined.as(PaymentCallback.class));
        CallRecorder.answer();
        List<Object> args = declined.only("onPaymentFailed");
        assertEquals(51, args.get(0));
        assertEquals("5002", args.get(5));

        CallRecorder cancelled = new CallRecorder();
        SDKManager.purchase(context, "5003", "1000", cancelled.as(PaymentCallback.class));
        // The started request is cancelled instead of answered; index 0 of onPaymentCancelled is
        // the id.
        BankAppStandIn.cancel(context, CallRecorder.started());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5003", cancelled.only("onPaymentCancelled").get(0));
    }
}
