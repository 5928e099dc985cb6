/*
 * Checks one purchase through this SDKManager: the request goes to its bank-app package, and the
 * success callback gets the id at index 3 and the amount at index 7.
 */
package com.lanmedor.sdk.sep.rahyab.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.lanmedor.sdk.CallRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SepSDKManagerTest {

    private final Context context = CallRecorder.activity();

    @Test
    public void purchaseReachesPaymentCallbackThroughTheTopLevelReceiver() {
        CallRecorder cb = new CallRecorder();
        SDKManager.purchase(context, "6001", "43000", cb.as(PaymentCallback.class));
        Intent request = CallRecorder.answer();
        assertEquals("com.lanmedor.sep", request.getComponent().getPackageName());
        List<Object> args = cb.only("onPaymentSucceed");
        assertEquals("6001", args.get(3));
        assertEquals("43000", args.get(7));
    }
}
