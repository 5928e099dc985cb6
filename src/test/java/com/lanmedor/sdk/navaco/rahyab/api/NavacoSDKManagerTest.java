/*
 * Checks a purchase through this SDKManager: the request must target the CardActivity class, and
 * the success callback must echo the id at index 3 and the amount at index 7. Index 2 must hold
 * the POS serial that BankAppStandIn answers with.
 */
package com.lanmedor.sdk.navaco.rahyab.api;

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
public class NavacoSDKManagerTest {

    private final Context context = CallRecorder.activity();

    @Test
    public void purchaseReachesPaymentCallbackWithItsNumericReserveNumber() {
        CallRecorder cb = new CallRecorder();
        SDKManager.purchase(context, "4001", "56000", cb.as(PaymentCallback.class));
        Intent request = CallRecorder.answer();
        // The class, not just the package, is asserted because this bank app is opened at a
        // specific activity.
        assertEquals("com.lanmedor.rahpos.navaco.activities.CardActivity", request.getComponent().getClassName());
        List<Object> args = cb.only("onPaymentSucceed");
        assertEquals("4001", args.get(3));
        assertEquals("56000", args.get(7));
        assertEquals(BankAppStandIn.POS_SERIAL, args.get(2));
    }
}
